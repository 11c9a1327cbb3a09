package com.dalmezo.renewal.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import c.b.c_2;

import com.dalmezo.renewal.R;

public class LoadingView_ViewBinding implements Unbinder {
    public LoadingView_ViewBinding(LoadingView target, View view) {
        target.ivLoading = c_2.c(view, R.id.ivLoading, "field 'ivLoading'", AppCompatImageView.class);
    }
}
