/*
 * Shows an alarm-style quiz screen: it rebuilds a Question from the launching intent's "data"
 * extra, plays the default alarm sound on the alarm stream, loops a vibration pattern and starts a
 * 30-second countdown that closes the task if it runs out. refreshView picks the layout by quiz
 * type: a grid of answer cards (multiple, dementia), a text field (subjective), a 64-tile
 * find-the-picture board (img), or a scrollable exercise image with capture and close buttons
 * (demenimg). Any user interaction calls releaseResources, which stops the sound, the vibration
 * and the countdown. Tapping a picture tile reports the result to the quiz API and calls
 * startQuitCountdown, which finishes the screen about five seconds later, and onDestroy sends a
 * no-response report when nothing was answered.
 */
package com.dalmezo.renewal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dalmezo.renewal.R;

import app.util.AppUtils;
import app.alarm.ui.BaseActivity;
import app.alarm.ui.RetryCallback;
import app.alarm.ui.QuizTimerTask;
import app.model.Question;
import app.contact.dialog.LoadingDialog;
import app.network.api.ApiClient;
import app.network.BaseCallback;
import app.answer.adapter.AnswerAdapter;
import app.main.core.util.DateFormats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActQuiz extends BaseActivity {

    /**
     * Vibration timings in milliseconds, built as multiples of 50: short pulse and short gap are
     * 200, long pulse and long gap are 500, and the final entry is 1000.
     */
    public int shortPulseMs = 50 * 4;
    public int longPulseMs = 50 * 10;

    public int shortGapMs = 50 * 4;
    public int longGapMs = 50 * 10;

    public int finalPulseMs = 50 * 20;

    /**
     * Vibrator reads even indices as off and odd indices as on. This 19-entry array therefore
     * gives three 200 ms pulses, three 500 ms pulses and three 200 ms pulses, and the last 1000 ms
     * entry, at index 18, is a silent pause. One cycle lasts 2700 ms on plus 3200 ms off, 5900 ms
     * in all.
     */
    public long[] vibratePattern = {0, // 진동 시작까지 지연 시간 (0ms)
            shortPulseMs, shortGapMs, shortPulseMs,
            shortGapMs, shortPulseMs, longGapMs, longPulseMs,
            shortGapMs, longPulseMs, shortGapMs, longPulseMs,
            longGapMs, shortPulseMs, shortGapMs, shortPulseMs,
            shortGapMs, shortPulseMs, finalPulseMs};
    /**
     * Kept so that releaseResources can cancel the looping pattern started in refreshView.
     */
    public Vibrator vibrator;

    @BindView(R.id.gv)
    public GridView gv;

    @BindView(R.id.bt_submit)
    public Button bt_submit;

    @BindView(R.id.tv_question)
    public TextView tv_question;

    @BindView(R.id.tv_result)
    public TextView tv_result;

    @BindView(R.id.tv_quit)
    public TextView tv_quit;

    @BindView(R.id.metLayout)
    public TextInputLayout metLayout;

    @BindView(R.id.met)
    public TextInputEditText met;

    @BindView(R.id.cate)
    public TextView cate;

    @BindView(R.id.cate2)
    public TextView cate2;

    @BindView(R.id.img_parent_box)
    public LinearLayout img_parent_box;

    @BindView(R.id.tv_date)
    public Chip tv_date;

    @BindView(R.id.tv_date2)
    public Chip tv_date2;

    @BindView(R.id.circleView)
    public CircleProgressView mCircleView;

    @BindView(R.id.imgQ)
    public ImageView imgQ;

    @BindView(R.id.img_wrap)
    public LinearLayout img_wrap;

    @BindView(R.id.line0)
    public LinearLayout line0;

    @BindView(R.id.line1)
    public LinearLayout line1;

    @BindView(R.id.line2)
    public LinearLayout line2;

    @BindView(R.id.line3)
    public LinearLayout line3;

    @BindView(R.id.line4)
    public LinearLayout line4;

    @BindView(R.id.line5)
    public LinearLayout line5;

    @BindView(R.id.line6)
    public LinearLayout line6;

    @BindView(R.id.line7)
    public LinearLayout line7;

    @BindView(R.id.btn_suc)
    public ImageView btn_suc;

    @BindView(R.id.demen_iv)
    public ImageView demen_iv;

    @BindView(R.id.demenimg_wrap)
    public HorizontalScrollView demenimg_wrap;

    @BindView(R.id.capture)
    public Button capture;

    @BindView(R.id.img_result)
    public TextView img_result;

    @BindView(R.id.demenimg_close_btn)
    public Button demenimg_close_btn;

    @BindView(R.id.qs_wrap)
    public ScrollView qs_wrap;

    @BindView(R.id.qz_text)
    public TextView qz_text;

    /**
     * Plays the default alarm tone. releaseResources releases it and sets it to null.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Taken from the quiz's count and used as both the maximum and the starting value of the
     * progress circle.
     */
    public int remainingCount;
    /**
     * Closes the whole task after 30 seconds unless it is cancelled first. It is null once
     * released.
     */
    public CountDownTimer countDownTimer;
    /**
     * Zero-based grid positions the user has picked. For single-answer quizzes it is replaced with
     * a one-item list on every tap.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * Created once in onResume and cancelled when the progress circle reaches zero.
     */
    public Timer refreshTimer;

    /**
     * Guard that lets startQuitCountdown start its timer only once.
     */
    public boolean finished = false;
    public Question quizData;
    /**
     * Seconds left before the screen closes, decremented once per tick.
     */
    public int quitCountdown = 5;
    /**
     * Set true in this class only by the picture-tile handlers. When it is true, onDestroy skips
     * the no-response report.
     */
    public boolean answered = false;
    /**
     * Zero-based indices parsed from the one-based "correct" list. Its size decides between
     * tap-to-submit and multi-select behaviour.
     */
    public ArrayList<Integer> correctPositions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_problem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_right_out);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The one-second progress timer stops with the screen.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // Reports how the screen is left. An unanswered picture or grid quiz sends
        // getQuizNoResponse, preceded by getDailyCheckFail when retry is 2 or more. The exercise
        // type always sends the daily-check call. retry must parse as an integer.
        if (quizData.type.equals("img")) {
            if (answered) {
            } else {
                // Example: a retry of "2" sends getDailyCheckFail and then the no-response report,
                // while "1" sends only the report.
                if (Integer.parseInt(quizData.retry) >= 2) {
                    ApiClient.getInstance().quizApi.getDailyCheckFail().enqueue(new RetryCallback(this));
                }
                submitSessionEnd();
            }
        } else if (quizData.type.equals("demenimg")) {
            submitDemenimgSession();

        } else {
            if (answered) {

            } else {
                if (Integer.parseInt(quizData.retry) >= 2) {
                    ApiClient.getInstance().quizApi.getDailyCheckFail().enqueue(new RetryCallback(this));
                }
                submitSessionEnd();

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Silences the alarm and drops the 30-second auto-close whenever the screen becomes
        // visible. releaseResources already cancels and nulls the countdown, so the extra cancel
        // is wrapped in a try to keep a null timer from crashing.
        releaseResources();
        try {
            countDownTimer.cancel();
        } catch (Exception e) {

        }
        countDownTimer = null;
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch, key or trackball event counts as a response to the alarm, so sound, vibration
        // and the auto-close countdown all stop.
        releaseResources();
        try {
            countDownTimer.cancel();
        } catch (Exception e) {

        }
        countDownTimer = null;
    }


    @Override
    public void onResume() {
        super.onResume();

        // The null check keeps a resume after a pause from starting a second timer. The task runs
        // at once and then every 1000 ms.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new QuizTimerTask(this), 0, 1000);
        }
    }


    @Override
    public void refreshView() {
        // The extra arrives as a nested map, so it is turned back into JSON and parsed into
        // Question to get typed fields.
        HashMap<String, HashMap> data = (HashMap) getIntent().getSerializableExtra("data");
        Gson gson = new GsonBuilder().create();
        quizData = gson.fromJson(gson.toJson(data), Question.class);
        remainingCount = quizData.count;



        // 30000 ms in total with 1000 ms ticks. Only onFinish acts, closing every activity in this
        // task if no interaction has cancelled the timer first.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                releaseResources();
                ActivityCompat.finishAffinity(ActQuiz.this);
            }
        };
        countDownTimer.start();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // A repeat index of 0 loops the whole pattern until vibrator.cancel runs in
            // releaseResources.
            vibrator.vibrate(vibratePattern, 0);
        }

        // The alarm stream is raised to its maximum, and the player's own volume scales it: a
        // volume of "7" gives 0.7 on both channels. A failure, such as a non-numeric volume or an
        // unavailable tone, is logged and the quiz continues without sound.
        try {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            am.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, AudioManager.FLAG_PLAY_SOUND);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setDataSource(this, Uri.parse(Settings.System.DEFAULT_ALARM_ALERT_URI.toString()));
            float volume = Float.parseFloat(quizData.volume) / 10f;
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The circle starts full. When a change brings it to zero or below, the per-second timer
        // stops and the closing countdown begins.
        mCircleView.setMaxValue(remainingCount);
        mCircleView.setValue(remainingCount);
        mCircleView.setOnProgressChangedListener(value -> {
            if (value <= 0) {
                refreshTimer.cancel();
                startQuitCountdown();
            }
        });


        cate.setText(quizData.cate);

        tv_date.setText(DateFormats.dateFormat.format(Calendar.getInstance().getTime()));
        tv_date2.setText(DateFormats.dateFormat.format(Calendar.getInstance().getTime()));

        // strip links from the question text
        String question = quizData.question;
        Matcher matcher = Pattern.compile("((https?|ftp|gopher|telnet|file|Unsure|http):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)",
                Pattern.CASE_INSENSITIVE).matcher(question);
        while (matcher.find()) {
            question = question.replace(matcher.group(), "").trim();
        }
        tv_question.setText(String.format(getString(R.string.question), question));
        // Image URLs are looked up in the original question, before links were stripped, and only
        // the first one is loaded.
        ArrayList<String> list = (ArrayList<String>) AppUtils.findImageUrls(quizData.question);

        if (list.size() > 0) {
            imgQ.setVisibility(View.VISIBLE);
            Glide.with(this).load(list.get(0)).into(imgQ);
        }
        // Answers are "|"-separated labels, and correct is a comma list of one-based positions, so
        // "2,4" becomes [1, 3]. A non-numeric entry throws.
        if (quizData.type.equals("multiple") || quizData.type.equals("dementia")) {
            gv.setVisibility(View.VISIBLE);
            metLayout.setVisibility(View.GONE);
            tv_result.setText(quizData.type.equals("multiple") ? getString(R.string.guide_multiple) : "예, 아니오를 클릭해주세요.");
            String[] tempArray = quizData.answers.split("\\|");
            AnswerAdapter adapter = new AnswerAdapter(this, tempArray);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(onItemClickListener);
            String[] correctPosArray = quizData.correct.split(",");
            for (String str : correctPosArray) {
                correctPositions.add(Integer.parseInt(str) - 1);
            }

            // With a single correct answer the submit button is collapsed to zero height, because
            // onItemClickListener submits on the first tap.
            if (correctPositions.size() == 1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bt_submit.getLayoutParams();
                params.height = 0;
                bt_submit.setLayoutParams(params);
            }

        } else if (quizData.type.equals("subjective")) {
            gv.setVisibility(View.GONE);
            metLayout.setVisibility(View.VISIBLE);
            tv_result.setText(getString(R.string.guide_subject));
            // Typing raises the submit button to full opacity. Clearing the text does not dim it
            // again.
            met.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    bt_submit.setAlpha(1f);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            metLayout.requestFocus();

        } else if (quizData.type.equals("img")) {

            // Chooses the drawable pair used below: "picture"+picturecount for the single odd tile
            // and the same name with "_find" for the other 63.
            String picturecount = quizData.picturecount;


            cate2.setText(quizData.cate);
            img_wrap.setVisibility(View.VISIBLE);
            metLayout.setVisibility(View.GONE);
            bt_submit.setVisibility(View.GONE);
            qs_wrap.setVisibility(View.GONE);

            final ImageView[] images = new ImageView[64];

            final int maxValue = 64;

            // Random tile in 0..63 that gets the odd picture. Each click handler captures it as
            // answer1.
            int answerIndex = new Random().nextInt(maxValue);


            // Tiles fill rows of eight: 0–7 go to line1, 8–15 to line2, and so on through 40–47 to
            // line6, then 48–55 go to line0 and 56–63 to line7. Tile 50, for example, lands in
            // line0.
            for (int i = 0; i < maxValue; i++) {
                LinearLayout lm = line1;
                if (i < 8) {
                    lm = line1;
                } else if (i < 16) {
                    lm = line2;
                } else if (i < 24) {
                    lm = line3;
                } else if (i < 32) {
                    lm = line4;
                } else if (i < 40) {
                    lm = line5;
                } else if (i < 48) {
                    lm = line6;
                } else if (i < 56) {
                    lm = line0;
                } else {
                    lm = line7;
                }
                final int answer1 = answerIndex;

                if (i == answerIndex) {
                    // 계산한 랜덤 값이 현재 반복문의 값과 일치하는지 확인

                    String picturename = "@drawable/picture" + picturecount;
                    // getIdentifier resolves the drawable by name at run time within this app's
                    // package.
                    int imageResource = getResources().getIdentifier(picturename, "drawable", getPackageName());

                    images[i] = new ImageView(this); // 이미지 뷰 생성
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1.0f;

                    images[i].setLayoutParams(params); // 이미지 크기 조절

                    // Marks the answer tile by placing btn_suc at the row's offset plus the tile's
                    // offset inside the row. It then reports success and the session, starts the
                    // closing countdown and removes every tile's listener so only the first tap
                    // counts. The array is full before any tap arrives, because this loop finishes
                    // before input is handled.
                    images[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinearLayout l_line = (LinearLayout) images[answer1].getParent();
                            float x_line = l_line.getX();
                            float y_line = l_line.getY();

                            ImageView targetL = images[answer1];
                            float x = targetL.getX();
                            float y = targetL.getY();

                            float final_x = x_line + x;
                            float final_y = y_line + y;

                            btn_suc.setVisibility(View.VISIBLE);
                            btn_suc.setX(final_x);
                            btn_suc.setY(final_y);
                            Log.d("location", "finalx : : " + final_x + "  finaly : " + final_y);

                            img_result.setText("정답 입니다!");
                            submitCorrectAnswer();
                            submitDemenimgSession();
                            startQuitCountdown();

                            for (int i = 0; i < images.length; i++) {
                                images[i].setOnClickListener(null);
                            }
                            answered = true;
                        }
                    });

                    images[i].setImageResource(imageResource);

                    lm.addView(images[i]);

                } else {
                    images[i] = new ImageView(this); // 이미지 뷰 생성
                    String picturename = "@drawable/picture" + picturecount + "_find";
                    int imageResource = getResources().getIdentifier(picturename, "drawable", getPackageName());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.weight = 1.0f;

                    images[i].setLayoutParams(params); // 이미지 크기 조절
                    // A wrong tap still moves btn_suc onto the answer tile, showing where it was.
                    // It then reports the miss and closes the board the same way a correct tap
                    // does.
                    images[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            LinearLayout l_line = (LinearLayout) images[answer1].getParent();
                            float x_line = l_line.getX();
                            float y_line = l_line.getY();


                            ImageView targetL = images[answer1];
                            float x = targetL.getX();
                            float y = targetL.getY();

                            btn_suc.setVisibility(View.VISIBLE);
                            btn_suc.setX(x_line + x);
                            btn_suc.setY(y_line + y);

                            img_result.setText("틀렸습니다!");
                            submitWrongAnswer();
                            submitDemenimgSession();
                            startQuitCountdown();
                            for (int i = 0; i < images.length; i++) {
                                images[i].setOnClickListener(null);
                            }
                            answered = true;
                        }
                    });
                    images[i].setImageResource(imageResource);


                    lm.addView(images[i]);

                }

            }


        } else if (quizData.type.equals("demenimg")) {
            // The exercise type hides the quiz, the board and the progress circle, and shows the
            // "ex"+picturecount drawable with capture and close buttons. There is no answer to
            // give.
            String picturecount = quizData.picturecount;
            cate2.setText(quizData.cate);
            img_wrap.setVisibility(View.VISIBLE);
            metLayout.setVisibility(View.GONE);
            bt_submit.setVisibility(View.GONE);
            qs_wrap.setVisibility(View.GONE);
            mCircleView.setVisibility(View.GONE);

            img_parent_box.setVisibility(View.GONE);
            demenimg_wrap.setVisibility(View.VISIBLE);
            capture.setVisibility(View.VISIBLE);
            demenimg_wrap.setHorizontalScrollBarEnabled(true);
            demenimg_close_btn.setVisibility(View.VISIBLE);
            qz_text.setText("치매 예방에 도움이 되는 운동이라고 하니 따라해보시기 바랍니다. ");
            String packName = "@drawable/ex" + picturecount;
            int imagerestore = getResources().getIdentifier(packName, "drawable", getPackageName());
            demen_iv.setImageResource(imagerestore);
        }

    }
