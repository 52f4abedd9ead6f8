/*
 * Downloads one file over HTTP into savePath + fileName on the thread that calls run, resuming
 * from the bytes already on disk, then unzips it into savePath and reports each stage as a Message
 * to the Handler given by setHandler. run first probes the URL with a plain GET to learn the
 * length and check Content-Type and expectedSize, then opens a second connection with a Range
 * header and hands its stream to transfer, which writes through a RandomAccessFile and posts speed
 * and percent. Connections and streams are kept in fields so finish and closeConnections can close
 * them, and cancel sets a flag that run and transfer poll. setHandler must be called before run,
 * since every status goes through the handler.
 */
package com.jalletix.baselibrary.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalletix.baselibrary.utils.FileUtils;
import com.jalletix.baselibrary.utils.LogUtils;
import com.jalletix.baselibrary.utils.StringUtils2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下载任务
 */
public class DownloadTask implements Runnable {


    // url
    private String url;
    // 文件名
    private String fileName;
    // 保存路径
    private String savePath;
    // 任务标题
    private String title;
    // 本地文件
    private File file;
    // 下载地址连接
    private HttpURLConnection connection;
    // 是否取消下载
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    // 下载速度
    String speed;
    // 下载进度
    String progress;
    // 文件实际大小
    private long actualSize;
    // 文件期望大小
    private long expectedSize;
    // 已下载大小
    private long downloadedBytes;
    // 重试次数
    int retryCount = 3;

    /**
     * Second connection, used for the ranged GET whose body is written to the file;
     * closeConnections disconnects it and sets it back to null.
     */
    private HttpURLConnection rangeConnection;
    private RandomAccessFile randomAccessFile = null;
    private InputStream inputStream = null;
    /**
     * Receives every status Message; the what codes are listed at sendStatus.
     */
    private Handler handler;

    public DownloadTask(String url, String fileName, String savePath, String title) {
        this.url = url;
        this.fileName = fileName;
        this.savePath = savePath;
        this.title = title;
    }

    /**
     * Copies inputStream into randomAccessFile in 4 KB reads until the stream ends, adding each
     * read to downloadedBytes. previous is the byte count at the last report, so each speed figure
     * covers only the bytes since then. run must open both streams and seek the file before
     * calling this.
     */
    private void transfer(long previous) throws IOException {
        byte[] data = new byte[4096];
        int bytesRead;
        // 速度刷新时间
        long time = System.currentTimeMillis();

        // A read of -1 ends the loop, and so would a read of 0, since the test is > 0.
        while ((bytesRead = inputStream.read(data, 0, data.length)) > 0) {
            // Cancellation is checked before each write, so only bytes already written stay in the
            // file; finish closes everything and posts status 3.
            if (cancelled.get()) {
                finish();
                return;
            }

            randomAccessFile.write(data, 0, bytesRead);
            downloadedBytes += bytesRead;
            long now = System.currentTimeMillis();

            // 500毫秒刷新进度与速度
            if ((now - time) > 500) {
                // Bytes per second over the window, e.g. 300,000 bytes in 600 ms gives 1000 *
                // 300,000 / 600 = 500,000. The divisor is above 500 here, so it is never zero.
                long speedLong = 1000 * (downloadedBytes - previous) / (now - time);
                speed = DownloadUtils.formatSize(speedLong);
                LogUtils.log(">>>tbl:"+ speed +" ..... "+speedLong);
                // Whole percent of actualSize. For example, 3,000,000 of 12,000,000 bytes gives
                // 25. With no length known (-1) it stays 0.
                long percent = actualSize > 0 ? 100 * downloadedBytes / actualSize : 0;
                progress = percent + "";
                LogUtils.log(">>>tbl:"+ percent +" ..... "+percent);
                sendStatus(5);
                // Resetting previous and time makes the next window start from this report.
                previous = downloadedBytes;
                time = now;
                LogUtils.log(">>>tbl:"+ previous +" ..... "+previous);
            }
        }
        // The body has ended: a server that sent no length has sent this many bytes.
        if (actualSize < 0) {
            // Status -1 then reports this real byte count in place of the -1 sent before the
            // transfer.
            actualSize = downloadedBytes;
            sendStatus(-1);
        }
    }

    /**
     * 下载完成
     */
    private void finish() {
        // Connections and streams are closed before status 3 is posted, so the file handle is
        // already closed when the listener hears of the end.
        closeConnections();
        sendStatus(3);
    }

