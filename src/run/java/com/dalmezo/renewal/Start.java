package com.dalmezo.renewal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.dalmezo.renewal.activity.ActMain;
import com.dalmezo.renewal.fcm.FCMMessageService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import webapp.WebAppServer;

/**
 * The start command: mvn -B test -Dtest=Start [-Dpayload=FILE]. Android (Robolectric) has made
 * App; this launches the launcher activity, lets the splash hand over to the main screen, and
 * with a payload file delivers that push message to FCMMessageService as FCM would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        WebAppServer server = Host.startServer();
        try {
            Host.prepareDevice();
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Host.launch(launch);
            // the logo animation a second in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Host.show(splash, "splash");

            Intent next = Host.waitForNextStarted();
            assertNotNull("the splash did not hand over", next);
            System.out.println("   server got: " + server.requests + ", config sent: " + server.settings);
            ActMain main = Host.launch(next);
            // The engine loads url_main and tells the page's start and finish.
            String url = shadowOf(main.webView).getLastLoadedUrl();
            System.out.println("   WebView loads " + url);
            main.webViewClient.onPageStarted(main.webView, url, null);
            Host.waitFor(() -> main.dataHolder != null);
            main.webViewClient.onPageFinished(main.webView, url);
            Host.show(main, "main");
            System.out.println("   server got: " + server.requests);

            String payload = System.getProperty("payload");
            if (payload != null && !payload.isEmpty()) {
                FCMMessageService service = Robolectric.buildService(FCMMessageService.class).create().get();
                service.onMessageReceived(new RemoteMessage(Host.readPayload(payload), null));
                Intent opened = Host.nextStarted();
                if (opened == null) {
                    System.out.println("== the message opened no screen");
                } else {
                    Host.show(Host.launch(opened), "push");
                }
            }
        } finally {
            server.stop();
        }
    }
}
