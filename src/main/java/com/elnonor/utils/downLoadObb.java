/*
 * Fetches, stores and unpacks the game's OBB expansion file when the JavaScript side asks, with
 * exec routing requests by action name. The file name is main.<versionCode>.<packageName>.obb,
 * built from the installed package; for versionCode 12 and package com.example.game it is
 * main.12.com.example.game.obb. startDownloadFile downloads the file into the cache directory,
 * reports progress to JavaScript and copies the result to a folder the caller gives. unZipObb
 * extracts the file from the external OBB folder, or from a caller-given path, into files/obb/res
 * and then deletes the sources. mainContext is set once by init and must exist before any action
 * runs.
 */
package com.elnonor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.IDListener;

import com.elnonor.jsb.CallbackContext;
import com.elnonor.jsb.Plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.javascript.CallJSEvent;
import org.json.JSONException;
import org.json.JSONObject;

public class downLoadObb extends Plugin {
    private static final String TAG = "[Downloader]";
    /**
     * Total size reported by the downloader's onStart, reused in every progress event.
     */
    private static int fileLength;

    public static Context mainContext;
    public static String cdnObbFileName;
    /**
     * Cleared by the first startDownloadFile call in the process, so only that call discards
     * earlier files and tasks.
     */
    private static boolean firstDownload = true;

