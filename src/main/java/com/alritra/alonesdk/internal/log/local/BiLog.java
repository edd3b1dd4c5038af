/*
 * Appends log strings to numbered files in one directory and renames them from "log." names to
 * "alritra." names once they grow past a size limit. A single shared instance holds the directory
 * and a map of per-path read/write locks, and init must set the directory before log or moveLog
 * build any path. log picks the current writing file through getPath, appends to it under that
 * path's write lock on an io thread, and emits the path. A caller can pass that path to moveLog,
 * which renames it to the next free "alritra." number and drops its lock.
 */
package com.alritra.alonesdk.internal.log.local;

import com.alritra.gamesdk.util.SDKLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * BI 日志文件读写管理器
 */

public class BiLog {
    private BiLog() {
    }

    private File logDir;
    /**
     * One lock per file path, created on demand by getPathLock and removed by moveLog once that
     * path has been handled.
     */
    private final ConcurrentHashMap<String, ReadWriteLock> locks = new ConcurrentHashMap<>();

    private static final String FINISHED_LOG_PREFIX = "alritra.";
    private static final String WRITING_LOG_PREFIX = "log.";

    private static final class CREATOR {
        static final BiLog INSTANCE = new BiLog();
    }

    /**
     * 获取BiLog单例
     *
     * @return BiLog
     */
    public static BiLog get() {
        return CREATOR.INSTANCE;
    }

    /**
     * 初始化 BiLog
     *
     * @param path 日志存放路径
     */
    public void init(final String path) {
        logDir = new File(path);

        // 如果目录不存在则尝试创建一个
        if (!logDir.exists()) {
            if (logDir.mkdirs()) {
                SDKLog.i("create sdk log files dir");
            }
        }
    }

    public Observable<String> log(final String log){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                final String path = getPath();
                final ReadWriteLock lock = getPathLock(path);

                lock.writeLock().lock();
                try {
                    File file = new File(path);
                    // The parent directory is created only when the target is not a writable file
                    // and the parent is missing; if mkdirs fails, the stream ends with an error
                    // before any write.
                    if ((!file.exists() || !file.isFile() || !file.canWrite()) && !file.getParentFile().exists()) {
                        if (!file.getParentFile().mkdirs()) {
                            subscriber.onError(new RuntimeException("file can not write or create parent dir failed : " + file.getAbsolutePath()));
                            return;
                        }
                    }
                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rws");
                    // 将读写指针移动到文件末尾
                    randomAccessFile.seek(randomAccessFile.length());
                    // writeChars stores each char as two bytes, so a 100-char string adds 200
                    // bytes to the length later compared against MAX_LEN.
                    randomAccessFile.writeChars(log);
                    randomAccessFile.close();
                    subscriber.onNext(path);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // After an I/O failure, the file at this path is deleted before the error is
                    // emitted.
                    if (e instanceof IOException) {
                        File file = new File(path);
                        if (file.isFile() && file.exists()) {
                            if (file.delete()) {
                                SDKLog.i("IOException ! remove log file at [" + file.getAbsolutePath() + "]");
                            }
                        }
                    }
                    subscriber.onError(e);
                } finally {
                    lock.writeLock().unlock();
                }
            }
        }).subscribeOn(Schedulers.io())
        .onBackpressureBuffer(20, new Action0() {
            @Override
            public void call() {
                // Runs when more than 20 items are waiting downstream; the dropped log text is
                // reported here, and the stream then ends with an overflow error.
                SDKLog.e("write bi log task overflow. abort! [" + log + "]");
            }
        });
    }

    /**
     * 尝试将文件从 log. 重命名到 alritra.
     *
     * @param path 尝试重命名的文件
     */
    public String moveLog(String path) {
        String result = path;
        final ReadWriteLock lock = getPathLock(path);
        lock.writeLock().lock();
        try {
            File logFile = new File(path);
            if (logFile.exists() && logFile.isFile()) {
                // Only files larger than MAX_LEN are renamed, to one more than the highest
                // finished number: alritra.4 when alritra.3 exists, alritra.1 when none do.
                // Smaller files keep their name, and the input path is returned.
                if (logFile.length() > MAX_LEN) {
                    // 文件临时存放在 log.文件名 新命名为 alritra.文件名
                    final String newName = logDir.getAbsolutePath() + File.separator + FINISHED_LOG_PREFIX + (getMaxNum(FINISHED_LOG_PREFIX) + 1);
                    result = newName;
                    if (logFile.renameTo(new File(newName))) {
                        SDKLog.i("move log file [" + path + "] to [" + newName + "] ");
                    }
                }
            }
        } catch (Exception e) {
            SDKLog.e(e.getMessage(), e);
        } finally {
            lock.writeLock().unlock();
            // The lock is removed under the same monitor getPathLock uses to create locks, so the
            // map keeps no entries for paths already handled.
            synchronized (locks) {
                locks.remove(path);
            }
        }
        return result;
    }

    /**
     * 500 * 1024 = 512000 bytes. getPath moves on at or above this size, while moveLog renames
     * only above it.
     */
    private static final long MAX_LEN = 500 * 1024;

    /**
     * 获取当前SDK正在写入的临时文件路径
     *
     * @return 临时文件路径
     */
    private String getPath() {
        // With no "log." files, getMaxNum gives 0, so the first writing file is log.0.
        int maxSuffix = getMaxNum(WRITING_LOG_PREFIX);
        final String fileNamePre = logDir.getAbsolutePath() + File.separator + WRITING_LOG_PREFIX;
        String result = fileNamePre + maxSuffix;

        final ReadWriteLock lock = getPathLock(result);
        lock.readLock().lock();
        try {
            // 判断当前临时文件是否为空或超过预设大小
            final File file = new File(result);
            // An existing file that is empty or has reached MAX_LEN is passed over for the next
            // number: log.2 at 600 KB gives log.3. A missing file keeps the current number.
            if (file.exists() && file.isFile() && (file.length() <= 0 || file.length() >= MAX_LEN)) {
                // 文件为空或超过预设大小则将临时文件名后缀加1
                result = fileNamePre + (maxSuffix + 1);
            }
        } catch (Exception e) {
            SDKLog.e(e.getMessage(), e);
            result = fileNamePre + (maxSuffix + 1);
        } finally {
            lock.readLock().unlock();
        }
        return result;
    }

    /**
     * The fast path reads the map without the monitor; creation is checked again inside
     * synchronized(locks), so two threads asking for a new path get the same lock.
     */
    private ReadWriteLock getPathLock(String path) {
        if (locks.containsKey(path)) {
            return locks.get(path);
        }
        synchronized (locks) {
            if (!locks.containsKey(path)) {
                ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
                locks.put(path, lock);
            }
        }
        return locks.get(path);
    }

    /**
     * 获取 目录下指定前缀文件的最大后缀
     *
     * @param prefix 文件前缀
     * @return 当前文件夹下最大后缀，若无指定前缀文件，则返回0
     */
    private int getMaxNum(String prefix) {
        int maxNum = 0;
        if (logDir != null && logDir.list() != null) {
            for (String fileName : logDir.list()) {
                // 找到指定前缀文件
                if (fileName.startsWith(prefix)) {
                    // The suffix is everything after the first dot, e.g. "log.12" gives 12. Names
                    // without the prefix are ignored, and the result stays 0 if none match.
                    final String suffix = fileName.substring(fileName.indexOf(".") + 1);
                    int num = Integer.parseInt(suffix);
                    if (num > maxNum) {
                        maxNum = num;
                    }
                }
            }
        }
        return maxNum;
    }
}
