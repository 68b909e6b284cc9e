/*
 * Drives the real-name verification screens under Robolectric: the home entry with its agreement
 * checkbox, the ID-card confirm and manual-input forms, the face-detection screen's timeout dialog
 * and the card-recognition failure screen. Each test opens one activity through the shared base
 * class, acts on views by id or by visible label, and checks toasts, view states or the next
 * started intent. tap and find walk the window's view tree, so buttons wired only through
 * android:onClick can be pressed by their text. assertOpensFaceCheck checks the intent that both
 * ID forms hand on to the face check.
 */
package com.garnoza.worker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garnoza.worker.ui.FaceHomeAgreementActivity;
import com.garnoza.worker.ui.HomeActivity;
import com.garnoza.worker.ui.IdCardInputActivity;
import com.garnoza.worker.utils.TimeoutDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The real-name check, begun behind its licence gate. */
public class RealNameTest extends AppTest {

    /**
     * NAME and VALID_ID are the exact values assertOpensFaceCheck expects in the face-check
     * extras, so any test that reaches the face check must pass or type these two.
     */
    private static final String NAME = "张三";
    private static final String VALID_ID = "11010519491231002X";

    /** Taps the button showing this text (the layouts wire them with android:onClick). */
    private static void tap(Activity activity, String label) {
        // The search starts at the decor view, so a label anywhere in the window is found. A
        // missing label fails the assertion with the label as its message, not with a
        // NullPointerException on the click.
        View button = find(activity.getWindow().getDecorView(), label);
        assertTrue(label, button != null);
        button.performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals label; buttons match
     * too, since Button extends TextView. Children are tried in index order, so when two views
     * share a label the earlier one in layout order wins. Null means nothing matched.
     */
    private static View find(View view, String label) {
        // contentEquals compares the label with any CharSequence, so styled or spannable text
        // still matches on its characters alone.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertOpensFaceCheck(Activity from) {
        // Consumes the next started intent, so each navigation can be checked only once. If
        // nothing was started, face is null and the next line throws rather than asserting.
        Intent face = nextStarted(from);
        // the console config turns action liveness on
        assertEquals(FaceLivenessExpActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(NAME, face.getStringExtra("username"));
        assertEquals(VALID_ID, face.getStringExtra("idNumber"));
    }

    @Test
    public void entry_needsTheAgreementAndStaysBehindTheLicenceGate() {
        // The first click, with the box unchecked, is refused with the agreement toast. With the
        // box checked, the click only reports initialisation and starts nothing, so the check
        // stays behind the licence gate. The agreement link still opens its own screen.
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.but_start_gather).performClick();
        waitForToast("请先同意《实名认证用户隐私协议》");
        ((CheckBox) home.findViewById(R.id.is_check_box)).setChecked(true);
        home.findViewById(R.id.but_start_gather).performClick();
        waitForToast("初始化中，请稍候...");
        home.findViewById(R.id.face_agreement).performClick();
        assertEquals(FaceHomeAgreementActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void confirm_showsTheExtrasChecksTheNumberAndOpensTheFaceCheck() {
        // The starting number is rejected, so the invalid-number text appears and no screen
        // starts. The idImagePath extra is passed but nothing here reads it back.
        Intent start = new Intent().putExtra("username", NAME).putExtra("idNumber", "110105194912310021").putExtra("idImagePath", "/sdcard/front.jpg");
        IdCardConfirmActivity confirm = open(IdCardConfirmActivity.class, start);
        assertEquals(NAME, text(confirm, R.id.edit_name));
        assertEquals("110105194912310021", text(confirm, R.id.edit_num));
        tap(confirm, "下一步");
        assertEquals("身份证号填写不合法", text(confirm, R.id.text_invalid));
        // assertFalse(x != null) asserts that no intent was started at all.
        assertFalse(nextStarted(confirm) != null);
        // 30 February
        ((EditText) confirm.findViewById(R.id.edit_num)).setText("440304199002301232");
        tap(confirm, "下一步");
        assertEquals("身份证号填写不合法", text(confirm, R.id.text_invalid));
        assertFalse(nextStarted(confirm) != null);

        ((EditText) confirm.findViewById(R.id.edit_num)).setText(VALID_ID);
        tap(confirm, "下一步");
        assertOpensFaceCheck(confirm);
        // The retake button finishes the confirm screen instead of starting another screen.
        tap(confirm, "重新拍摄");
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void manualInput_showsDeleteIconsWithTextAndOpensTheFaceCheck() {
        IdCardInputActivity input = open(IdCardInputActivity.class);
        // The name's delete icon is hidden while the field is empty and appears once it has text.
        // Clicking it empties the field and hides the icon again.
        assertEquals(View.GONE, input.findViewById(R.id.image_name_delete).getVisibility());
        ((EditText) input.findViewById(R.id.edit_name)).setText(NAME);
        assertEquals(View.VISIBLE, input.findViewById(R.id.image_name_delete).getVisibility());
        input.findViewById(R.id.image_name_delete).performClick();
        assertEquals("", text(input, R.id.edit_name));
        assertEquals(View.GONE, input.findViewById(R.id.image_name_delete).getVisibility());

        ((EditText) input.findViewById(R.id.edit_name)).setText(NAME);
        // 29 February 1987
        ((EditText) input.findViewById(R.id.edit_num)).setText("650102198702291574");
        tap(input, "下一步");
        assertEquals("身份证号填写不合法", text(input, R.id.text_invalid));
        assertFalse(nextStarted(input) != null);
        ((EditText) input.findViewById(R.id.edit_num)).setText(VALID_ID);
        // The number field shows its own delete icon once it holds text, just as the name field
        // does.
        assertEquals(View.VISIBLE, input.findViewById(R.id.image_num_delete).getVisibility());
        tap(input, "下一步");
        assertOpensFaceCheck(input);
    }

    @Test
    public void faceCheck_timesOutWithoutAFaceAndReturnCloses() {
        // An explicit component is given here because the screen is built from this intent
        // directly.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaceDetectExpActivity.class)
                .putExtra("username", NAME).putExtra("idNumber", VALID_ID);
        FaceDetectExpActivity face = open(FaceDetectExpActivity.class, start);
        assertEquals(NAME, text(face, R.id.tv_name));
        // Advances the main looper by 20 s without reporting any face, which is long enough for
        // the timeout dialog to show. Recollect hides the dialog and restarts the wait, so a
        // further 20 s shows the same dialog instance again. Return then finishes the screen.
        idleFor(20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimeoutDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_recollect).performClick();
        assertFalse(dialog.isShowing());
        idleFor(20000);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_return).performClick();
        assertTrue(face.isFinishing());
    }

    @Test
    public void recognition_failsWithRetryAndReturn() {
        // With no recognition answer available, the screen opens straight into its failed state:
        // the retry button and the network-error text are visible and the in-progress text is
        // hidden.
        Intent start = new Intent().putExtra("idCardSide", "front").putExtra("filePath", "/sdcard/front.jpg");
        IdCardRecognizeActivity recognize = open(IdCardRecognizeActivity.class, start);
        assertEquals(View.VISIBLE, recognize.findViewById(R.id.btn_retry).getVisibility());
        assertEquals(View.VISIBLE, recognize.findViewById(R.id.text_net_error).getVisibility());
        assertEquals(View.GONE, recognize.findViewById(R.id.text_id_ing).getVisibility());
        // Retry shows the in-progress text again. After idling, the attempt fails once more and
        // the screen offers the return-home button, which finishes it.
        tap(recognize, "重试");
        assertEquals(View.VISIBLE, recognize.findViewById(R.id.text_id_ing).getVisibility());
        idleFor(0);
        assertEquals(View.VISIBLE, recognize.findViewById(R.id.btn_return_home).getVisibility());
        ((Button) recognize.findViewById(R.id.btn_return_home)).performClick();
        assertTrue(recognize.isFinishing());
    }
}
