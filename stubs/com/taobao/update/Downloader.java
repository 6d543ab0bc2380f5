// Stand-in for the host's downloader: downloads a file and tells its listener how it went.
package com.taobao.update;

public interface Downloader {

    interface OnDownloaderListener {
        void onDownloadProgress(int progress);

        void onDownloadError(int errorCode, String msg);

        void onDownloadFinsh(String apkPath);
    }

    void setListener(OnDownloaderListener listener);

    void download(String url, String dir, long size);
}