    public static void init(Context context){
        // Only the first context is kept; later calls leave mainContext and the name unchanged. If
        // the package lookup fails, cdnObbFileName stays null.
        if(downLoadObb.mainContext == null){
            downLoadObb.mainContext = context;
            try {
                cdnObbFileName = "main." +downLoadObb.mainContext.getPackageManager().getPackageInfo(downLoadObb.mainContext.getPackageName(),0).versionCode + "."+ downLoadObb.mainContext.getPackageName()+".obb";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true for the three handled actions and passes any other action to Plugin.exec.
     * Exceptions from startDownloadFile, such as a failed package lookup, are printed and the
     * action still counts as handled.
     */
    @Override
    public boolean exec(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("unZipObb")) {//解压Obb包
            unZipObb(args,callbackContext);
            return true;
        }
        if (action.equals("getCdnDowObbFileName")) {//获取当前Obb包名
            getCdnDowObbFileName(args, callbackContext);

            return true;
        }
        if (action.equals("startDownloadFile")) {//开始下载Obb包

            try {
                startDownloadFile(args, callbackContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.exec(action, args, callbackContext);
    }
    /**
     * The name is recomputed on each call. If that fails, the name stored earlier is returned, and
     * it may be null.
     */
    private static void getCdnDowObbFileName(JSONObject args,CallbackContext callbackContext) throws JSONException {
        try {
            cdnObbFileName = "main." +mainContext.getPackageManager().getPackageInfo(mainContext.getPackageName(),0).versionCode + "."+ mainContext.getPackageName()+".obb";
        } catch (Exception e) {
            e.printStackTrace();
        }
        callbackContext.success(cdnObbFileName);
    }

    public static void unZipObb(JSONObject args,CallbackContext callbackContext) throws JSONException {
        try {
            // topObbFileVersionCode is the version the JavaScript side reports as already
            // unpacked. When it equals the installed versionCode, nothing is extracted and success
            // carries that code.
            String obbFileVersionCode = args.optString("topObbFileVersionCode");
            String versionCode = "" + mainContext.getPackageManager().getPackageInfo(mainContext.getPackageName(),0).versionCode;
            String versionFileTamp = getObbFilePath();
            String packFileTamp = args.optString("jsObbPackagePath");
            File versionFile = new File(versionFileTamp);
            File packFile = new File(packFileTamp);

            // Extraction goes into the app's private files/obb/res directory, built from the
            // package name.
            String unZipFileTamp = "/data/data/" + mainContext.getPackageName() + "/files/obb/" + "res";
            File f= new File(unZipFileTamp);//解压到的地址

            if (obbFileVersionCode.equals(versionCode)){
                callbackContext.success(versionCode);
            }else if (versionFile.exists() || packFile.exists()){
                // The file in the external OBB folder is preferred; the caller's path is used only
                // when that file is missing.
                if (!versionFile.exists() && packFile.exists()){
                    versionFile = packFile;
                }
                //判断解压后路径是否已经存在
                if (!f.exists()){
                    f.mkdirs();
                }else {
                    // An existing target is deleted recursively and recreated, so files from an
                    // older version do not remain.
                    deletefile(unZipFileTamp);
                    f.mkdirs();
                }
                downLoadObb.unZip(versionFile,f.getAbsolutePath());
                // Success is sent before the sources are removed. Both source paths are deleted
                // even if only one of them was extracted.
                callbackContext.success(versionCode);
                //解压完成删除源文件
                downLoadObb.deletefile(versionFileTamp);
                downLoadObb.deletefile(packFileTamp);
            }else {
                callbackContext.failure("说明 未升级,解压失败 需要从新下载");
            }
        } catch (Exception e) {
            // Package lookup errors land here, and so do unZip failures, because unZip wraps them
            // in a RuntimeException.
            callbackContext.failure("unZipObb error : Exception");
            e.printStackTrace();
        }
    }

    /**
     * 解压文件
     * @param zipFile         压缩文件
     * @param descDir         解压到的目标目录
     */

    public static void unZip(File zipFile, String descDir )
    {
        // Each entry is written below descDir. An entry whose canonical path resolves outside it,
        // such as a name with ../ parts, is skipped.
        try
        {
            createDirectoryIfNeeded(descDir);
            String basePath = new File(descDir).getCanonicalPath();

            ZipInputStream Zin=new ZipInputStream(new FileInputStream(zipFile));  //输入源zip路径
            ZipEntry entry;
            while((entry = Zin.getNextEntry())!=null){

                String zipEntryName= entry.getName();
                if(entry.isDirectory())
                {
                    // Directory entries end in a separator, which is cut off; for example, assets/
                    // becomes assets.
                    zipEntryName= zipEntryName.substring(0,zipEntryName.length()-1);
                    File dir = new File(descDir+File.separator+zipEntryName);
                    if (isInsideDir(basePath, dir)) {
                        dir.mkdirs();
                    }
                    continue;
                }

                File Fout=new File(descDir+File.separator+zipEntryName);
                if (!isInsideDir(basePath, Fout)) {
                    continue;
                }
                // Parent directories are created first because a zip can list a file before its
                // directory entry, or with no directory entry at all.
                createDirectoryIfNeeded(Fout.getParent());
                Fout.createNewFile();
                FileOutputStream out=new FileOutputStream(Fout);
                byte[] buffer = new byte[1024];
                int read;
                // Data is copied in 1024-byte chunks. ZipInputStream.read returns -1 at the end of
                // the current entry, so each file gets only its own bytes.
                while((read=Zin.read(buffer))!=-1){
                    out.write(buffer, 0, read);
                    //写数据到输出缓冲区
                    out.flush();
                }
                out.close();
            }
            Zin.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Every failure is rethrown unchecked so that unZipObb reports it.
            throw new RuntimeException(e);
        }
    }

    /**
     * 删除文件 可以是单个文件或文件夹
     * @param   fileName 要删除的文件名
     *
     */
    public static   void deletefile(String fileName)
    {
        // Deletes a file, or a whole tree depth first, because File.delete removes only empty
        // directories.
        File file = new File(fileName);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile()){
            file.delete();
        }else{
            //如果文件路径所对应的文件存在，并且是一个目录
            File[] files = file.listFiles();
            // listFiles returns null when the path does not exist or is not a directory, so the
            // path is then simply passed to delete, which does nothing if it is missing.
            if (files == null ){
                //空目录,可以直接删除
                file.delete();
            }else{
                //目录下有子项目
                for (int i = 0; i < files.length; i++) {
                    //递归删除目录中的子文件
                    deletefile(files[i].getAbsolutePath());
                }
                //删除目录
                file.delete();
            }
        }
    }

    private static boolean isInsideDir(String basePath, File file) throws IOException
    {
        String path = file.getCanonicalPath();
        // A separator is added before the prefix test, so a sibling like /data/res2 is not treated
        // as inside /data/res. The base directory itself counts as inside.
        return path.equals(basePath) || path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    public static   void createDirectoryIfNeeded(String directory)
    {
        File direct = new File(directory);
        // mkdirs also creates any missing parent directories.
        if (!direct.exists() || !direct.isDirectory())
        {
            direct.mkdirs();
        }
    }

    //obb文件路径
    public static String getObbFilePath() {
        String obbFileName = null;
        try {
            // Builds the shared OBB location: <external storage>/Android/obb/<package>/<OBB name>.
            // Returns null if the package lookup fails.
            obbFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/"+mainContext.getPackageName() + File.separator + "main." +mainContext.getPackageManager().getPackageInfo(mainContext.getPackageName(),0).versionCode + "."+ mainContext.getPackageName()+".obb";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return obbFileName;
    }

    public static void startDownloadFile(JSONObject args, final CallbackContext callbackContext) throws PackageManager.NameNotFoundException {
        Log.d(TAG, "downloadAAA: start" + args);
        // Throws NameNotFoundException before any download starts if the package cannot be looked
        // up.
        String obbFileName = "main." +mainContext.getPackageManager().getPackageInfo(mainContext.getPackageName(),0).versionCode + "."+ mainContext.getPackageName()+".obb";

        String channel = "global";
        //国外cdn请求域名
        String cdnBasUrl = System.getProperty("obb.cdn", "https://cdn.example/");
        String projectPath = "hwxx-us";
        String gameNames = "tripeaks_new";
        String versionCodeTemp = "fenbao";

        // The URL is the CDN base, taken from the obb.cdn system property when it is set, followed
        // by hwxx-us/tripeaks_new/global/fenbao/ and the OBB name.
        String obbBackUrl = cdnBasUrl+projectPath+"/"+gameNames+"/"+channel+"/"+versionCodeTemp+"/"+obbFileName;
        // obbFilePath is joined to the name with no separator added, so it must already end with
        // one.
        String obbFilePath = args.optString("obbFilePath");

        Log.d(TAG, "downloadAAA: cache" + mainContext.getCacheDir().getAbsolutePath());

        String cache = mainContext.getCacheDir().getAbsolutePath() + File.separator + obbFileName;//下载缓存路径

        // On the first call in the process, an old copy at the destination is removed, any running
        // task for this URL is cancelled and the cached file is deleted, so the download starts
        // from nothing. Later calls skip this step.
        if (firstDownload){
            Log.d(TAG, "downloadAAA:deleteFile " + obbFilePath + obbFileName);
            firstDownload = false;
            deleteFile(obbFilePath + obbFileName);

            DLManager.getInstance(mainContext).dlCancel(obbBackUrl);

            deleteFile(cache);
        }
        DLManager.getInstance(mainContext).setDebugEnable(true);
        // The downloader saves into the cache directory under the OBB name and reports through the
        // listener below.
        DLManager.getInstance(mainContext).dlStart(obbBackUrl, mainContext.getCacheDir().getAbsolutePath() , obbFileName, new IDListener() {
            @Override
            public void onPrepare() {
                Log.d(TAG, "onPrepare: ");
            }

            @Override
            public void onStart(String fileName, String realUrl, int fileLength) {
                Log.d(TAG, "onStart: " + fileName + " " + realUrl + " " + fileLength);
                downLoadObb.fileLength = fileLength;
            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "onProgress: " + progress);
                // Progress goes to JavaScript as JSON {total, received}. For example, total
                // 5000000 with received 1250000 means a quarter is done, and total is whatever
                // onStart stored.
                JSONObject data = new JSONObject();
                try {
                    data.put("total",downLoadObb.fileLength);
                    data.put("received",progress);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallJSEvent.call("CallJSEvent","onDownloadProgress",data.toString());
            }

            @Override
            public void onStop(int progress) {
                Log.d(TAG, "onStop: " + progress);
                // Stop and error both end the JavaScript call with an empty failure message.
                callbackContext.failure("");
            }

            @Override
            public void onFinish(File file) {
                Log.d(TAG, "onFinish: " + file);
                // The cached copy is deleted only after the copy succeeds, so a failed copy leaves
                // it in the cache.
                if (!copyFile(file.getAbsolutePath(),obbFilePath + obbFileName)) {
                    callbackContext.failure("");
                    return;
                }
                deleteFile(file.getAbsolutePath());//复制完了删除缓存,需要等复制完成
                callbackContext.success("");
            }

            @Override
            public void onError(int status, String error) {
                Log.d(TAG, "onError: " + error + status);
                callbackContext.failure("");

            }
        });
    }

    /**
     * Returns false without copying when the source is missing, is not a regular file or cannot be
     * read, and also returns false on any I/O error. An existing destination file is overwritten.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        Log.d(TAG, "copyFile: " + oldPath + "  " + newPath);
        int byteread;

        FileInputStream inStream;
        FileOutputStream fs;

        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                Log.d(TAG, "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.d(TAG, "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.d(TAG, "copyFile:  oldFile cannot read.");
                return false;
            }
            inStream = new FileInputStream(oldPath); //读入原文件

            fs = new FileOutputStream(newPath);
            byte[] bytes = new byte[1024];
            while ( (byteread = inStream.read(bytes)) != -1) {
                fs.write(bytes, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Deletes only regular files; for a missing path or a directory it does nothing and returns
     * false.
     */
    public static boolean deleteFile(String obbFilePath) {
        Log.d(TAG, "deleteFile: " + obbFilePath);
        File delObbFile= new File(obbFilePath);
        if (delObbFile.isFile() && delObbFile.exists()){
            return delObbFile.delete();
        }
        return false;
    }


}
