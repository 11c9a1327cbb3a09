/*
 * Shows a monthly quiz statistics report built from the map in the launching intent's "data"
 * extra. onCreate converts that map into a QuizResult and spreads it over three circular bars,
 * counts and labels. The dementia section appears only when the result flags it. Public handlers
 * taking a View let the user close after confirming, save the scrolling report as a PNG, and open
 * two external pages.
 */
package com.dalmezo.renewal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.material.chip.Chip;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalmezo.renewal.R;

import app.model.QuizResult;
import app.main.core.util.DateFormats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ActReport extends AppCompatActivity {
    public QuizResult result;
    /**
     * Reused for each of the three bars in turn, so after onCreate it refers to the dementia bar.
     */
    public CircleProgressBar circleBar;

    public void closeClick(View view) {
        // Builds a non-cancelable yes/no prompt: yes finishes the activity, and no only closes the
        // dialog.
        AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
        alert_box.setMessage("정말로 종료하시겠습니까?");
        alert_box.setTitle("최근 4주 통계");
        alert_box.setCancelable(false);
        alert_box.setPositiveButton("예", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1){
                finish(); //액티비티 종료
            }
        });alert_box.setNegativeButton("아니오", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int arg1){
                dialog.cancel();
            }
        });
        AlertDialog alert = alert_box.create();
        // This replaces the title set on the builder, so this is the title shown.
        alert.setTitle("종료 알림창");
        alert.show();
    }

    public void mOnCaptureClick(View view) {
            String file_name = "screenshot.png";

            View v = getWindow().getDecorView();
            ScrollView scrollView = (ScrollView) findViewById(R.id.scrollv);

            scrollView.setDrawingCacheEnabled(true);  //Enable to get drawing cache

            // The bitmap takes the full size of the scroll view's single child, not only its
            // visible part, at 4 bytes per pixel; a 1080 x 4000 child needs about 17 MB.
            int totalHeight = scrollView.getChildAt(0).getHeight();
            Bitmap source = Bitmap.createBitmap(scrollView.getChildAt(0).getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            Drawable bgDrawable = scrollView.getBackground();

            // The background is drawn first, or plain white when there is none, so empty areas are
            // not transparent in the PNG.
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);

            scrollView.draw(canvas);

            // The name is fixed, so each capture overwrites the previous screenshot in the
            // external Pictures folder.
            File saveFile = new File(Environment.getExternalStorageDirectory()+"/Pictures", file_name);

            try {
                FileOutputStream stream = new FileOutputStream(saveFile);
                // PNG is lossless, so the quality argument 90 has no effect.
                // A bitmap that cannot be encoded counts as a failed write.
                if (!source.compress(Bitmap.CompressFormat.PNG, 90, stream)) {
                    // A null file marks failure and skips the media scan and toast below.
                    saveFile = null;
                }
                stream.close();

                scrollView.setDrawingCacheEnabled(false);

            } catch(IOException  iox) {
                saveFile = null;
                iox.printStackTrace();
            }

            /*갤러리 갱신을 위한 미디어 스캔 수행*/
            if(saveFile != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                Toast.makeText(getApplicationContext(), "사진이 저장 되었습니다.", Toast.LENGTH_LONG).show();
            }
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reports);

        HashMap requestData = (HashMap) getIntent().getSerializableExtra("data");

        Gson gson = new GsonBuilder().create();
        // Gson round-trips the map through JSON so its keys fill QuizResult's fields by matching
        // name.
        result = gson.fromJson(gson.toJson(requestData), QuizResult.class);

        long nowTime = System.currentTimeMillis();
        Date date = new Date(nowTime);
        // Takes the two-digit month of the current time, e.g. March gives "03", and places it
        // before the statistics label.
        SimpleDateFormat sdfNow = new SimpleDateFormat("MM");
        String strNow = sdfNow.format(date);
        TextView month = (TextView) findViewById(R.id.month);
        month.setText(strNow.toString()+"월 퀴즈 통계");

        circleBar = (CircleProgressBar) findViewById(R.id.res_circlebar);
        circleBar.setProgress(result.response);

        circleBar = (CircleProgressBar) findViewById(R.id.ans_circlebar);
        circleBar.setProgress(result.answers);

        int demencheck = result.dementia;
        circleBar = (CircleProgressBar) findViewById(R.id.dem_circlebar);
        TextView dem_text = (TextView) findViewById(R.id.dementext);
        TextView dement_bottom = (TextView) findViewById(R.id.demenbottom);
        TableRow demenbtnwrap1 = (TableRow) findViewById(R.id.demenbtnwrap1);
        TableRow demenbtnwrap2 = (TableRow) findViewById(R.id.demenbtnwrap2);

        Chip date_text = (Chip) findViewById(R.id.tv_date);

        Calendar day = Calendar.getInstance();
        date_text.setText(DateFormats.dateFormat.format(day.getTime()));


        // A dementia value of 1 turns on the score view: the bar runs 0 to 14 and shows the raw
        // score, e.g. 9 gives "9점" in the bar and "9 / 14" below. Any other value hides the bar,
        // its label, both button rows and the score text.
        if(demencheck == 1) {
            int demenpoint = result.dementiapoint;
            circleBar.setProgress(demenpoint);
            circleBar.setMax(14);
            circleBar.setProgressFormatter(new ScoreFormatter());
            dement_bottom.setText(result.dementiapoint+" / 14");
        }else{
            circleBar.setVisibility(View.GONE);
            dem_text.setVisibility(View.GONE);
            demenbtnwrap1.setVisibility(View.GONE);
            demenbtnwrap2.setVisibility(View.GONE);
            dement_bottom.setVisibility(View.GONE);
        }

        int ans_percents = result.answers;

        TextView ans_under = (TextView) findViewById(R.id.answerunder);
        // The note under the answer rate stays visible at 50 or below and is hidden only above 50.
        if(ans_percents > 50){
            ans_under.setVisibility(View.GONE);
        }


        TextView total = (TextView) findViewById(R.id.totalquiz);
        total.setText(result.total);

        Chip rp_date = (Chip) findViewById(R.id.rp_date);
        rp_date.setText(result.date);

        TextView r_qcount = (TextView) findViewById(R.id.questioncount);
        // Responses are shown over total quizzes, and correct answers over responses, e.g. 8 / 10
        // and 6 / 8.
        r_qcount.setText(result.responsecount+" / "+result.total);

        TextView a_qcount = (TextView) findViewById(R.id.answercount);
        a_qcount.setText(result.answerscount+" / "+result.responsecount);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(result.title);

    }

    /**
     * Opens a store search page with ACTION_VIEW; the query in the link is already
     * percent-encoded.
     */
    public void appDownload(View view) {
        String link = "https://play.google.com/store/search?q=%EC%B9%98%EB%A7%A4%20%EC%B2%B4%ED%81%AC";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Opens an external facility list page with ACTION_VIEW and leaves the choice of app to the
     * system.
     */
    public void searchCenter(View view) {
        String link = "https://www.nid.or.kr/info/facility_list.aspx?gubun_str=%7C3%7C&title=&sido=&gugun=&addr=#";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Ignores max and shows only the progress number followed by the score unit.
     */
    public static final class ScoreFormatter implements CircleProgressBar.ProgressFormatter {

        @Override
        public CharSequence format(int progress, int max) {
            return String.format("%d점", (int) progress);
        }
    }
}