// capture check

    public void mOnCaptureClick(View v) {

        View v1 = getWindow().getDecorView();
        // Draws demen_iv at its laid-out size into a new bitmap, over its background or over plain
        // white, and writes it to screenshot.png in the Pictures folder of external storage. Each
        // capture replaces the previous file.
        ImageView view =   findViewById(R.id.demen_iv);
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
// Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            // does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
// draw the view on the canvas
        view.draw(canvas);

        File mPath = new File(Environment.getExternalStorageDirectory() + "/Pictures", "screenshot.png");
        try {
            FileOutputStream fos = new FileOutputStream(mPath);

            // For PNG the quality value 90 is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            view.setDrawingCacheEnabled(false);
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the path here means neither the media scan nor a toast follows a failed
            // write.
            mPath = null;
        }

        if (mPath != null) {
            try {
                // The media-scanner broadcast lets the gallery list the new file. The toast
                // confirms the save.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mPath)));
                Toast.makeText(getApplicationContext(), "사진이 갤러리에 저장 되었습니다.", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "사진 접근 권한을 추가해주세요.", Toast.LENGTH_LONG).show();
            }
        }

    }

    //치매예방페이지 닫기
    public void demenimg_close(View v) {//닫기버튼


        // Asks for confirmation, and the back key or an outside tap cannot dismiss the dialog. Yes
        // finishes the screen, which makes onDestroy send the session call. No only closes the
        // dialog.
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(ActQuiz.this);
        alert_confirm.setMessage("정말로 종료하시겠습니까?").setTitle("치매예방 운동").setCancelable(false).setPositiveButton("예",
                new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 'YES'

                        finish();


                    }
                }).setNegativeButton("아니오",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 'No'
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alert_confirm.create();
        // This title replaces the one set on the builder.
        alert.setTitle("종료 알림창");
        alert.show();
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // One correct answer: every card currently shown is dimmed, the tapped one is
            // highlighted, it becomes the only selection, and the submit button is clicked at
            // once.
            if (correctPositions.size() == 1) {
                for (int i = 0; i < gv.getChildCount(); i++) {
                    setCardState(gv.getChildAt(i), 0);
                }
                setCardState(view, 1);
                selectedPositions = new ArrayList<>();
                selectedPositions.add(position);
                bt_submit.performClick();
            } else {
                // Several correct answers: taps toggle cards, and a new pick is refused once as
                // many cards are selected as there are correct answers. For example, with two
                // correct answers a third different tap is ignored.
                boolean selected = false;
                for (int i = 0; i < selectedPositions.size(); i++) {
                    if (selectedPositions.get(i) == position) {
                        selected = true;
                        break;
                    }
                }
                if (!selected) {
                    if (selectedPositions.size() >= correctPositions.size()) {
                        return;
                    }
                }

                // Deselecting the last picked card dims the submit button to half opacity.
                // Deselecting any other card changes nothing else.
                if (selected) {
                    setCardState(view, 0);
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        if (selectedPositions.get(i) == position) {
                            selectedPositions.remove(i);
                            break;
                        }
                    }
                    if (selectedPositions.size() == 0) {
                        bt_submit.setAlpha(0.5f);
                    } else {
                        return;
                    }
                } else {
                    setCardState(view, 1);
                    selectedPositions.add(position);
                    bt_submit.setAlpha(1f);
                }
            }
        }
    };

    /**
     * State 0 is unselected (white, gray stroke, 30% opacity), 1 is selected (white, primary
     * stroke), and 2 is filled with the primary color and white text. States 0 and 1 then reset
     * the text color, 2 returns early to keep its white text, and any other value changes nothing.
     */
    public void setCardState(View view, int state) {
        MaterialCardView card = view.findViewById(R.id.card);
        TextView tv = view.findViewById(R.id.tv);
        switch (state) {
            case 1:
                card.setCardBackgroundColor(Color.WHITE);
                card.setStrokeColor(getResources().getColor(R.color.colorPrimary));
                card.setAlpha(1f);
                break;
            case 2:
                card.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                card.setStrokeColor(getResources().getColor(R.color.colorPrimary));
                card.setAlpha(1f);
                tv.setTextColor(Color.WHITE);
                return;
            case 0:
                card.setCardBackgroundColor(Color.WHITE);
                card.setStrokeColor(getResources().getColor(android.R.color.darker_gray));
                card.setAlpha(.3f);
                break;
            default:
                return;
        }
        tv.setTextColor(getResources().getColor(R.color.colorText));
    }


    /**
     * Shows the shared loading dialog, then sends the daily-check call. The success handler is
     * empty, so the response is not used here.
     */
    public final void submitDemenimgSession() {
        LoadingDialog.getInstance().show(this);
        ApiClient.getInstance().quizApi.getDailyCheck().enqueue(new BaseCallback<JsonObject>(true) {
            @Override
            public void onSuccess(JsonObject response) {
            }
        });
    }

    /**
     * Same steps as submitDemenimgSession, but sends getQuizFail with the question's parsed id.
     */
    public final void submitWrongAnswer() {
        LoadingDialog.getInstance().show(this);
        ApiClient.getInstance().quizApi.getQuizFail(quizData.parseIntId()).enqueue(new BaseCallback<JsonObject>(true) {
            @Override
            public void onSuccess(JsonObject response) {
            }
        });
    }

    /**
     * Same steps, but sends getQuizSuccess with the question's parsed id.
     */
    public final void submitCorrectAnswer() {
        LoadingDialog.getInstance().show(this);
        ApiClient.getInstance().quizApi.getQuizSuccess(quizData.parseIntId()).enqueue(new BaseCallback<JsonObject>(true) {
            @Override
            public void onSuccess(JsonObject response) {
            }
        });
    }

    /**
     * Same steps, but sends getQuizNoResponse. onDestroy calls it when no answer was recorded.
     */
    public final void submitSessionEnd() {
        LoadingDialog.getInstance().show(this);
        ApiClient.getInstance().quizApi.getQuizNoResponse(quizData.parseIntId()).enqueue(new BaseCallback<JsonObject>(true) {
            @Override
            public void onSuccess(JsonObject response) {
            }
        });
    }

    /**
     * Stops the countdown, the vibration and the sound. Each field is checked first, and the timer
     * and player are set to null, so a second call skips them.
     */
    public final void releaseResources() {
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            countDownTimer = null;
        }
        if (vibrator != null) {
            if (vibrator.hasVibrator()) {
                vibrator.cancel();
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Runs at most once per screen: the first call sets finished, shows tv_quit and ticks every
     * second. Starting from 5, the ticks show 5, 4, 3, 2, 1, and the sixth tick, about five
     * seconds in, cancels the task and finishes the screen with a slide-out animation.
     */
    public final void startQuitCountdown() {
        if (finished) {
            return;
        }
        finished = true;
        tv_quit.setVisibility(View.VISIBLE);
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {


                // Each tick is posted to the UI thread, so views and quitCountdown change on one
                // thread only. cancel() here belongs to the enclosing TimerTask and stops further
                // ticks.
                runOnUiThread(() -> {
                    if (quitCountdown <= 0) {
                        cancel();
                        finish();
                        overridePendingTransition(R.anim.anim_slide_left_in, R.anim.anim_slide_left_out);
                    }

                    // For the picture board, the number is not written into tv_quit.
                    if (quizData.getType().equals("img")) {


                    } else {
                        tv_quit.setText(String.format(getString(R.string.guide_quit), quitCountdown));
                    }
                    quitCountdown--;
                });

            }
        }, 0, 1000);


    }

}
