/*
 * Alarm screen that reads its settings from the intent's "data" map, shows two check times, and
 * vibrates and plays the default alarm sound until it is dismissed. The "method" value picks the
 * way to dismiss: a typed code matched against "password", or a cancel button. Both ways go
 * through dismissAlarm, which stops the timer, vibration and sound before sending the daily-check
 * request. If nobody dismisses within 30 seconds, the retry timer either reports a failed check or
 * closes the task. The static helpers finish the screen given the activity and a response, and
 * onDestroy releases the same resources again.
 */
package com.dalmezo.renewal.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalmezo.renewal.R;
import com.google.gson.JsonObject;
import com.mukesh.OtpView;

import app.alarm.ui.BaseActivity;
import app.alarm.ui.TimeoutCallback;
import app.alarm.ui.DismissCallback;
import app.contact.dialog.LoadingDialog;
import app.contact.dialog.TimeUtil;
import app.network.api.ApiClient;
import app.main.core.util.DateFormats;

import java.util.Calendar;
import java.util.HashMap;

public class ActAlarm extends BaseActivity {
    @BindView(R.id.phone) public ImageView phone;
    @BindView(R.id.tvTime) public TextView tvTime;
    @BindView(R.id.tvAmPm) public TextView tvAmPm;
    @BindView(R.id.tvTime2) public TextView tvTime2;
    @BindView(R.id.tvAmPm2) public TextView tvAmPm2;
    @BindView(R.id.otp_view) public OtpView otp_view;
    @BindView(R.id.btnCancellation) public Button btnCancellation;

    /**
     * Keys read are checktime, checktime2, retry, volume, method, password and telephone; every
     * value is a string, so numbers are parsed where they are used.
     */
    public HashMap<String,String> alarmData;
    /**
     * Kept so releaseResources can cancel it; it is null once released.
     */
    public CountDownTimer retryTimer;

    public Vibrator vibrator;
    public MediaPlayer mediaPlayer;

    /**
     * These pulse fields must stay declared above vibratePattern, because the array copies their
     * values at construction; changing a field later leaves the pattern unchanged.
     */
    public int shortPulseMs = 200;  // 짧은 진동 (ms 단위)
    public int mediumPulseMs = 500; // 중간 진동 (ms 단위)
    public int shortPulseMs2 = 200;  // 짧은 진동 (ms 단위)
    public int mediumPulseMs2 = 500; // 중간 진동 (ms 단위)
    public int longPulseMs = 1000;   // 1초 진동 (ms 단위)

    // 진동 패턴 정의
    public long[] vibratePattern = {
            0,                 // 시작 시점
            shortPulseMs,      // 짧은 진동 1
            shortPulseMs2,         // 대기
            shortPulseMs2,      // 짧은 진동 2
            shortPulseMs2,         // 대기
            shortPulseMs2,      // 짧은 진동 3
            mediumPulseMs,
            mediumPulseMs2,
            shortPulseMs2,
            mediumPulseMs2,
            shortPulseMs2,
            mediumPulseMs2,
            mediumPulseMs,
            shortPulseMs2,
            shortPulseMs2,
            shortPulseMs2,
            shortPulseMs2,
            shortPulseMs2,
            longPulseMs
    };



    @Override
    public int getLayoutId() {
        return R.layout.act_alarm;
    }

