/*
 * Holds a Realm instance for login data, opened against a per-app database folder. init picks that
 * folder, falls back to the app's internal files directory when the folder is missing, not a
 * directory, or not both readable and writable, and registers a default configuration limited to
 * AloneLoginRealmModule. It then keeps an instance open, and release closes it. The instance is
 * created lazily by get and kept in a static field.
 */
package com.alritra.alonesdk.internal.data.local.legacy;

import android.content.Context;

import com.alritra.alonesdk.internal.data.local.AloneDataMigration;
import com.alritra.alonesdk.internal.data.local.AloneLoginRealmModule;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;

public class DataManager {

    private static final int VERSION = 0;
    private static final String DB_NAME = "alone.alritra.realm";

    private static DataManager manager;
    private Realm realm;

    private DataManager() {
    }

    public static DataManager get() {
        if (null == manager)
            manager = new DataManager();
        return manager;
    }

    @SuppressWarnings({"ConstantConditions",})
    public void init(Context context) {
        String dirPath = getDBFolderPath(context);
        File dir = new File(dirPath);
        if (!dir.exists()
                || !dir.isDirectory()
                || !dir.canWrite()
                || !dir.canRead()
                ) {
            dir = context.getFilesDir();
        }
        SDKLog.i("shared db path : " + dir.getAbsolutePath());

        Realm.setDefaultConfiguration(
                new RealmConfiguration.Builder(dir)
                        .name(DB_NAME)
                        .schemaVersion(VERSION)
                        .setModules(new AloneLoginRealmModule())
                        .migration(new AloneDataMigration())
                        .build()
        );
        try {
            this.realm = Realm.getDefaultInstance();
        } catch (RealmMigrationNeededException e) {
            e.printStackTrace();
            // The schema did not match, so the database file is deleted, losing its stored data,
            // and opened again from empty; the log shows whether the delete succeeded.
            SDKLog.i("load realm error  delete:" + new File(dir, DB_NAME).delete());
            this.realm = Realm.getDefaultInstance();
        }
    }

    private String getDBFolderPath(Context context) {
        if (null == context) return null;
        String appId = context.getString(R.string.ty_appId);
        // For app id "9999" the folder path is built without the app id; every other id gets its
        // own path from SDKBufDir.
        if ("9999".equals(appId))
            return SDKBufDir.GetAccountDBFile(context);
        return SDKBufDir.GetAccountDBFile(context, appId);
    }

    public void release() {
        if (null != realm && !realm.isClosed()) {
            this.realm.close();
        }
    }
}
