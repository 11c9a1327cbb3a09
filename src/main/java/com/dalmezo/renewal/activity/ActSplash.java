/*
 * Runs the launch screen: refreshView enlarges and starts the loading animation, then checks
 * connectivity through the shared NetworkUtils instance. When offline, a dialog that cannot be
 * dismissed offers only to close the app. When online, the start time is recorded and the config
 * request is sent with a SplashCallback that is given this activity. checkAppVersion, given a JSON
 * object, stores its config and either asks for an update or calls goToMain, which opens ActMain
 * no sooner than two seconds after the request. onDestroy stops the animation and cancels any
 * pending launch.
 */
package com.dalmezo.renewal.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dalmezo.renewal.App;
import com.dalmezo.renewal.R;
import com.dalmezo.renewal.view.LoadingView;

import app.alarm.ui.BaseActivity;
import app.alarm.ui.SplashCallback;
import app.model.EmptyBean;
import app.network.api.ApiClient;
import app.util.NetworkUtils;

import app.util.AppUtils;

/**
 * 스플래시 화면
 */
public class ActSplash extends BaseActivity {

    @BindView(R.id.vLoading)
    public LoadingView vLoading;
    @BindDimen(R.dimen.splash_logo_size)
    public int logoSize;

    /**
     * Holds the last scheduled launch so onDestroy can cancel it.
     */
    public DelayedLaunch pendingLaunch;
    /**
     * Set when the config request is sent; goToMain measures the elapsed wait from this value.
     */
    public long startTime;

    @Override
    public int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    public void refreshView() {
        // The cast requires the loading image's parent to be a RelativeLayout; the new size comes
        // from the bound splash_logo_size dimension.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vLoading.ivLoading.getLayoutParams();
        layoutParams.width = logoSize;
        layoutParams.height = logoSize;
        vLoading.ivLoading.setLayoutParams(layoutParams);
        vLoading.ivLoading.requestLayout();

        // Plays the animation once over 2000 ms, the same span as the minimum wait in goToMain.
        vLoading.setRepeatCount(0);
        vLoading.setDuration(2000);

        if (vLoading.loadingDrawable != null) {
            vLoading.loadingDrawable.start();
        }

        NetworkUtils networkUtils = NetworkUtils.instance;
        boolean connected;
        try {
            // The ConnectivityManager is fetched once and cached on the shared NetworkUtils; any
            // exception during the check counts as offline.
            if (networkUtils.connectivityManager == null) {
                networkUtils.connectivityManager = (ConnectivityManager) networkUtils.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            NetworkInfo activeNetworkInfo = networkUtils.connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, means offline.
            connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            Log.e("b", "Exception during isNetworkConnected(). - " + e.getLocalizedMessage());
            connected = false;
        }

        if (!connected) {
            new MaterialDialog.Builder(this)
                .title(R.string.dialog_network_unable_title)
                .content(R.string.dialog_network_unable_content)
                .positiveText(R.string.confirm)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> finish())
                .show();
        } else {
            startTime = System.currentTimeMillis();
            ApiClient.getInstance().configApi.getConfig().enqueue(new SplashCallback(this, false));
        }
    }

    /**
     * Nothing happens when json is null, and the splash stays up. Otherwise "config" is stored in
     * dataHolder, and a negative result from AppUtils.getVersionCode shows the update prompt.
     * Choosing cancel there still proceeds to main.
     */
    public static void checkAppVersion(ActSplash context, JsonObject json) {
        if (json != null) {
            context.dataHolder = new GsonBuilder().setPrettyPrinting().create()
                .fromJson(json.get("config"), EmptyBean.class);

            int checkVer = AppUtils.getVersionCode(App.instance);
            if (checkVer < 0)
                new MaterialDialog.Builder(context)
                    .title(R.string.dialog_update_title)
                    .content(R.string.dialog_update_message)
                    .positiveText(R.string.update)
                    .onPositive((dialog, which) -> context.openMarket(dialog, which))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .negativeText(R.string.cancel)
                    .onNegative((dialog, which) -> context.goToMain())
                    .show();
            else
                context.goToMain();
        }
    }

    public final void goToMain() {
        pendingLaunch = new DelayedLaunch(new Intent(this, ActMain.class));
        // The launch delay tops the wait up to two seconds: a config answer after 500 ms delays
        // the launch 1500 ms, and one after 3000 ms is clamped to 2000 so the launch posts with no
        // delay.
        long passTime = System.currentTimeMillis() - startTime;
        if (passTime > 2000) passTime = 2000;
        vLoading.removeCallbacks(pendingLaunch);
        vLoading.postDelayed(pendingLaunch, 2000 - passTime);
    }

    public void openMarket(MaterialDialog dialog, DialogAction which) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        // The market URI opens this app's own store page by package name, and the splash then
        // finishes.
        goToMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(goToMarket);
        this.finish();
    }

    @Override
    public void onDestroy() {
        if (vLoading != null) {
            if (vLoading.loadingDrawable != null) {
                vLoading.loadingDrawable.setAnimatorListener(null);
                vLoading.loadingDrawable.stop();
            }
            // Removing the pending launch keeps ActMain from being started after the splash is
            // gone.
            if (pendingLaunch != null) vLoading.removeCallbacks(pendingLaunch);
        }
        super.onDestroy();
    }

    public class DelayedLaunch implements Runnable {
        public Intent intent;

        public DelayedLaunch(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            startActivity(intent);
            finish();
        }
    }
}
