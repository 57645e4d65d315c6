/*
 * Robolectric tests that drive the two-step driver certification from the driver home against the
 * in-process backend reached through Backends. home seeds a user and its certification record at
 * the given step states, logs in, opens the driver tab and returns that tab's view. Tests then
 * click through the screens, using next to launch whichever activity the previous screen asked
 * for, and check both the views and the RideState record. The static main field holds the
 * MainActivity controller from the latest home call, so next(main.get(), …) and
 * main.pause().resume() only work after home has run. DriverTripTest reuses these static helpers
 * through a static import.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.model.entity.ClassifyBean;
import cn.seldenor.elhcsfc.client.ui.activity.MainActivity;
import cn.seldenor.yueyun.ridesharing.ui.fragment.DriverFragment;
import server.RideState;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriverCertificationTest {
    /**
     * Replaced on each home call; DriverTripTest reads it too, so it always refers to the most
     * recently built main screen.
     */
    static ActivityController<MainActivity> main;

    /** Logs in a driver whose certification the backend holds at these states; the driver home. */
    static View home(String phone, int one, int two) {
        // Reuses the user with this phone or creates one whose name is "u" plus the phone from
        // index 7 on, e.g. "13941000004" gives "u0004"; later assertions on names rely on this.
        User user = Backends.get().state().userByPhone(phone);
        user = user != null ? user : Backends.get().addUser(phone, "123456", "u" + phone.substring(7));
        RideState.Certification c = Backends.get().state().ride().certificationFor(user.id);
        // The user and its certification record are linked by certify_id and given the same step
        // states, so screens that read either one see the same status.
        user.certify_id = c.certify_id;
        c.state_one = user.certify_one = one;
        c.state_two = user.certify_two = two;
        c.licence_plate = "京A1";
        c.owner_name = "张三";
        c.vehicle_brand = "大众 朗逸 白色";
        c.vehicle_registration_date = RideState.now();
        c.engine_number = "EA211";
        c.driving_permit_photo = "p.jpg";
        c.reason_two = "车牌号格式不正确";
        // Only a step-two state of 1 also registers a car for the user; the other states leave the
        // user without one.
        if (two == 1) {
            Backends.get().state().ride().setCar(user.id, new RideState.Car());
        }
        // setup runs the activity to resumed. The click opens the express bus page, and idling the
        // main looper lets its fragment transactions commit before the fragment tree is searched
        // below.
        main = Robolectric.buildActivity(MainActivity.class, Backends.logIn(phone)).setup();
        main.get().findViewById(R.id.ll_main_expressbus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The driver page is a child fragment of the first top-level fragment; the first
        // DriverFragment found supplies the view, and if there is none the test fails with an
        // AssertionError.
        for (Fragment tab : main.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (tab instanceof DriverFragment) {
                return tab.getView();
            }
        }
        throw new AssertionError("no driver home");
    }

    /**
     * Reads the backend record of the user with this phone; if no user has the phone, the .id
     * access throws.
     */
    static RideState.Certification certification(String phone) {
        return Backends.get().state().ride().certification(Backends.get().state().userByPhone(phone).id);
    }

    /** Starts the screen the last one asked for. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the following start. The assertion fails if a different screen was asked for, and the
        // new activity is built with that same intent, so it receives the extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Object root, int id) {
        // Accepts either an activity or a view as the root, so one helper serves both screens and
        // list rows.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static View popup() {
        // The content of the popup window shown most recently anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Confirms the wheel picker on top. */
    static void pick(Activity a) {
        // A wheel picker is added as the last child of the content view, so that child is the one
        // on top; its submit button confirms whatever the wheels currently show.
        ViewGroup content = a.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).findViewById(R.id.btnSubmit).performClick();
    }

    /** Takes a photo for the view: the photo popup, the camera screen answering with its file. */
    static void photo(Activity a, int view) throws Exception {
        // The click opens the photo popup, and its camera option starts a camera screen whose
        // intent names a filePath. The test writes an 8×8 JPEG to that path and then answers with
        // request code 100 and the same path, as the camera screen would.
        a.findViewById(view).performClick();
        popup().findViewById(R.id.tv_avatar_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        String path = camera.getStringExtra("filePath");
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(camera, 100, new Intent().putExtra("filePath", path));
    }

    @Test
    public void stepsOneAndTwoAreSubmittedFromTheDriverHomeAndItShowsThemUnderReview() throws Exception {
        // Both steps start at state 3; the assertions below expect each of them at 0 after it is
        // submitted.
        View home = home("13941000001", 3, 3);
        home.findViewById(R.id.driver_renzheng).performClick();
        DriverAuthAty one = next(main.get(), DriverAuthAty.class);
        EditText name = one.findViewById(R.id.driver_auth_relaname);
        // Validation only runs when next is clicked, and each failure shows its own toast and
        // leaves the screen open: first a one-character name, then a name in Latin letters.
        name.setText("张");
        one.findViewById(R.id.driver_auth_next).performClick();
        assertEquals(one.getString(R.string.ralename_no_num), ShadowToast.getTextOfLatestToast());
        name.setText("Li Ming");
        one.findViewById(R.id.driver_auth_next).performClick();
        assertEquals(one.getString(R.string.ralename_no_chinase), ShadowToast.getTextOfLatestToast());
        name.setText("李明华");
        ((EditText) one.findViewById(R.id.driver_auth_driving_licence)).setText("11010519491231002X");
        // The date, gender and age pickers are confirmed at their default wheels; the record check
        // below expects those defaults to give 男 and an age of 15.
        for (int picker : new int[]{R.id.nitial_accreditation_date, R.id.nitial_accreditation_gender, R.id.nitial_accreditation_age}) {
            one.findViewById(picker).performClick();
            pick(one);
        }
        one.findViewById(R.id.nitial_accreditation_city).performClick();
        // The city chooser's answer is faked with request code 1001 and a selected_city extra.
        shadowOf(one).receiveResult(shadowOf(one).getNextStartedActivity(), 1001, new Intent().putExtra("selected_city", "深圳市"));
        photo(one, R.id.driver_auth_licence);
        one.findViewById(R.id.driver_auth_next).performClick();
        // Waits until the screen finishes after its submit, so the record is read only after step
        // one has been stored.
        Backends.waitFor(one::isFinishing);
        RideState.Certification c = certification("13941000001");
        assertEquals("李明华 男 15 深圳市 0", c.real_name + " " + (c.gender == 1 ? "男" : "女") + " " + c.age + " " + c.city_name + " " + c.state_one);

        // Step one starts step two with the new record's certify_id as an extra.
        DriverAuthNextAty a = next(one, DriverAuthNextAty.class);
        assertEquals(c.certify_id, a.getIntent().getIntExtra("certify_id", 0));
        a.findViewById(R.id.driver_auth_next_updatequ).performClick();
        GridView keys = popup().findViewById(R.id.gv_mycars_licence_grid);
        // Seven presses on the plate keypad in the popup, then commit; the check after submitting
        // expects the plate 京A12345.
        for (int key : new int[]{0, 0, 25, 26, 27, 28, 29}) {
            keys.performItemClick(null, key, 0);
        }
        popup().findViewById(R.id.gv_mycars_licence_commit).performClick();
        ((EditText) a.findViewById(R.id.owner_auth_name)).setText("张三");
        a.findViewById(R.id.nitial_car_brand).performClick();
        // The brand chooser's answer is faked as RESULT_OK with a ClassifyBean; the stored
        // vehicle_brand joins its three parts with spaces.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("bean", new ClassifyBean("大众", "朗逸", "白色")));
        a.findViewById(R.id.nitial_accreditation_date).performClick();
        pick(a);
        ((EditText) a.findViewById(R.id.owner_auth_engine)).setText("EA211");
        photo(a, R.id.driver_auth_license);
        a.findViewById(R.id.driver_auth_commit).performClick();
        Backends.waitFor(a::isFinishing);

        // c was fetched after step one, so this check relies on the backend updating that same
        // object in place when step two is submitted.
        assertEquals("京A12345 大众 朗逸 白色 0", c.licence_plate + " " + c.vehicle_brand + " " + c.state_two);
        // Pausing and resuming the main activity gives the driver home a resume, after which its
        // status label is expected to read 查看进度.
        main.pause().resume();
        assertEquals("查看进度", text(home, R.id.auth_nopass));
    }

    @Test
    public void carTypeIsPickedByBrandModelAndColour() {
        // Builds the step-two screen directly, with from set to driverfragment, without going
        // through step one first.
        Backends.logIn("13941000003");
        DriverAuthNextAty a = Robolectric.buildActivity(DriverAuthNextAty.class,
                new Intent().putExtra("from", "driverfragment")).setup().get();
        a.findViewById(R.id.nitial_car_brand).performClick();
        // peek leaves the intent queued so that next can consume and launch it, while the test
        // keeps it for delivering the result later.
        Intent asked = shadowOf(a).peekNextStartedActivity();
        SelectCartypeAty s = next(a, SelectCartypeAty.class);
        for (int list : new int[]{R.id.lv_cartype_brand, R.id.lv_cartype_model, R.id.lv_cartype_color}) {
            ListView rows = s.findViewById(list);
            // Each list is filled and shown only after the previous choice, so the test waits
            // before clicking its second row (position 1).
            Backends.waitFor(() -> rows.isShown() && rows.getAdapter() != null);
            rows.performItemClick(null, 1, 0);
        }
        // Hands the result set by the selection screen back to step two; passing the original
        // request intent lets Robolectric match it to the request code.
        shadowOf(a).receiveResult(asked, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("奥迪 A6L 黑色", text(a, R.id.nitial_car_brand));
    }

    @Test
    public void aFailedStepIsShownWithItsReasonAndEditedAgain() {
        // Step one at state 1 and step two at state 2; with these states the home shows the 查看原因
        // link.
        View home = home("13941000004", 1, 2);
        assertEquals("查看原因", text(home, R.id.auth_nopass));
        home.findViewById(R.id.auth_nopass).performClick();
        // Opening the reason screen does not happen synchronously with the click, so the test
        // waits for the start request.
        Backends.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        ReauthenticationAty r = next(main.get(), ReauthenticationAty.class);
        assertEquals("未通过 原因：车牌号格式不正确", text(r, R.id.tv_reauth_two_state) + " " + text(r, R.id.tv_reauth_two_reason));
        r.findViewById(R.id.tv_reauth_two_edit).performClick();
        DriverAuthNextAty a = next(r, DriverAuthNextAty.class);
        // In edit mode the plate is prefilled from the record (京A1, as seeded by home) and the
        // commit button is labelled for resubmission.
        assertEquals("京A1 修改提交", text(a, R.id.driver_auth_next_updatequ) + " " + text(a, R.id.driver_auth_commit));
        ((TextView) a.findViewById(R.id.driver_auth_next_updatequ)).setText("京A12345");
        a.findViewById(R.id.driver_auth_commit).performClick();
        Backends.waitFor(a::isFinishing);
        RideState.Certification c = certification("13941000004");
        // Resubmitting puts step two back to state 0 with the new plate.
        assertEquals("京A12345 0", c.licence_plate + " " + c.state_two);
    }
}