    @Override
    public void run() {
        // Lowers the priority of the calling thread itself, as the download runs on whatever
        // thread calls run.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

        // An empty url is reported as an error (4) with no request made.
        if (StringUtils2.isEmpty(url)) {
            sendStatus(4);
            return;
        }

        FileUtils.createDir(savePath);

        // savePath and fileName are joined with no separator added, so savePath needs its own
        // trailing separator.
        file = new File(savePath + fileName);
        if (!file.exists()) {
            try {
                // An empty file is created so that file.length() gives 0 as the resume point on
                // the first attempt.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.log(">>>>>tbl>e:"+e.getMessage());
                sendStatus(4);
                return;
            }
        }

        if (cancelled.get()) {
            finish();
            return;
        }

        // Each failed attempt decrements retryCount; the loop ends when it reaches 0 (after status
        // 4), or on break after a finished, complete or cancelled download.
        while (retryCount > 0) {
            // Local resume point, read again from the file on each attempt; it shadows the field
            // of the same name, which is set from it just before transfer.
            long downloadedBytes = 0;
            if (file.exists()) {
                downloadedBytes = file.length();
            }

            try {
                URL urlLocal = new URL(url);
                connection = (HttpURLConnection) urlLocal.openConnection();

                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestMethod("GET");
                // The probe must answer 200; any other code costs one retry.
                if (connection.getResponseCode() != 200) {
                    connection.disconnect();
                    retryCount--;
                    if (retryCount == 0) sendStatus(4);
                    continue;
                } else {
                    String contentType = connection.getHeaderField("Content-Type");
                    if (StringUtils2.isEmpty(contentType)) {
                        contentType = "";
                    }
                    contentType = contentType.toLowerCase();
                    // For a Content-Type other than the three archive types, the attempt fails
                    // unless the reported length equals expectedSize; with expectedSize at 0, only
                    // a reported length of 0 passes.
                    if (!contentType.equals("application/octet-stream") && !contentType.equals("application/vnd.android.package-archive") && !contentType.equals("application/zip")) {
                        if (expectedSize == connection.getContentLength())
                            ;
                        else {
                            connection.disconnect();
                            retryCount--;
                            if (retryCount == 0) sendStatus(4);
                            continue;
                        }
                    }
                }
                // A non-zero expectedSize must match the reported length whatever the
                // Content-Type.
                if (expectedSize != 0) {
                    if (expectedSize == connection.getContentLength()) {
                        ;
                    } else {
                        connection.disconnect();
                        retryCount--;
                        if (retryCount == 0) sendStatus(4);
                        continue;
                    }
                }

                // getContentLength gives -1 when the server sends no length, and that -1 is what
                // the following status -1 carries.
                actualSize = connection.getContentLength();
                LogUtils.log("tbl>>>>>>expectSize:"+expectedSize+", actualSize:"+actualSize);
                sendStatus(-1);
                // 如果下载文件和已下载文件大小相同，避免异常
                if (downloadedBytes == actualSize) {
                    closeConnections();
                    break;
                }

                // 关闭连接 (this probe's own connection; the field is reassigned on the next attempt)
                final HttpURLConnection probe = connection;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (probe != null) {
                            probe.disconnect();
                        }
                    }
                }.start();

                // Cancellation is checked again before the second request is opened.
                if (cancelled.get()) {
                    finish();
                    break;
                }

                // A second GET to the same URL fetches the body; with bytes on disk it asks only
                // for the rest, e.g. "bytes=1048576-" after 1 MB.
                rangeConnection = (HttpURLConnection) urlLocal.openConnection();
                rangeConnection.setConnectTimeout(3000);
                rangeConnection.setReadTimeout(3000);
                rangeConnection.setRequestProperty("Connection", "Keep-Alive");
                rangeConnection.setRequestMethod("GET");
                if (downloadedBytes > 0) {
                    rangeConnection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
                }

                boolean allowRange = false;

                int responseCode = rangeConnection.getResponseCode();
                // Redirects (301, 302, 303) and any code other than 200 or 206 leave allowRange
                // false and cost one retry; 200 and 206 go on to the write.
                switch (responseCode) {
                    case HttpURLConnection.HTTP_MOVED_PERM://301
                    case HttpURLConnection.HTTP_MOVED_TEMP://302
                    case HttpURLConnection.HTTP_SEE_OTHER://303
                        allowRange = false;
                        break;
                    case HttpURLConnection.HTTP_OK://200
                    case HttpURLConnection.HTTP_PARTIAL://206
                        String transferEncoding = rangeConnection.getHeaderField("Transfer-Encoding");
                        if (!TextUtils.isEmpty(transferEncoding) && transferEncoding.equalsIgnoreCase("chunked")) {
                        }

                        // A 200 answer to a ranged request carries the whole body, so the partial
                        // file is deleted and writing starts again at 0.
                        if (responseCode == HttpURLConnection.HTTP_OK) {//200
                            // 服务器不支持断点续传，删除已下载部分重新开始
                            if (downloadedBytes > 0 && file.exists()) {
                                DownloadUtils.deleteRecursive(file);
                                downloadedBytes = 0;
                            }
                        }
                        allowRange = true;
                }

                // 响应码不可用，断开连接
                if (!allowRange) {
                    // The refused connection is captured so the closing thread disconnects this
                    // one and not a later one.
                    final HttpURLConnection refused = rangeConnection;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            if (refused != null) {
                                refused.disconnect();
                            }
                        }
                    }.start();

