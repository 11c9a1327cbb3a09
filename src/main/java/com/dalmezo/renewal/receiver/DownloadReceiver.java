/*
 * Starts file downloads through the system DownloadManager and reacts when they finish. download()
 * queues a request into the public Downloads folder and passes along the WebView cookies for the
 * URL and the caller's user agent. onReceive handles the completion broadcast: it looks the
 * download up by its id, and if the file is an APK it launches the package installer. On API 24
 * and up the APK is handed over as a FileProvider content URI, and below that as a plain file URI.
 */
package com.dalmezo.renewal.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dalmezo.renewal.R;

import java.io.File;

/**
 * 다운로드 관련 리시버
 */
public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast, or a null intent, is ignored.
        if(intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
            return;
        Bundle extras = intent.getExtras();
        if(extras != null && extras.containsKey(DownloadManager.EXTRA_DOWNLOAD_ID)) {
            // Both a missing extra and the -1 default end up skipped by the check below.
            long downloadId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId != -1) {// 다운로드ID 가 valid 한 경우
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Filtering by a single id yields at most one row.
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                if(cursor == null) {
                    Toast.makeText(context, R.string.toast_download_read_fail, Toast.LENGTH_LONG).show();
                    return;
                }
                // The cursor is closed on each early return so it isn't leaked.
                if (!cursor.moveToFirst()) {// 목록에 없는 다운로드(취소 또는 삭제)
                    cursor.close();
                    return;
                }
                String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                Log.d("aaaaa","onReceive: mediaType : " + mediaType);
                // The media type must match this exact string; any other download just has its
                // cursor closed.
                if("application/vnd.android.package-archive".equals(mediaType)) {// 다운로드된 파일이 apk 파일인 경우
                    Uri pathUri = Uri.parse( cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) );
                    Log.d("aaaaa","onReceive: pathUri : " + pathUri.getPath());
                    Intent installIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// API level이 24이상인경우
                        Log.d("aaaaa","onReceive 1");
                        // The authority must match a FileProvider declared for this package, and
                        // getUriForFile throws IllegalArgumentException if the file is outside
                        // that provider's configured paths.
                        String authority = context.getPackageName() + ".fileProvider";
                        File apkFile = new File(pathUri.getPath());
                        Uri apkFileUri = FileProvider.getUriForFile(context, authority, apkFile);
                        installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE).setData(apkFileUri);
                    } else {// API level이 24미만인경우
                        Log.d("aaaaa","onReceive 2");
                        Uri apkFileUri = Uri.fromFile(new File(pathUri.getPath()));
                        installIntent = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(apkFileUri, downloadManager.getMimeTypeForDownloadedFile(downloadId));
                    }
                    // NEW_TASK is needed when starting from a receiver context, and the read grant
                    // lets the installer open the content URI.
                    context.startActivity(installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                }
                cursor.close();
            }
        }
    }

    /**
     * filePath is relative to the public Downloads directory. The download shows a notification
     * while running and after it completes. The id returned by enqueue is not kept here;
     * completion is reported through onReceive.
     */
    public static void download(Context context, String downloadUrl, String notificationTitle, String notificationDescription, String filePath, String mimeType, String userAgent) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle(notificationTitle)
                .setDescription(notificationDescription)
                .setMimeType(mimeType)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,filePath)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // set cookie header
        request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(downloadUrl));
        request.addRequestHeader("User-Agent", userAgent);
        // 다운로드 시작하기
        downloadManager.enqueue(request);
    }
}
