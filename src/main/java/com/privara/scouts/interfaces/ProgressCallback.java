/*
 * Callback for file or string results, progress reports, and a failure signal that carries no
 * detail.
 */
package com.privara.scouts.interfaces;

import java.io.File;

/**
 * 下载回调接口，用于HttpUtil
 */
public interface ProgressCallback {
    void onSuccess(File result);
    void Error();
    void onLoading(long total, long current, boolean isDownloading);
    void onSuccess(String result);
}