    @Override
    public void refreshView() {
        // The cast is unchecked; without a "data" extra alarmData stays null and the next line
        // throws.
        alarmData = (HashMap<String,String>)getIntent().getSerializableExtra("data");
        // Each parsed Calendar only feeds the time and AM/PM formatters, so c is reused for the
        // second check time.
        Calendar c = TimeUtil.getInstance().parseTime(alarmData.get("checktime"));
        tvTime.setText(DateFormats.timeFormat.format(c.getTime()));
        tvAmPm.setText(DateFormats.amPmFormat.format(c.getTime()));

        c = TimeUtil.getInstance().parseTime(alarmData.get("checktime2"));
        tvTime2.setText(DateFormats.timeFormat.format(c.getTime()));
        tvAmPm2.setText(DateFormats.amPmFormat.format(c.getTime()));

        // After 30 s with no dismissal, a "retry" of 2 or more reports a missed check; a smaller
        // value only calls ActivityCompat.finishAffinity. A non-numeric "retry" throws here.
        retryTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                // 재시도 횟수가 한도에 도달한 경우
                if( Integer.parseInt(alarmData.get("retry")) >= 2 ) {
                    // The loading dialog is shown before the failure report is queued; getInstance
                    // is called only for its effect, and its result is dropped before the static
                    // dailyCheckApi is read.
                    LoadingDialog.getInstance().show(ActAlarm.this);
                    ApiClient.getInstance();
                    ApiClient.dailyCheckApi.getDailyCheckFail().enqueue(new TimeoutCallback(ActAlarm.this));
                }
                else ActivityCompat.finishAffinity(ActAlarm.this);
            }
        }.start();

        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        if( vibrator.hasVibrator() ) {
            // A repeat index of 0 loops the whole pattern from its 0 ms start until
            // releaseResources cancels it.
            vibrator.vibrate(vibratePattern, 0);
        }

        try {
            AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            // Raises the device alarm stream to its maximum; the per-player volume set below then
            // scales within that.
            am.setStreamVolume(AudioManager.STREAM_ALARM, am.getStreamMaxVolume(AudioManager.STREAM_ALARM), AudioManager.FLAG_PLAY_SOUND);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setDataSource(this, Uri.parse(Settings.System.DEFAULT_ALARM_ALERT_URI.toString()));
            // The stored volume is on a 0 to 10 scale: "7" gives 0.7 on both channels and "10"
            // gives full volume. A missing or non-numeric value throws into the catch below, so
            // the alarm then runs without sound.
            float v = Float.parseFloat(alarmData.get("volume"))/10;
            mediaPlayer.setVolume(v, v);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch( Exception e ) {
            e.printStackTrace();
        }

        // Only the exact string "password" selects code entry; any other method shows the cancel
        // button instead.
        if( alarmData.get("method").equals("password") ) {
            otp_view.setOtpCompletionListener(otp -> {
                // The code is compared as a string, so leading zeros must match.
                if( otp.equals(alarmData.get("password")) ) {
                    // 키패드 제거
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's current state, so this closes it only
                    // because it is open during code entry.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    dismissAlarm();
                } else {
                    // A wrong code clears the field for another try while the alarm keeps
                    // sounding.
                    otp_view.setText("");
                    Toast.makeText(this, getString(R.string.dailycheck_not_match), Toast.LENGTH_SHORT).show();
                }
            });
            otp_view.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else btnCancellation.setVisibility(View.VISIBLE);

        phone.setOnClickListener(v -> {
            String url = "tel:"+alarmData.get("telephone");
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
        });
    }

    @OnClick(R.id.btnCancellation)
    public void onCancellationClick() {
        dismissAlarm();
    }

    /**
     * Can run more than once, since dismissAlarm and onDestroy both call it; the timer and player
     * are nulled after the first release, so later calls skip them.
     */
    public final void releaseResources() {
        if( retryTimer != null ) {
            try {
                retryTimer.cancel();
            } catch( Exception e ) {
                e.printStackTrace();
            }
            retryTimer = null;
        }
        if( vibrator != null && vibrator.hasVibrator() ) {
            vibrator.cancel();
        }
        if( mediaPlayer != null ) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void dismissAlarm() {
        // Releasing first stops the sound and vibration, and keeps the 30-second timeout from
        // firing, while the request is pending.
        releaseResources();
        LoadingDialog.getInstance().show(this);
        ApiClient.getInstance();
        ApiClient.dailyCheckApi.getDailyCheck().enqueue(new DismissCallback(this));
    }

    /**
     * The response is ignored; both helpers end in finishAffinity, which finishes this activity
     * and the ones below it in the task that share its affinity.
     */
    public static void finishAfterRequest(ActAlarm alarm, JsonObject res) {
        alarm.finishActivity();
    }

    public static void closeAfterRequest(ActAlarm alarm, JsonObject res) {
        alarm.closeAlarm();
    }

    public final void finishActivity() {
        ActivityCompat.finishAffinity(this);
    }

    public final void closeAlarm() {
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public void onResume() {
        if( alarmData.get("method").equals("password") ) {
            // The 500 ms delay lets the window settle before the code field takes focus and the
            // keyboard is forced open.
            new Handler().postDelayed(() -> {
                otp_view.requestFocus();

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }, 500);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs for both methods and uses otp_view's window token even when that view stays hidden.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(otp_view.getWindowToken(), 0);

    }

    @Override
    public void onDestroy() {
        // Covers leaving the screen without dismissal, so the timer, vibration and player are
        // stopped here too.
        releaseResources();
        super.onDestroy();
    }
}
