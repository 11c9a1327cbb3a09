package com.dalmezo.renewal.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmezo.renewal.R;

public class LoadingView_ViewBinding implements Unbinder {
    public LoadingView_ViewBinding(LoadingView target, View view) {
        target.ivLoading = Utils.findRequiredViewAsType(view, R.id.ivLoading, "field 'ivLoading'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        // No bindings are cleared here.
    }
}
