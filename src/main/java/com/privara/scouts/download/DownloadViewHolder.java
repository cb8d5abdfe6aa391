package com.privara.scouts.download;

/**
 * 下载任务在界面上的显示；后台下载时为null
 */
public class DownloadViewHolder {
}
