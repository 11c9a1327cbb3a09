/*
 * Opens ActReport with a month's quiz figures as extras and checks the text and visibility it
 * shows. It then checks the capture, the two outside links and the confirmation before closing.
 * report varies only the dementia flag and the answers figure; every other extra is fixed.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalmezo.renewal.activity.ActReport;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportTest extends HostedCase {

    private ActReport report(String dementia, String answers) {
        // With total 20, responsecount 16 and answerscount 9, the screen reads 16 / 20 and 9 / 16.
        // dementiapoint 9 is shown over 14, a figure that is not among the extras.
        return start(ActReport.class, "response", "80", "answers", answers, "title", "김철수 님의 퀴즈 통계",
                "responsecount", "16", "answerscount", "9", "total", "20", "date", "2026.11.16 ~ 2026.12.13",
                "dementia", dementia, "dementiapoint", "9");
    }

    private static String text(ActReport report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMonthsStatsWithTheDementiaSectionWhenFlagged() {
        ActReport report = report("1", "45");
        // The month header follows the current date, so the expected text is built at run time.
        assertEquals(new SimpleDateFormat("MM").format(new Date()) + "월 퀴즈 통계", text(report, R.id.month));
        assertEquals("김철수 님의 퀴즈 통계", text(report, R.id.title));
        assertEquals("20", text(report, R.id.totalquiz));
        assertEquals("16 / 20", text(report, R.id.questioncount));
        assertEquals("9 / 16", text(report, R.id.answercount));
        assertEquals("2026.11.16 ~ 2026.12.13", text(report, R.id.rp_date));
        assertEquals("9 / 14", text(report, R.id.demenbottom));
        assertEquals(View.VISIBLE, report.findViewById(R.id.dem_circlebar).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.demenbtnwrap1).getVisibility());
        assertEquals("45 is below half", View.VISIBLE, report.findViewById(R.id.answerunder).getVisibility());

        // Flag 0 hides the dementia parts, and an answers figure of 51 hides the below-half notice
        // that 45 showed.
        ActReport unflagged = report("0", "51");
        assertEquals(View.GONE, unflagged.findViewById(R.id.dem_circlebar).getVisibility());
        assertEquals(View.GONE, unflagged.findViewById(R.id.dementext).getVisibility());
        assertEquals(View.GONE, unflagged.findViewById(R.id.demenbtnwrap2).getVisibility());
        assertEquals(View.GONE, unflagged.findViewById(R.id.answerunder).getVisibility());
    }

    @Test
    public void savesACaptureClosesOnConfirmAndOpensTheLinks() {
        ActReport report = report("1", "80");
        // These handlers are called directly with a null view, which works only while they ignore
        // that argument.
        report.mOnCaptureClick(null);
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/screenshot.png");
        assertTrue(saved.length() > 0);

        report.appDownload(null);
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted().getAction());
        report.searchCenter(null);
        assertTrue(Host.nextStarted().getDataString().startsWith("https://www.nid.or.kr/"));

        report.closeClick(null);
        AlertDialog confirm = (AlertDialog) Host.openDialog();
        assertEquals("정말로 종료하시겠습니까?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs the dialog's click handling before isFinishing is read. The negative button
        // leaves the report open.
        idle();
        assertTrue(!report.isFinishing());
        report.closeClick(null);
        ((AlertDialog) Host.openDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(report.isFinishing());
    }
}
