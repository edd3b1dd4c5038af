package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.elnonor.jsb.PluginActivity;
import com.elnonor.utils.ADBOX;
import com.elnonor.utils.CheckApkExist;
import com.elnonor.utils.FaceBookSign;
import com.elnonor.utils.FirebaseAnalyticsBI;
import com.elnonor.utils.downLoadObb;

public class AppActivity extends PluginActivity {
    public static AppActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Instance = this;
        super.onCreate(savedInstanceState);
        FirebaseAnalyticsBI.init(this);
        CheckApkExist.init(this);
        ADBOX.init(this);
        downLoadObb.init(this);
        FaceBookSign.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FaceBookSign.callbackManager != null) {
            FaceBookSign.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
