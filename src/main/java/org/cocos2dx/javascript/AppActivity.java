package org.cocos2dx.javascript;

import android.os.Bundle;

import com.elnonor.jsb.PluginActivity;
import com.elnonor.utils.CheckApkExist;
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
        downLoadObb.init(this);
    }
}
