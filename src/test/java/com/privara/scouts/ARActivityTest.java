/*
 * Tests the AR screen from login to the dialog a picture opens. Each test logs in, puts the
 * school's picture data on the SD card and builds ARActivity. It then feeds picture files as
 * camera frames and works the dialog that appears. look can be called several times in one test,
 * and answer picks an option, submits, reads the result text and closes the dialog.
 */
package com.privara.scouts;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.privara.scouts.widget.QuestionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.easyar.ImageTracker;

@RunWith(RobolectricTestRunner.class)
public class ARActivityTest extends AppTestCase {

    @Before
    public void openAr() throws Exception {
        // nextScreen blocks until login has opened its next screen, so the login reply is in
        // before the picture data is installed and the AR screen is built.
        nextScreen(login(NICKNAME, PASSWORD));
        installPicData();
        Robolectric.buildActivity(ARActivity.class).setup();
    }

    /** The camera sees the picture; the AR screen shows its dialog. */
    private static Dialog look(String picture) throws Exception {
        // Keeping the dialog that was latest before the frame stops a dialog left from an earlier
        // look from passing the wait below.
        Dialog before = ShadowDialog.getLatestDialog();
        ImageTracker.showFrame(Files.readAllBytes(new File(schoolFolder(), picture).toPath()));
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String answer(Dialog dialog, int option, int layout, int text) throws Exception {
        dialog.findViewById(option).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        // The result layout appears only after the submit reply is handled, so the text is read
        // after this wait. Closing the dialog afterwards lets the next look wait for a new dialog.
        waitFor(() -> dialog.findViewById(layout).getVisibility() == View.VISIBLE);
        String shown = ((TextView) dialog.findViewById(text)).getText().toString();
        dialog.findViewById(R.id.ibtn_close).performClick();
        return shown;
    }

    @Test
    public void quizShowsMedalRightAnswerOrFirstAnswer() throws Exception {
        Dialog lion = look("pic_lion.png");
        assertEquals(QuestionDialog.class, lion.getClass());
        assertEquals("狮子生活在哪里？", ((TextView) lion.findViewById(R.id.tv_question)).getText().toString());
        // Option B on the lion question is the right answer here, so the right layout shows the
        // medal text.
        assertEquals("恭喜你获得勇气徽章一枚", answer(lion, R.id.answer_b, R.id.rightlayout, R.id.tv_medal_name));
        assertEquals("正确答案：A", answer(look("pic_flag.png"), R.id.answer_b, R.id.wronglayout, R.id.tv_answer_right));
        // The lion question is asked again and C is chosen, but B is still shown. The expected
        // text depends on the answer given first, so these answers must stay in this order.
        assertEquals("你的答案：B", answer(look("pic_lion.png"), R.id.answer_c, R.id.ylayout, R.id.tv_answer_u));
    }

    @Test
    public void activityIsJoinedOnce() throws Exception {
        Dialog tree = look("pic_tree.png");
        tree.findViewById(R.id.btn_join).performClick();
        waitFor(() -> tree.findViewById(R.id.thanksLayout).getVisibility() == View.VISIBLE);
        tree.findViewById(R.id.ibtn_close).performClick();

        // Joining the same activity a second time closes the dialog and shows a toast instead of
        // the thanks layout.
        Dialog again = look("pic_tree.png");
        again.findViewById(R.id.btn_join).performClick();
        waitFor(() -> !again.isShowing());
        assertEquals("你已参加过该活动", ShadowToast.getTextOfLatestToast());
    }
}
