/*
 * Binds ActMain's required webView from the inflated layout, failing if it is absent, and reads
 * url_main from string resources; unbind leaves both fields set.
 */
package com.dalmezo.renewal.activity;

import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmezo.renewal.R;

public class ActMain_ViewBinding implements Unbinder {
    public ActMain_ViewBinding(ActMain target, View source) {
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        Resources res = source.getContext().getResources();
        target.url_main = res.getString(R.string.url_main);
    }

    @Override
    public void unbind() {
        // No bindings are cleared here.
    }
}
