/*
 * Drives ActQuiz under Robolectric with a question given as extras, then checks both the screen
 * and what reaches the test server as quiz results and daily checks. quizController fills in
 * default extras around the caller's type, answers and correct value, pick taps a grid cell, and
 * assertSent waits for the server and then compares. The server's lists keep growing across every
 * activity a test opens, so a later assertSent names everything sent so far, such as
 * success/12,fail/12.
 */
package com.dalmezo.renewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.dalmezo.renewal.activity.ActQuiz;
import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class QuizTest extends HostedCase {

    private ActQuiz quiz(String type, String answers, String correct, String... more) {
        return quizController(type, answers, correct, more).get();
    }

    /**
     * The list alternates extra names and values. The default id q_12 is why expected results end
     * in /12. Pairs in more come after the defaults, so a pair such as count 1 repeats a key
     * already given.
     */
    private ActivityController<ActQuiz> quizController(String type, String answers, String correct, String... more) {
        List<String> data = new ArrayList<>(Arrays.asList("id", "q_12", "type", type, "question", "다음 중 과일은?",
                "answers", answers, "correct", correct, "count", "30", "cate", "기억력", "retry", "0", "volume", "5"));
        data.addAll(Arrays.asList(more));
        return controller(ActQuiz.class, data.toArray(new String[0]));
    }

    /**
     * The position doubles as the item id. A child must already be laid out at that position,
     * since getChildAt gives null otherwise.
     */
    private static void pick(ActQuiz quiz, int position) {
        quiz.gv.performItemClick(quiz.gv.getChildAt(position), position, position);
    }

    /** Waits until the server holds exactly these quiz results and daily checks. */
    private void assertSent(String quizResults, String dailyChecks) {
        // Waits for the two lists together to reach the number of comma-split entries. The set
        // comparison then ignores order and repeats, so done sent by two activities matches a
        // single done.
        Host.waitFor(() -> server.quizResults.size() + server.dailyChecks.size() >= quizResults.split(",").length + dailyChecks.split(",").length);
        assertEquals(set(quizResults), new HashSet<>(server.quizResults));
        assertEquals(set(dailyChecks), new HashSet<>(server.dailyChecks));
    }

    private static HashSet<String> set(String csv) {
        // Splitting an empty string would give one empty element, so empty input maps to an empty
        // set.
        return csv.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(csv.split(",")));
    }

    @Test
    public void aSingleAnswerIsGradedOnTapAndAnswerImagesShow() {
        // correct is 1-based: 2 names the image address, which sits at grid position 1.
        ActQuiz quiz = quiz("multiple", "사과|https://img.example/pear.png|포도", "2");
        assertEquals("Q. 다음 중 과일은?", quiz.tv_question.getText().toString());
        View imageAnswer = quiz.gv.getChildAt(1);
        assertEquals(View.VISIBLE, imageAnswer.findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, imageAnswer.findViewById(R.id.tv).getVisibility());
        // With one right answer, the submit button is collapsed to zero height and a tap grades at
        // once.
        assertEquals(0, quiz.bt_submit.getLayoutParams().height);

        pick(quiz, 1);
        assertEquals(app.getString(R.string.guide_correct), quiz.tv_result.getText().toString());
        assertTrue(quiz.answered);
        assertEquals(View.VISIBLE, quiz.tv_quit.getVisibility());
        assertSent("success/12", "done");
    }

    @Test
    public void severalAnswersNeedAllPicksAndWrongPicksShowTheRightOnes() {
        ActQuiz quiz = quiz("multiple", "사과|배|당근|포도", "1,4");
        pick(quiz, 0);
        // Submitting one pick out of two only raises a toast; idle lets the toast post before it
        // is read.
        quiz.bt_submit.performClick();
        idle();
        assertEquals(app.getString(R.string.please_select_all), ShadowToast.getTextOfLatestToast());
        assertTrue(!quiz.answered && server.quizResults.isEmpty());

        pick(quiz, 2);
        pick(quiz, 1);
        // Picks stop at the number of right answers, two here, so tapping position 1 changes
        // nothing.
        assertEquals("a third pick is refused", Arrays.asList(0, 2), quiz.selectedPositions);
        quiz.bt_submit.performClick();
        // Positions 0 and 2 are answers 1 and 3, while correct 1,4 means positions 0 and 3, so the
        // answer fails. The message repeats the correct extra.
        assertEquals("틀렸습니다. 정답은 1,4번입니다.", quiz.tv_result.getText().toString());
        int primary = app.getColor(R.color.colorPrimary);
        for (int right : new int[]{0, 3}) {
            MaterialCardView card = quiz.gv.getChildAt(right).findViewById(R.id.card);
            assertEquals(primary, card.getCardBackgroundColor().getDefaultColor());
        }
        assertSent("fail/12", "done");
    }

    @Test
    public void typedAnswersAreComparedWithoutSpaces() {
        // Spaces are dropped before comparing: 서울 특별시 and the typed 서울특별시 with a trailing space
        // both become 서울특별시.
        ActQuiz right = quiz("subjective", "", "서울 특별시");
        right.met.setText("서울특별시 ");
        right.bt_submit.performClick();
        assertEquals(app.getString(R.string.guide_correct), right.tv_result.getText().toString());

        ActQuiz wrong = quiz("subjective", "", "서울");
        wrong.met.setText("부산");
        wrong.bt_submit.performClick();
        assertEquals("틀렸습니다. 정답은 서울입니다.", wrong.tv_result.getText().toString());
        assertSent("success/12,fail/12", "done");
    }

    @Test
    public void dementiaAnswersGoToTheirOwnEndpoints() {
        // Dementia results go under demensuccess and demenfail. Answer 1 is position 0, so tapping
        // position 1 fails.
        pick(quiz("dementia", "예|아니오", "1"), 0);
        assertSent("demensuccess/12", "done");
        pick(quiz("dementia", "예|아니오", "1"), 1);
        assertSent("demensuccess/12,demenfail/12", "done");
    }

    @Test
    public void theDifferentPictureIsTheOneToFind() {
        // This type needs no answers or correct value. The odd tile is the one whose image was
        // created from drawable picture1.
        ActQuiz quiz = quiz("img", "", "", "picturecount", "1");
        int answer = app.getResources().getIdentifier("picture1", "drawable", app.getPackageName());
        List<ImageView> tiles = new ArrayList<>();
        ImageView different = null;
        for (View line : Arrays.asList(quiz.line0, quiz.line1, quiz.line2, quiz.line3, quiz.line4, quiz.line5, quiz.line6, quiz.line7)) {
            for (int i = 0; i < ((android.view.ViewGroup) line).getChildCount(); i++) {
                ImageView tile = (ImageView) ((android.view.ViewGroup) line).getChildAt(i);
                tiles.add(tile);
                if (shadowOf(tile.getDrawable()).getCreatedFromResId() == answer) {
                    different = tile;
                }
            }
        }
        assertEquals(64, tiles.size());
        different.performClick();
        assertEquals("정답 입니다!", quiz.img_result.getText().toString());
        assertEquals(View.VISIBLE, quiz.btn_suc.getVisibility());
        assertSent("success/12", "done");

        // The wrong tile is the first one in row one, or its neighbour if the first is the answer.
        // This holds only while a single tile uses picture1.
        ActQuiz other = quiz("img", "", "", "picturecount", "1");
        ImageView wrongTile = (ImageView) other.line1.getChildAt(0);
        if (shadowOf(wrongTile.getDrawable()).getCreatedFromResId() == answer) {
            wrongTile = (ImageView) other.line1.getChildAt(1);
        }
        wrongTile.performClick();
        assertEquals("틀렸습니다!", other.img_result.getText().toString());
        assertSent("success/12,fail/12", "done");
    }

    @Test
    public void theExercisePageSavesACaptureAndClosesOnConfirm() throws Exception {
        ActivityController<ActQuiz> controller = quizController("demenimg", "", "", "picturecount", "1");
        ActQuiz quiz = controller.get();
        assertEquals(app.getResources().getIdentifier("ex1", "drawable", app.getPackageName()),
                shadowOf(quiz.demen_iv.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, quiz.mCircleView.getVisibility());

        quiz.capture.performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/screenshot.png");
        try (FileInputStream in = new FileInputStream(saved)) {
            byte[] signature = new byte[4];
            in.read(signature);
            assertEquals("\u0089PNG", new String(signature, "ISO-8859-1"));
        }

        quiz.demenimg_close_btn.performClick();
        AlertDialog confirm = (AlertDialog) Host.openDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(quiz.isFinishing());
        // Destroying after a confirmed close sends only done, with no noResponse as in the last
        // case.
        controller.destroy();
        assertSent("", "done");
    }

    @Test
    public void theCircleCountsDownThenTheQuizClosesItself() {
        ActQuiz quiz = quiz("multiple", "사과|배", "1", "count", "1");
        assertTrue(Host.waitFor(() -> quiz.tv_quit.getVisibility() == View.VISIBLE));
        assertEquals("5초 후 종료됩니다.", quiz.tv_quit.getText().toString());
        assertTrue(Host.waitFor(quiz::isFinishing));
    }

    @Test
    public void thirtySecondsUntouchedReleasesTheAlarm() {
        ActQuiz quiz = quiz("multiple", "사과|배", "1");
        assertTrue(quiz.mediaPlayer.isPlaying());
        // Thirty seconds of main-looper time without a tap release the player, leaving the field
        // null, and finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(quiz.mediaPlayer);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void closedUnansweredReportsNoResponseAndTheRetryLimit() {
        // An unanswered close sends noResponse/12 and, with retry 0, no daily check. With retry 2
        // the same close also sends the daily check fail.
        quizController("multiple", "사과|배", "1").destroy();
        assertSent("noResponse/12", "");
        quizController("subjective", "", "서울", "retry", "2").destroy();
        assertSent("noResponse/12", "fail");
    }
}
