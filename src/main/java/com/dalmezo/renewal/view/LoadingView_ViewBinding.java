/*
 * ButterKnife binding for LoadingView: the constructor finds ivLoading inside the given view and
 * assigns it to the target. unbind clears that field once, and a second call throws.
 */
package com.dalmezo.renewal.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmezo.renewal.R;

public class LoadingView_ViewBinding implements Unbinder {
    private LoadingView target;

    public LoadingView_ViewBinding(LoadingView target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not an
        // AppCompatImageView.
        target.ivLoading = Utils.findRequiredViewAsType(view, R.id.ivLoading, "field 'ivLoading'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        LoadingView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivLoading = null;
    }
}
