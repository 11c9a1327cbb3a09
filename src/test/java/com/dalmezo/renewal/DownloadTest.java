/*
 * Tests the main screen's download listener along two paths. A PNG data URL is decoded into a file
 * in the external Pictures folder, with a toast and a media-scan broadcast. Any other URL becomes
 * a DownloadManager request that carries the site's cookie and the given user agent.
 * DownloadProvider overrides the provider's query, so a completion broadcast for a queued id
 * resolves to that request's MIME type and destination, and the app opens the finished APK with
 * the installer through its FileProvider.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.util.Pair;
import android.webkit.CookieManager;

import com.dalmezo.renewal.activity.ActMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * Registers DownloadProvider for every test in this class, so each DownloadManager fetched here
 * answers queries through its override.
 */
@Config(shadows = DownloadTest.DownloadProvider.class)
public class DownloadTest extends HostedCase {

    /** The system's download provider: what it reports of a finished download. */
    @Implements(DownloadManager.class)
    public static class DownloadProvider extends ShadowDownloadManager {
        /**
         * Builds one row per queried id that names a request already enqueued on this shadow. Ids
         * count from zero: after one enqueue the count is 1, so id 0 gives a row and id 1 gives an
         * empty cursor.
         */
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // Only the media type and local URI columns exist, which is all the completion
            // handling reads in these tests.
            MatrixCursor rows = new MatrixCursor(new String[]{DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_LOCAL_URI});
            for (long id : shadowOf(query).getIds()) {
                // An id at or above the request count was never enqueued, so it is skipped rather
                // than looked up. This is what makes the unknown-id broadcast in the second test
                // find nothing.
                if (id < getRequestCount()) {
                    DownloadManager.Request request = getRequest(id);
                    // The request's destination Uri is reported as a string in the local URI
                    // column.
                    rows.addRow(new Object[]{shadowOf(request).getMimeType(), shadowOf(request).getDestination().toString()});
                }
            }
            return rows;
        }
    }

    @Test
    public void aPageScreenshotIsSavedUnderPictures() {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        // A 4x4 bitmap compressed at quality 100 yields a small but real PNG, so the saved file
        // has a non-zero length.
        Bitmap screenshot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 payload free of line breaks, so the data URL is one unbroken
        // string.
        String url = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        // The null content disposition and zero length are ignored by what this test checks. It
        // differs from the call in the next test in URL scheme and MIME type.
        main.downloadListener.onDownloadStart(url, "UA", null, "image/png", 0);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles();
        assertEquals(1, saved.length);
        // Checks both the file-name prefix and non-empty content, so an empty file with the right
        // name still fails.
        assertTrue(saved[0].getName().startsWith("msg_screenshot") && saved[0].length() > 0);
        assertEquals("사진이 갤러리에 저장 되었습니다.", ShadowToast.getTextOfLatestToast());
        // The scan request must be the first broadcast sent during the test.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void otherFilesAreQueuedWithCookieAndAgentAndAFinishedApkOpensTheInstaller() {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        // The URL is built under url_main so the cookie set for it is the one the app reads for
        // this download.
        String url = app.getString(R.string.url_main) + "files/app-release.apk";
        CookieManager.getInstance().setCookie(url, "session=abc");
        // The generic octet-stream type passed here is not what the request keeps; the request is
        // expected to carry the package-archive type.
        main.downloadListener.onDownloadStart(url, "UA/1", null, "application/octet-stream", 0);
        assertEquals(app.getString(R.string.download_ing), ShadowToast.getTextOfLatestToast());

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The newest request's id is count minus one, matching the zero-based ids the provider
        // shadow assumes.
        long id = shadowOf(manager).getRequestCount() - 1;
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/app-release.apk"));
        List<Pair<String, String>> headers = shadowOf(request).getRequestHeaders();
        // Pair equality compares both fields, so the header name must be exactly the lowercase
        // "cookie".
        assertTrue(headers.contains(Pair.create("cookie", "session=abc")));
        assertTrue(headers.contains(Pair.create("User-Agent", "UA/1")));

        // id + 1 was never enqueued, so the provider query returns no rows and nothing should be
        // opened.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        // Runs the main looper so the completion receiver handles the broadcast before the check.
        idle();
        assertNull("an unknown download opens nothing", Host.nextStarted());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = Host.nextStarted();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The installer gets a content URI under the app's FileProvider authority rather than a
        // raw file path.
        assertEquals("com.dalmezo.renewal.fileProvider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("app-release.apk"));
    }
}
