// Stand-in for AigeStudio's DownloadLibrary (cn.aigestudio.downloader, not served): what a download reports.
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public interface IDListener {
    void onPrepare();

    void onStart(String fileName, String realUrl, int fileLength);

    /** @param progress the bytes received so far */
    void onProgress(int progress);

    void onStop(int progress);

    void onFinish(File file);

    void onError(int status, String error);
}
