/*
 * Tests the splash screen as the launcher starts it. Online, it fetches the config from the test
 * server, runs its loading animation, and after two seconds of looper time opens ActMain and
 * finishes. Offline, it shows only a closing dialog and sends no request. When the app's own
 * package can't be read, its version check offers an update: cancel goes on to ActMain and confirm
 * opens the store page. Main looper time is advanced by hand, so the two-second delay passes
 * without real waiting.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalmezo.renewal.activity.ActMain;
import com.dalmezo.renewal.activity.ActSplash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchTest extends HostedCase {

    /**
     * Confirms the manifest's launcher entry is ActSplash, then builds it with that same intent.
     */
    private ActivityController<ActSplash> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActSplash.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActSplash.class, intent).setup();
    }

    /** The splash, created while the package can be read and checking the version after that. */
    private ActSplash launchWithUnreadableVersion() {
        // The package is removed between create and start, so whatever create reads still finds
        // it, but the later version check does not.
        ActivityController<ActSplash> controller = Robolectric.buildActivity(ActSplash.class).create();
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void onlineSplashReadsConfigAnimatesAndOpensMainAfterTwoSeconds() {
        ActivityController<ActSplash> controller = launch();
        ActSplash splash = controller.get();
        assertTrue(splash.vLoading.loadingDrawable.isRunning());
        // The config arrives asynchronously, so the test polls until dataHolder is filled.
        assertTrue(Host.waitFor(() -> splash.dataHolder != null));
        // Exactly one request, the config fetch, reaches the server.
        assertEquals("[GET /config]", server.requests.toString());

        // Advances the main looper's clock two seconds, running the delayed step that opens the
        // main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ActMain.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Progress above zero shows the animation actually advanced during those two seconds.
        assertTrue(splash.vLoading.loadingDrawable.progress > 0);
        // Destroying the splash is expected to stop the loading drawable.
        controller.destroy();
        assertFalse(splash.vLoading.loadingDrawable.isRunning());
    }

    @Test
    public void offlineSplashOffersOnlyClosing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the splash reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActSplash splash = launch().get();

        MaterialDialog dialog = (MaterialDialog) Host.openDialog();
        assertEquals(app.getString(R.string.dialog_network_unable_content), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());
        // Offline, not even the config request is sent.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void unreadableVersionAsksForUpdateAndCancelGoesOn() {
        ActSplash splash = launchWithUnreadableVersion();
        // The update dialog appears asynchronously, so the test waits for it.
        assertTrue(Host.waitFor(() -> Host.openDialog() != null));

        MaterialDialog dialog = (MaterialDialog) Host.openDialog();
        assertEquals(app.getString(R.string.dialog_update_message), dialog.getContentView().getText().toString());
        // The negative button is cancel; the launch then continues on its normal two-second delay.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ActMain.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateOpensTheStore() {
        ActSplash splash = launchWithUnreadableVersion();
        assertTrue(Host.waitFor(() -> Host.openDialog() != null));

        ((MaterialDialog) Host.openDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = Host.nextStarted();
        assertNotNull(store);
        // The store URI names the app's own package id.
        assertEquals("market://details?id=com.dalmezo.renewal", store.getDataString());
        assertTrue(splash.isFinishing());
    }
}
