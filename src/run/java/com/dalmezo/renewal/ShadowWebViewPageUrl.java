package com.dalmezo.renewal;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * A device's WebView runs a "javascript:" URL inside the page that is shown, so getUrl() still
 * answers that page's address; Robolectric's answers the last string given to loadUrl. This host
 * shadow answers as the device does. Set in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowWebViewPageUrl extends ShadowWebView {

    private String pageUrl;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (isScript(url)) {
            pageUrl = getUrl();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Implementation
    @Override
    protected String getUrl() {
        String url = super.getUrl();
        return isScript(url) ? pageUrl : url;
    }

    private static boolean isScript(String url) {
        return url != null && url.startsWith("javascript:");
    }
}
