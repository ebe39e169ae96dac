/*
 * Stand-in for Fast Android Networking's download progress callback (not served on Maven Central).
 */
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
