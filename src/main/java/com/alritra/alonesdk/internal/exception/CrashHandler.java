/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps whichever
 * handler was installed before. On a crash it logs the throwable, writes a crash file under the
 * log directory's "crash" subfolder, then either exits the process or hands the crash to the
 * previous handler. The crash file holds key=value lines of config, login and device fields,
 * followed by the stack traces of the throwable and of each cause in its chain. Nothing happens
 * until init is called on the single instance returned by get.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "crash";
    /**
     * Handler that was installed before init ran; null until init, or if none was installed.
     */
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    /**
     * Holder-class singleton: the instance is built when CREATOR is first initialized, which the
     * JVM does once and thread-safely.
     */
    public static CrashHandler get() {
        return CREATOR.HANDLER;
    }
    /**
     * Meant to be called once; a second call would record this handler itself as the previous one.
     */
    public void init() {
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Delegation happens only when no crash path was produced and a previous handler exists.
        // In every other case the process exits: for example, a null throwable with no previous
        // handler goes to exit.
        if (!handleException(e) && defaultUncaughtExceptionHandler != null) {
            SDKLog.i("crash handled by default handler " + defaultUncaughtExceptionHandler.getClass().getName());
            defaultUncaughtExceptionHandler.uncaughtException(t, e);
        } else {
            exit();
        }
    }

    /**
     * Returns true when writeFileLog produced a non-empty path; a null throwable returns false and
     * nothing is logged.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        SDKLog.e(TAG, " uncaughtException");
        SDKLog.e(ex.getMessage(), ex);

        String logPath = writeFileLog(ex);

        SDKLog.e("crash log : " + logPath);

        return !TextUtils.isEmpty(logPath);
    }


    private String writeFileLog(Throwable e) {
        String dir = LogManager.get().getLogDir();

        File logDir = new File(dir);

        // A log directory that cannot be created is the only case that returns null.
        if (!logDir.exists()) {
            boolean dirMkd = logDir.mkdirs();
            if (!dirMkd) {
                return null;
            }
        }


        // The file is named after the current time in milliseconds and sits in a "crash" subfolder
        // of the log directory.
        File crashFile = new File(dir + File.separator + TAG, System.currentTimeMillis() + ".log");

        // The result of mkdirs is only logged; if the folder is still missing, FileWriter throws
        // and the catch below handles it.
        if (!crashFile.getParentFile().exists()) {
            boolean parentDirMkd = crashFile.getParentFile().mkdirs();
            if (parentDirMkd) {
                SDKLog.i("create crash log files dir");
            }
        }
        try {
            FileWriter fileWriter = new FileWriter(crashFile);
            PrintWriter printWriter = new PrintWriter(fileWriter);

            // The header fields come first, then the top-level trace, then each cause in turn,
            // with each trace followed by a blank line.
            gatherInfos(printWriter);
            e.printStackTrace(printWriter);
            printWriter.println();

            Throwable cause = e.getCause();

            while (cause != null) {
                cause.printStackTrace(printWriter);
                printWriter.println();
                cause = cause.getCause();
            }

            printWriter.flush();
            fileWriter.flush();

            printWriter.close();
            fileWriter.close();
        } catch (Exception ex) {
            SDKLog.e("write crash log failed !", ex);
        }

        // The path is returned even when writing threw, so handleException still counts the crash
        // as handled.
        return crashFile.getAbsolutePath();
    }

    /**
     * Values are read live at crash time from Configs, the login status and the device info.
     */
    private void gatherInfos(PrintWriter printWriter) {
        printWriter.println("cloud_id=" + Configs.string().getCloudId());
        printWriter.println("event_time=" + System.currentTimeMillis());
        printWriter.println("user_id=" + AloneLoginStatus.get().getUid());
        printWriter.println("game_id=" + Configs.string().getGameId());
        printWriter.println("client_id_init=" + Configs.pkg().getClientId());
        printWriter.println("client_id_pkg=" + Configs.str(R.string.ty_clientId));
        printWriter.println("device_id=" + Configs.device().getUUID());
        printWriter.println("network_type=" + Util.getNetworkType4BiLog(Configs.ctx()));
        printWriter.println("phone_maker=" + Configs.device().getPhoneMaker());
        printWriter.println("phone_model=" + Configs.device().getDeviceName());
        printWriter.println("phone_carrier=" + Configs.device().getPhoneType());
    }


    /**
     * Exits with status 0.
     */
    private void exit() {
        SDKLog.i("crash exit");
        System.exit(0);
    }


    private static final class CREATOR {
        private static final CrashHandler HANDLER = new CrashHandler();
    }

}
