/*
 * Tests the main screen's web view. The site at url_main loads with a JS bridge and a tagged user
 * agent. Page start shows the loading dialog and fetches settings, and a newer server version code
 * brings an update dialog. A locale cookie sets the app language when a page finishes. The tests
 * also cover how links are routed, what back does in each state, and that bridge calls answer only
 * the app's own site. Robolectric's WebView renders nothing, so client callbacks are called
 * directly and results are read from the shadow's last loaded URL.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalmezo.renewal.activity.ActMain;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.contact.dialog.LoadingDialog;

public class MainScreenTest extends HostedCase {

    private ActMain main;
    private String site;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(ActMain.class).setup().get();
        site = app.getString(R.string.url_main);
    }

    /**
     * Bridge replies come back as javascript: URLs loaded into the web view, so they show up here.
     */
    private String lastUrl() {
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsTheSiteWithTheBridgeAndUpdatesWhenTheServerIsNewer() {
        assertEquals(site, lastUrl());
        assertTrue(shadowOf(main.webView).getJavascriptInterface("androidInterface") instanceof ActMain.JsBridge);
        // The agent keeps its default value with " WEBAPP_ANDROID" appended, leading space
        // included.
        assertTrue(main.webView.getSettings().getUserAgentString().endsWith(" WEBAPP_ANDROID"));

        // The page-start callback is called by hand because no real page loads.
        main.webViewClient.onPageStarted(main.webView, site, null);
        assertTrue(LoadingDialog.getInstance().dialog.isShowing());
        assertTrue(Host.waitFor(() -> main.dataHolder != null));
        // The server's version matches the app's, so no MaterialDialog may appear.
        assertFalse("same version: no update", Host.openDialog() instanceof MaterialDialog);
        main.webViewClient.onPageFinished(main.webView, site);
        // Page finish sets the singleton's dialog field back to null rather than only hiding it.
        assertNull(LoadingDialog.getInstance().dialog);

        // Version code 2 on the server is newer than the app, which brings the update prompt on
        // the next page start.
        server.settings.setProperty("app_version_code", "2");
        // Cleared so the wait below sees the settings fetched by the second page start, not the
        // first.
        main.dataHolder = null;
        main.webViewClient.onPageStarted(main.webView, site, null);
        assertTrue(Host.waitFor(() -> main.dataHolder != null));
        MaterialDialog update = (MaterialDialog) Host.openDialog();
        assertEquals(app.getString(R.string.dialog_update_message), update.getContentView().getText().toString());
        update.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=com.dalmezo.renewal", Host.nextStarted().getDataString());
        // Confirming the update opens the store and also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSitesLocaleCookieSetsTheLanguage() {
        // Each case pairs cookies with the expected language. "jp_JP" maps to "ja", and with no
        // locale cookie the language falls back to "ko". For example, "a=1;locale=jp_JP" sets two
        // cookies, and the locale one gives "ja".
        String[][] cases = {{"locale=en_US", "en"}, {"a=1;locale=jp_JP", "ja"}, {"locale=ko_KR", "ko"}, {"a=1", "ko"}};
        for (String[] c : cases) {
            // Clears every cookie so a previous case's locale can't carry into the next case.
            CookieManager.getInstance().removeAllCookies(null);
            // Each name=value pair is set in its own call, so the case string is split on
            // semicolons first.
            for (String cookie : c[0].split(";")) {
                CookieManager.getInstance().setCookie(site, cookie);
            }
            main.webViewClient.onPageFinished(main.webView, site);
            // The case's cookie string is the failure message, naming which case broke.
            assertEquals(c[0], c[1], main.getResources().getConfiguration().locale.getLanguage());
        }
    }

    @Test
    public void linksGoToTheStoreTheBrowserOrTheWebView() {
        // A market: link opens the store. Returning true means the web view must not load it
        // itself.
        assertTrue(ActMain.handleUrlLoading(main, main.webView, "market://details?id=com.example.game"));
        assertEquals("market://details?id=com.example.game", Host.nextStarted().getDataString());

        String scan = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end";
        assertTrue(ActMain.handleUrlLoading(main, main.webView, scan));
        // With the package not installed, an intent: URI falls back to the store page for the
        // package it names.
        assertEquals("not installed: its store page", "market://details?id=com.example.scanner", Host.nextStarted().getDataString());
        PackageInfo scanner = new PackageInfo();
        scanner.packageName = "com.example.scanner";
        // The package is installed and given a launcher activity, so the same intent can now
        // resolve.
        shadowOf(app.getPackageManager()).installPackage(scanner);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.scanner");
        ResolveInfo resolved = new ResolveInfo();
        resolved.activityInfo = new ActivityInfo();
        resolved.activityInfo.packageName = "com.example.scanner";
        resolved.activityInfo.name = "Scan";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolved);
        assertTrue(ActMain.handleUrlLoading(main, main.webView, scan));
        // Once installed, the app opens the intent itself, keeping its zxing scheme.
        assertEquals("zxing", Host.nextStarted().getScheme());

        // A link to a different web host opens outside the app with ACTION_VIEW.
        assertTrue(ActMain.handleUrlLoading(main, main.webView, "https://www.webapp.example/service"));
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted().getAction());

        // A link on the app's own site also returns true, but the handler loads it into the web
        // view itself, so no activity starts.
        assertTrue("loaded here, not twice", ActMain.handleUrlLoading(main, main.webView, site + "notice"));
        assertEquals(site + "notice", lastUrl());
        assertNull(Host.nextStarted());
    }

    @Test
    public void backClosesThePopupGoesBackOnFormsAndLeavesOnTheSecondPress() {
        // onCreateWindow expects a Message whose obj is a WebViewTransport. The handler ties the
        // message to the main looper.
        Message open = Message.obtain(new Handler(Looper.getMainLooper()));
        open.obj = main.webView.new WebViewTransport();
        // Not a dialog, but started by a user gesture; this fills popupWebView.
        main.chromeClient.onCreateWindow(main.webView, false, true, open);
        WebView popup = main.popupWebView;
        main.onBackPressed();
        // With a popup open, back asks the popup's page to close itself instead of navigating.
        assertEquals("javascript:window.close();", shadowOf(popup).getLastLoadedUrl());
        // The popup is cleared by hand, since no page runs to close it.
        main.clearPopupWebView();

        // On a form page such as users/register, back goes back in history when the view can go
        // back.
        main.webView.loadUrl(site + "users/register");
        shadowOf(main.webView).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(main.webView).getGoBackInvocations());

        // On home, the first back press shows the toast and keeps the screen, and the second press
        // finishes it.
        main.webView.loadUrl(site + "home");
        main.onBackPressed();
        assertEquals(app.getString(R.string.backpressed), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void thePageCallsTheBridge() {
        ActMain.JsBridge bridge = (ActMain.JsBridge) shadowOf(main.webView).getJavascriptInterface("androidInterface");
        // Bridge methods are invoked through Host.callFromPage, as the page would call them.
        Host.callFromPage(bridge::getDeviceInfo);
        // The expected reply carries the same instance token Firebase gives the app.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals("javascript:setDeviceInfo('android', '" + token + "');", lastUrl());

        // Without overlay permission, requestOverlay asks through a dialog before opening
        // settings.
        ShadowSettings.setCanDrawOverlays(false);
        Host.callFromPage(bridge::requestOverlay);
        ((MaterialDialog) Host.openDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The overlay settings screen is started for a result, with a package: URI naming the app.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals("package:com.dalmezo.renewal", settings.getDataString());

        Host.callFromPage(bridge::msgCapture);
        // msgCapture starts by showing the loading dialog.
        assertTrue(LoadingDialog.getInstance().dialog.isShowing());

        Host.callFromPage(bridge::goBack);
        // goBack answers with a javascript history.back URL rather than moving the view back
        // directly.
        assertEquals("javascript:history.back(-1);", lastUrl());
    }

    @Test
    public void otherSitesReachedByLinksGetNothingFromTheBridge() {
        ActMain.JsBridge bridge = (ActMain.JsBridge) shadowOf(main.webView).getJavascriptInterface("androidInterface");
        // The web view's current URL now lies outside the app's site, which is what the bridge
        // checks against.
        main.webView.loadUrl("https://other.example/");
        ShadowSettings.setCanDrawOverlays(false);
        Host.callFromPage(bridge::getDeviceInfo);
        Host.callFromPage(bridge::requestOverlay);
        Host.callFromPage(bridge::doSyncLocal);
        // No setDeviceInfo URL was loaded, so the last URL is still the other site.
        assertEquals("no token", "https://other.example/", lastUrl());
        assertNull("no overlay or contacts prompt", Host.openDialog());
    }
}
