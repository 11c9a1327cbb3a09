/*
 * Wires the quiz screen's views into the ActQuiz target and handles answer submission. The
 * constructor looks up each required view in the inflated layout, stores it in the target's
 * fields, and attaches one debounced click handler to the submit button. The handler grades the
 * answer from the target's state: grid selections for multiple and dementia quizzes, and the text
 * field for any other type. It reports the outcome through the target's submit methods or the
 * dementia API. Then it animates the result, starts the quit countdown and detaches the grid and
 * button listeners, so one quiz takes one answer.
 */
package com.dalmezo.renewal.activity;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalmezo.renewal.App;
import com.dalmezo.renewal.R;

import app.alarm.ui.DementiaCorrectCallback;
import app.alarm.ui.DementiaWrongCallback;
import app.contact.dialog.LoadingDialog;
import app.network.api.ApiClient;

/**
 * Each lookup throws when a view id is missing or has another type, so the layout must contain
 * every view named here.
 */
public class ActQuiz_ViewBinding implements Unbinder {
    public ActQuiz_ViewBinding(ActQuiz target, View source) {
        target.mCircleView = Utils.findRequiredViewAsType(source, R.id.circleView, "field 'mCircleView'", CircleProgressView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", Chip.class);
        target.tv_date2 = Utils.findRequiredViewAsType(source, R.id.tv_date2, "field 'tv_date2'", Chip.class);
        target.cate = Utils.findRequiredViewAsType(source, R.id.cate, "field 'cate'", TextView.class);
        target.cate2 = Utils.findRequiredViewAsType(source, R.id.cate2, "field 'cate2'", TextView.class);
        target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
        target.imgQ = Utils.findRequiredViewAsType(source, R.id.imgQ, "field 'imgQ'", ImageView.class);
        target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
        target.img_result = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'img_result'", TextView.class);
        target.qs_wrap = Utils.findRequiredViewAsType(source, R.id.qs_wrap, "field 'qs_wrap'", ScrollView.class);
        target.img_wrap = Utils.findRequiredViewAsType(source, R.id.img_wrap, "field 'img_wrap'", LinearLayout.class);
        target.line0 = Utils.findRequiredViewAsType(source, R.id.line0, "field 'line0'", LinearLayout.class);
        target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", LinearLayout.class);
        target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", LinearLayout.class);
        target.line3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'line3'", LinearLayout.class);
        target.line4 = Utils.findRequiredViewAsType(source, R.id.line4, "field 'line4'", LinearLayout.class);
        target.line5 = Utils.findRequiredViewAsType(source, R.id.line5, "field 'line5'", LinearLayout.class);
        target.line6 = Utils.findRequiredViewAsType(source, R.id.line6, "field 'line6'", LinearLayout.class);
        target.line7 = Utils.findRequiredViewAsType(source, R.id.line7, "field 'line7'", LinearLayout.class);
        // required in the layout, but not kept in a field
        RelativeLayout pictureWrap = Utils.findRequiredViewAsType(source, R.id.picture_wrap, "field 'picture_wrap'", RelativeLayout.class);
        target.metLayout = Utils.findRequiredViewAsType(source, R.id.metLayout, "field 'metLayout'", TextInputLayout.class);
        target.met = Utils.findRequiredViewAsType(source, R.id.met, "field 'met'", TextInputEditText.class);
        target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
        target.tv_quit = Utils.findRequiredViewAsType(source, R.id.tv_quit, "field 'tv_quit'", TextView.class);
        target.qz_text = Utils.findRequiredViewAsType(source, R.id.qz_text, "field 'qz_text'", TextView.class);
        View view;
        // The submit button is fetched untyped first so the same View can be cast into bt_submit
        // and also receive the click listener.
        view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'onClickBtSubmit'");
        target.bt_submit = Utils.castView(view, R.id.bt_submit, "field 'bt_submit'", Button.class);
        // DebouncingOnClickListener ignores further clicks until its re-enable task runs on the
        // main thread, so a fast double tap is graded once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This runs before any check, so it also happens on the early returns below when
                // nothing is selected or the field is empty.
                target.submitDemenimgSession();
                if (target.quizData.type.equals("multiple") || target.quizData.type.equals("dementia")) {
                    // With no selection the click is ignored and the button stays live for another
                    // try.
                    if (target.selectedPositions.size() == 0)
                        return;

                    // Fewer picks than correct answers shows a prompt to select all and keeps the
                    // button live; for example, 1 pick against 2 correct cards returns here.
                    if (target.selectedPositions.size() < target.correctPositions.size()) {
                        Toast.makeText(App.instance, R.string.please_select_all, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The answer counts as correct when every selected index is among the correct
                    // ones: with correct {1,3}, picking {1,3} passes, while picking {1,2} fails at
                    // 2 and stops the loop.
                    boolean correct = true;
                    for (int i : target.selectedPositions) {
                        if (!target.correctPositions.contains(i)) {
                            correct = false;
                            break;
                        }
                    }
                    // Dementia quizzes show a fixed completion message instead of right or wrong,
                    // and report the outcome to the server by quiz id; the loading dialog is shown
                    // first and the callback is given the activity.
                    if(target.quizData.type.equals("dementia")){
                        target.tv_result.setText("답변 완료!");
                        if(correct) {
                            LoadingDialog.getInstance().show(target);
                            ApiClient.getInstance().quizApi
                                    .getDemenSuccess(target.quizData.parseIntId())
                                    .enqueue(new DementiaCorrectCallback(target));
                        }else {
                            LoadingDialog.getInstance().show(target);
                            ApiClient.getInstance().quizApi
                                    .getDemenFail(target.quizData.parseIntId())
                                    .enqueue(new DementiaWrongCallback(target));
                        }

                    }else {
                        if (correct) {
                            target.tv_result.setText(R.string.guide_correct);
                            target.submitCorrectAnswer();
                        } else {
                            // The message is filled with the stored correct answer text, and each
                            // correct card is then redrawn with state 2 to mark it.
                            target.tv_result.setText(String.format(target.getString(R.string.ans_multiple), target.quizData.correct));
                            target.submitWrongAnswer();
                            for (int i : target.correctPositions) {
                                target.setCardState(target.gv.getChildAt(i), 2);
                            }
                        }
                    }
                } else {
                    // this quiz type is subject
                    if (target.met.getText().toString().equals(""))
                        return;

                    // Spaces are stripped from both strings before comparing, so "New York"
                    // matches "NewYork"; letter case and other whitespace still count.
                    if (!target.met.getText().toString().replaceAll(" ", "").equals(target.quizData.correct.replaceAll(" ", ""))) {
                        target.tv_result.setText(String.format(target.getString(R.string.ans_subject), target.quizData.correct));
                        target.submitWrongAnswer();
                    } else {
                        target.tv_result.setText(R.string.guide_correct);
                        target.submitCorrectAnswer();
                    }
                }
                // Every path that reaches this point has accepted an answer; the result text fades
                // in over 1200 ms.
                YoYo.with(Techniques.FadeIn)
                        .duration(1200)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(target.tv_result);
                target.startQuitCountdown();
                // Detaching both listeners and setting answered lock the screen so the same quiz
                // cannot be answered twice.
                target.gv.setOnItemClickListener(null);
                v.setOnClickListener(null);
                target.answered = true;
            }
        });
        target.capture = Utils.findRequiredViewAsType(source, R.id.capture, "field 'capture'", Button.class);
        target.demenimg_close_btn = Utils.findRequiredViewAsType(source, R.id.demenimg_close_btn, "field 'demenimg_close_btn'", Button.class);
        target.btn_suc = Utils.findRequiredViewAsType(source, R.id.btn_suc, "field 'btn_suc'", ImageView.class);
        target.demen_iv = Utils.findRequiredViewAsType(source, R.id.demen_iv, "field 'demen_iv'", ImageView.class);
        target.demenimg_wrap = Utils.findRequiredViewAsType(source, R.id.demenimg_wrap, "field 'demenimg_wrap'", HorizontalScrollView.class);
        target.img_parent_box = Utils.findRequiredViewAsType(source, R.id.img_parent_box, "field 'img_parent_box'", LinearLayout.class);
    }

    /**
     * The body clears nothing, so the target keeps its view fields after unbinding.
     */
    @Override
    public void unbind() {

    }
}
