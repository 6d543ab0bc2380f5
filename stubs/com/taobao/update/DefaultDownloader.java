// Stand-in for the host's downloader: reads the URL on a background thread into dir, under the
// URL's file name, and calls its listener back on the main thread.
package com.taobao.update;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DefaultDownloader implements Downloader {

    public static final int ERROR_DOWNLOAD = -1;

    private final Handler handler;
    private OnDownloaderListener listener;

    public DefaultDownloader(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String dir, final long size) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL source = new URL(url);
                    File target = new File(dir, new File(source.getPath()).getName());
                    try (InputStream in = source.openStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int percent = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (size > 0 && done * 100 / size != percent) {
                                percent = (int) (done * 100 / size);
                                progress(percent);
                            }
                        }
                    }
                    finish(target.getAbsolutePath());
                } catch (Exception e) {
                    error(e.toString());
                }
            }
        }, "download").start();
    }

    private void progress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadProgress(percent);
            }
        });
    }

    private void finish(final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFinsh(path);
            }
        });
    }

    private void error(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadError(ERROR_DOWNLOAD, msg);
            }
        });
    }
}
