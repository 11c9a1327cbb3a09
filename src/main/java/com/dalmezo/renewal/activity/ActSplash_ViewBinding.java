/*
 * Binds ActSplash's loading view, throwing if R.id.vLoading is missing or is not a LoadingView,
 * and reads the splash logo size in pixels from the dimension resources; unbind clears nothing.
 */
package com.dalmezo.renewal.activity;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dalmezo.renewal.R;
import com.dalmezo.renewal.view.LoadingView;

public class ActSplash_ViewBinding implements Unbinder {
    public ActSplash_ViewBinding(ActSplash target, View source) {
        target.vLoading = Utils.findRequiredViewAsType(source, R.id.vLoading, "field 'vLoading'", LoadingView.class);
        target.logoSize = source.getContext().getResources().getDimensionPixelSize(R.dimen.splash_logo_size);
    }

    @Override
    public void unbind() {

    }
}
