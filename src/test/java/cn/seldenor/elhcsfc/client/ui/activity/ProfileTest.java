/*
 * Drives the personal centre and the profile editor reached from it: certification status, saving
 * edited fields, the camera avatar path, how the server handles empty update fields, and the
 * industry picker. centre opens the centre from the main screen's drawer avatar and keeps its
 * controller in the centre field. editor builds on centre, so tests can pause and resume the
 * centre to reload it after editing. click drains the main looper before each click, so pending
 * asynchronous work has run. Results between screens are handed on by hand with receiveResult.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.model.api.ApiModel;
import cn.seldenor.elhcsfc.client.apublic.ui.PrePictureActivity;
import cn.seldenor.elhcsfc.client.apublic.ui.TackPictureActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.SPUtils;
import cn.seldenor.elhcsfc.client.pickerView.lib.WheelView;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Controller of the last centre opened; pausing and then resuming it makes the centre load the
     * user again.
     */
    private ActivityController<PersonalCenterAty> centre;

    @Test
    public void personalCentreShowsTheUserAndCertificationAndOpensTheEditor() {
        PersonalCenterAty c = centre("13971000001");
        // A new user shows the uncertified status once the user has loaded.
        Backends.waitFor(() -> text(c, R.id.tv_personal_auth_status).equals("未认证"));
        assertEquals("u0001", text(c, R.id.tv_personal_nickname));
        click(c, R.id.tv_personal_edit);
        assertEquals(PersonnalMessageAty.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void certificationUnderReviewShowsAsReviewing() {
        PersonalCenterAty c = centre("13971000002");
        User user = Backends.get().state().userByPhone("13971000002");
        // A certification record with the first step set and the second not set shows as under
        // review after the reload.
        user.certify_id = 9;
        user.certify_one = 1;
        user.certify_two = 0;
        centre.pause().resume();
        Backends.waitFor(() -> text(c, R.id.tv_personal_auth_status).equals("审核中"));
    }

    @Test
    public void theEditedProfileIsSavedAndShownInTheCentre() {
        PersonnalMessageAty edit = editor("13971000003");
        ((EditText) edit.findViewById(R.id.person_nickname)).setText("Lily");
        ((EditText) edit.findViewById(R.id.person_signature)).setText("hello");
        ((EditText) edit.findViewById(R.id.person_hobby)).setText("chess");
        // Gender item 0 and age item 10 end up as gender 1 and age 25 on the server, and show as
        // "男" and "25岁".
        click(edit, R.id.person_gender);
        pick(edit, 0);
        click(edit, R.id.person_age);
        pick(edit, 10);
        click(edit, R.id.person_hometown);
        // The hometown picker is added to the content view some time after the click, so a second
        // child is awaited before picking. Item 1 gives "上海上海".
        Backends.waitFor(() -> ((ViewGroup) edit.findViewById(android.R.id.content)).getChildCount() > 1);
        pick(edit, 1);
        click(edit, R.id.person_profession);
        // The profession screen is not run; a result carrying the title is fed straight back.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("title", "金融类"));
        click(edit, R.id.personal_commit);
        // The editor finishes once the commit has been answered.
        Backends.waitFor(edit::isFinishing);

        User u = Backends.get().state().userByPhone("13971000003");
        // The fields are joined in a fixed order so that one comparison covers all of them.
        assertEquals("Lily 1 25 hello 金融类 上海上海 chess",
                u.nickname + " " + u.gender + " " + u.age + " " + u.signature + " " + u.profession + " " + u.hometown + " " + u.hobby);
        centre.pause().resume();
        assertEquals("Lily", text(centre.get(), R.id.tv_personal_nickname));
        // The centre joins gender, age, profession and hometown with " · ".
        assertEquals("男 · 25岁 · 金融类 · 上海上海", text(centre.get(), R.id.tv_personal_info));
    }

    @Test
    public void aConfirmedCameraPhotoIsShrunkAndUploadedAsTheAvatar() throws Exception {
        PersonnalMessageAty edit = editor("13971000004");
        click(edit, R.id.person_avator);
        // The avatar click opens a popup window whose camera entry starts TackPictureActivity with
        // a filePath extra.
        shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_avatar_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        TackPictureActivity tack = Robolectric.buildActivity(TackPictureActivity.class, camera).setup().get();
        // Writes an 800x600 JPEG at the path the camera screen is given; the screen reads it when
        // the capture reports RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(camera.getStringExtra("filePath"))) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the capture that TackPictureActivity started, after which it starts the preview
        // screen.
        shadowOf(tack).receiveResult(shadowOf(tack).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent preview = shadowOf(tack).getNextStartedActivity();
        PrePictureActivity pre = Robolectric.buildActivity(PrePictureActivity.class, preview).setup().get();
        pre.onConfirm(null);
        // Results travel back in order, preview to camera screen and then camera screen to editor,
        // each with the code that screen set.
        shadowOf(tack).receiveResult(preview, shadowOf(pre).getResultCode(), null);
        shadowOf(edit).receiveResult(camera, shadowOf(tack).getResultCode(), shadowOf(tack).getResultIntent());

        User u = Backends.get().state().userByPhone("13971000004");
        // Done when the server's avatar is non-empty and equals the "avator" value saved in
        // preferences.
        Backends.waitFor(() -> !u.avatar.isEmpty() && u.avatar.equals(SPUtils.get(edit, "avator", "")));
        // The stored file is looked up by the name after the last slash of the avatar path.
        byte[] sent = Backends.get().state().file(u.avatar.substring(u.avatar.lastIndexOf('/') + 1)).bytes;
        Bitmap small = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // 800x600 goes in and 300x400 comes out: width and height swap, and each side is halved,
        // 600 to 300 and 800 to 400.
        assertEquals("300x400", small.getWidth() + "x" + small.getHeight());
    }

    @Test
    public void anAvatarUploadDoesNotResendTheTextsOfAnEarlierCommit() {
        Backends.logIn("13971000006");
        User u = Backends.get().state().userByPhone("13971000006");
        String token = Backends.get().state().token(u.id);
        // The first update sets nickname "Lily", age "30" and signature "hi".
        ApiModel.getInstance().getUpdatepresonnal(u.id, token, "Lily", 0, "30", "hi", "", "", "", null).toBlocking().single();
        u.nickname = "Other";
        // Empty strings in the second update leave the server's fields as they are, so the
        // nickname since changed to "Other" stays.
        ApiModel.getInstance().getUpdatepresonnal(u.id, token, "", 0, "", "", "", "", "", null).toBlocking().single();
        assertEquals("Other hi", u.nickname + " " + u.signature);
    }

    @Test
    public void theIndustryPickerReturnsThePickedTitleAndPreselectsIt() {
        PersonnalMessageAty edit = editor("13971000005");
        click(edit, R.id.person_profession);
        Intent open = shadowOf(edit).getNextStartedActivity();
        CategoryAty pickList = Robolectric.buildActivity(CategoryAty.class, open).setup().get();
        // Row 4 holds the title "金融类"; tapping it ends the picker with that title as its result.
        tap(pickList, 4);
        assertTrue(pickList.isFinishing());
        shadowOf(edit).receiveResult(open, shadowOf(pickList).getResultCode(), shadowOf(pickList).getResultIntent());
        assertEquals("金融类", text(edit, R.id.person_profession));

        click(edit, R.id.person_profession);
        CategoryAty again = Robolectric.buildActivity(CategoryAty.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.rv_order);
        // When reopened, the picker marks the previously picked row as checked.
        assertEquals(View.VISIBLE, rows.getChildAt(4).findViewById(R.id.tv_category_checked).getVisibility());
        tap(again, 4);
        // Tapping the row already picked does not close the picker.
        assertFalse(again.isFinishing());
    }

    private PersonalCenterAty centre(String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Backends.logIn(phone)).setup().get();
        click(main, R.id.left_avatar);
        centre = Robolectric.buildActivity(PersonalCenterAty.class, shadowOf(main).getNextStartedActivity()).setup();
        return centre.get();
    }

    private PersonnalMessageAty editor(String phone) {
        PersonalCenterAty c = centre(phone);
        // Tapping the head area of the centre opens the editor.
        click(c, R.id.ll_personal_head);
        return Robolectric.buildActivity(PersonnalMessageAty.class, shadowOf(c).getNextStartedActivity()).setup().get();
    }

    /** Turns the first wheel of the picker on top to the item and presses its confirm button. */
    private static void pick(Activity a, int item) {
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // The picker is the last child of the content view, so it is the one on top.
        View picker = content.getChildAt(content.getChildCount() - 1);
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(item);
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    private static void tap(Activity a, int row) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_order);
        View v = rv.getChildAt(row);
        // Touches the row's vertical middle at x 10 through the list, so the list's own touch
        // handling sees a tap. The up event comes 10 ms after the down.
        float y = v.getY() + v.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