                    retryCount--;
                    if (retryCount == 0) {
                        sendStatus(4);
                        break;
                    }

                    continue;
                }

                String contentType = rangeConnection.getHeaderField("Content-Type");
                if (StringUtils2.isEmpty(contentType)) {
                    contentType = "";
                }
                contentType = contentType.toLowerCase();
                // A body with one of the three archive Content-Types is written below. Any other
                // type is written only when expectedSize equals actualSize; otherwise the
                // connection is dropped and a new attempt starts, without decrementing retryCount
                // on this path.
                if (contentType.equals("application/octet-stream") || contentType.equals("application/vnd.android.package-archive") || contentType.equals("application/zip")) {

                } else {
                    if (expectedSize == actualSize) {
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        // Writes continue after the kept bytes. After a 200 the resume point is 0
                        // and the file was deleted, so RandomAccessFile creates it again.
                        randomAccessFile.seek(downloadedBytes);

                        // The field is set so that transfer counts on from the bytes already on
                        // disk and the percent includes them.
                        this.downloadedBytes = downloadedBytes;

                        inputStream = new BufferedInputStream(rangeConnection.getInputStream());

                        // transfer returns when the stream ends or on cancellation; break then
                        // runs the finally block, which unzips if the file is complete.
                        transfer(this.downloadedBytes);
                        break;
                    }

                    rangeConnection.disconnect();
                    continue;
                }

                randomAccessFile = new RandomAccessFile(file, "rw");
                randomAccessFile.seek(downloadedBytes);

                this.downloadedBytes = downloadedBytes;

                inputStream = new BufferedInputStream(rangeConnection.getInputStream());

                transfer(this.downloadedBytes);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                closeConnections();
                retryCount--;
                if (retryCount == 0) {
                    sendStatus(4);
                    break;
                }
                continue;
            } finally {
                // 文件已下载完整时解压 (only once the size is known)
                if (actualSize > 0 && file.length() == actualSize) {
                    // This runs after every pass through the try, continue paths included. For
                    // example, with actualSize 12,000,000 and a file of 12,000,000 bytes it posts
                    // 6, unzips, posts 1 or 8, and the break below ends the loop.
                    try {
                        if (new File(savePath + fileName).exists()) {
                            sendStatus(6);
                            // Entries are extracted into savePath next to the archive, and the
                            // archive itself is left in place.
                            boolean unzipped = ZipUtils.unzip(new File(savePath + fileName), savePath);
                            LogUtils.log("tbl>>>>>:unzipped:"+unzipped);
                            if (unzipped) {
                                sendStatus(1);
                            } else {
                                sendStatus(8);
                            }
                        } else {
                            sendStatus(4);
                        }
                    } catch (Exception e) {
                        LogUtils.log("tbl>>>>>:e:"+e.getMessage());
                        sendStatus(4);
                    }
                    closeConnections();
                    break;
                }
            }
        }

    }

    /**
     * Each close has its own try, so one failure does not stop the rest; only rangeConnection is
     * set to null, and the other fields keep their closed objects.
     */
    private void closeConnections() {
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
        }

        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (rangeConnection != null) {
            try {
                rangeConnection.disconnect();
                rangeConnection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置下载更新Handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // Only sets the flag; run and transfer see it at their next check, so a read already in
        // progress finishes first.
        cancelled.set(true);
    }

    /**
     * 发送状态: -1 获取到文件大小, 1 解压完成, 3 结束, 4 出错, 5 下载中, 6 开始解压, 8 解压失败
     */
    private void sendStatus(int status) {
        // Message.obtain takes a message from the shared pool. obj is a ';'-joined string that
        // starts with the url, followed by speed and percent for 5, the size for -1, and the title
        // for every other code.
        Message msg = Message.obtain();
        msg.what = status;
        if (status == 5) {
            msg.obj = url + ";" + speed + ";" + progress;
        } else if (status == 4) {
            msg.obj = url + ";" + title;
        } else if (status == 1) {
            msg.obj = url + ";" + title;
        } else if (status == -1) {
            msg.obj = url + ";" + actualSize;
        } else {
            msg.obj = url + ";" + title;
        }
        handler.sendMessage(msg);

    }

}
