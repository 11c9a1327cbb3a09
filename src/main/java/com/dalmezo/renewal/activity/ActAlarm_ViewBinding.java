/*
 * Binds ActAlarm's views from the inflated layout to its public fields and wires the cancel button
 * to onCancellationClick. Every lookup is required, so a missing id or a view of the wrong type
 * makes the constructor throw.
 */
package com.dalmezo.renewal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmezo.renewal.R;
import com.mukesh.OtpView;

public class ActAlarm_ViewBinding implements Unbinder {
  public ActAlarm_ViewBinding(ActAlarm target, View source) {
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ImageView.class);
    // the activity keeps no field for tvApp; the lookup only checks that the view exists
    TextView tvApp = Utils.findRequiredViewAsType(source, R.id.tvApp, "field 'tvApp'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvAmPm = Utils.findRequiredViewAsType(source, R.id.tvAmPm, "field 'tvAmPm'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tvTime2, "field 'tvTime2'", TextView.class);
    target.tvAmPm2 = Utils.findRequiredViewAsType(source, R.id.tvAmPm2, "field 'tvAmPm2'", TextView.class);
    target.otp_view = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otp_view'", OtpView.class);
    View view;
    // The button is looked up once and used both for the field cast and for the listener, so an
    // error message names both uses.
    view = Utils.findRequiredView(source, R.id.btnCancellation, "field 'btnCancellation' and method 'onCancellationClick'");
    target.btnCancellation = Utils.castView(view, R.id.btnCancellation, "field 'btnCancellation'", Button.class);
    // The debouncing listener ignores clicks that follow too closely on one it has just handled,
    // so a quick double tap calls onCancellationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancellationClick();
      }
    });
  }

  /**
   * Nothing is cleared here, so the fields and the click listener stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
