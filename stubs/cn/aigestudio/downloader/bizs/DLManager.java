// Stand-in for AigeStudio's DownloadLibrary (cn.aigestudio.downloader, not served): downloads for real over
// HTTP on a background thread, reporting to the listener on the main looper.
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.aigestudio.downloader.interfaces.IDListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DLManager {
    private static final String TAG = "DLManager";
    private static DLManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Thread> tasks = new ConcurrentHashMap<>();
    private boolean debug;

    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLManager();
        }
        return instance;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    /** Stops the download of url, if one runs; what it wrote is removed. */
    public void dlCancel(String url) {
        Thread task = tasks.remove(url);
        if (task != null) {
            task.interrupt();
        }
    }

    /** Downloads url to dir/name. */
    public void dlStart(final String url, final String dir, final String name, final IDListener listener) {
        main.post(listener::onPrepare);
        Thread task = new Thread(() -> download(url, new File(dir, name), listener), "DLManager " + name);
        tasks.put(url, task);
        task.start();
    }

    private void download(String url, File file, IDListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                fail(url, listener, status, "HTTP " + status + " " + connection.getResponseMessage());
                return;
            }
            int length = connection.getContentLength();
            String realUrl = connection.getURL().toString();
            main.post(() -> listener.onStart(file.getName(), realUrl, length));
            file.getParentFile().mkdirs();
            int received = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    received += n;
                    final int progress = received;
                    main.post(() -> listener.onProgress(progress));
                }
            }
            if (tasks.remove(url, Thread.currentThread())) {
                log("finished " + url + " -> " + file + ", " + received + " bytes");
                main.post(() -> listener.onFinish(file));
            } else {
                file.delete();
                log("cancelled " + url);
            }
        } catch (Exception e) {
            fail(url, listener, -1, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(String url, IDListener listener, int status, String error) {
        log("error " + url + ": " + error);
        if (tasks.remove(url, Thread.currentThread())) {
            main.post(() -> listener.onError(status, error));
        }
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
