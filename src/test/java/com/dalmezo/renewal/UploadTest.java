/*
 * Feeds ActMain's WebChromeClient file chooser a request as a web page would and checks the intent
 * the activity starts for each accept type and capture flag. It then returns a result with request
 * code 1000 and checks the Uri array that reaches the page. choose keeps the last value the page's
 * callback got in handedBack and counts the calls in answers. A fresh ActMain is built before each
 * case.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.dalmezo.renewal.activity.ActMain;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;

public class UploadTest extends HostedCase {

    private ActMain main;
    private Uri[] handedBack;
    /**
     * Counts callback calls, so a cancel that hands back null still counts.
     */
    private int answers;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(ActMain.class).setup().get();
    }

    /** The page's file input asks for accept; returns what the app starts for it. */
    private Intent choose(String accept, boolean capture) {
        ValueCallback<Uri[]> page = value -> {
            answers++;
            handedBack = value;
        };
        // The params give one accept type and null from createIntent, so the intent checked is one
        // the activity builds itself.
        main.chromeClient.onShowFileChooser(main.webView, page, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{accept};
            }

            public boolean isCaptureEnabled() {
                return capture;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        });
        // Fails with a NullPointerException if the chooser started nothing.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void imagesComeFromTheGalleryOrTheCameraAndCancelSendsNone() {
        // Images without capture open a chooser that holds a gallery pick, with the camera offered
        // as an initial intent.
        Intent chooser = choose("image/*", false);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Parcelable[] camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) camera[0]).getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        main.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, handedBack);

        // With capture, the camera opens directly and writes to a content Uri from the app's file
        // provider. A null result then hands back that Uri.
        Intent shoot = choose("image/*", true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.dalmezo.renewal.fileProvider", output.getAuthority());
        main.onActivityResult(1000, Activity.RESULT_OK, null);
        assertArrayEquals("the camera's file", new Uri[]{output}, handedBack);

        choose("video/*", false);
        // A cancel hands null to the page; this is the third callback call so far.
        main.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertNull(handedBack);
        assertEquals(3, answers);

        // An empty type and a single extension both fall back to GET_CONTENT, the first for any
        // type.
        Intent any = choose("", false);
        assertEquals(Intent.ACTION_GET_CONTENT, any.getAction());
        assertEquals("*/*", any.getType());
        assertEquals("one given type", Intent.ACTION_GET_CONTENT, choose(".pdf", false).getAction());
    }

    @Test
    public void videoIsRecordedIntoThePreparedFile() {
        Intent record = choose("video/*", false);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        assertTrue(((Uri) record.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().endsWith(".avi"));
    }

    @Test
    public void audioIsRecordedByTheRecorderIntoTheFileThePageGets() throws Exception {
        Intent recorder = choose("audio/*", false);
        File file = new File(recorder.getStringExtra("filePath"));
        assertEquals(main.getFilesDir(), file.getParentFile());

        // The recorder is built from the very intent the chooser started. The 200 ms sleep gives
        // its writer thread time to write audio before done is pressed.
        ActivityController<AudioRecorderActivity> screen = Robolectric.buildActivity(AudioRecorderActivity.class, recorder).setup();
        screen.get().recordButton.performClick();
        assertTrue(screen.get().recording);
        Thread.sleep(200);
        screen.get().doneButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        byte[] header = new byte[12];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(12, in.read(header));
        }
        // RIFF at byte 0 and WAVE at byte 8 come from the header the recorder writes over the
        // first 44 bytes once recording stops.
        assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(header, 8, 4, "US-ASCII"));

        // A null result hands back one Uri, for the recorded file.
        main.onActivityResult(1000, Activity.RESULT_OK, null);
        assertEquals(1, handedBack.length);
        assertTrue(handedBack[0].getPath().endsWith(file.getName()));
    }
}
