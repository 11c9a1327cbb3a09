package com.dalmezo.renewal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import app.contact.dialog.LoadingDialog;
import webapp.WebAppServer;

/**
 * Each test runs the app as a new process would: App created by Robolectric, the stubs/ server at
 * url_main, the device's permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostedCase {

    protected Application app;
    protected WebAppServer server;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Host.startServer();
        Host.prepareDevice();
        // statics outlive a Robolectric test; a new process starts without them
        LoadingDialog.getInstance().dialog = null;
        LoadingDialog.getInstance().loadingCount = 0;
        Field fileProviderPaths = FileProvider.class.getDeclaredField("sCache");
        fileProviderPaths.setAccessible(true);
        ((Map<?, ?>) fileProviderPaths.get(null)).clear();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** A push screen, started with its payload as FCMMessageService starts it. */
    protected <T extends Activity> T start(Class<T> type, String... keysAndValues) {
        return controller(type, keysAndValues).get();
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> type, String... keysAndValues) {
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("data", data)).setup();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
