/*
 * Checks that sharing from RecommendActivity ends in a failure toast when no installed app can
 * take the share. The test logs in, opens the screen, makes unresolvable activity starts fail,
 * then taps share and picks the first entry of the chooser list.
 */
package cn.seldenor.elhcsfc.client.apublic.utils;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.ui.activity.RecommendActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /** Taps the share button once ready and picks WeChat. */
    private static void share(Activity a, int button) {
        // The share button is clicked only after it becomes enabled, since a click before that
        // would not open the chooser.
        Backends.waitFor(() -> a.findViewById(button).isEnabled());
        a.findViewById(button).performClick();
        Backends.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null); // not the progress dialog
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void shareNoAppTakesSaysItFailed() {
        Backends.logIn("13950000032");
        RecommendActivity r = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // With activity checking on, starting an intent that no activity resolves throws, as on a
        // device without the target app installed.
        shadowOf(r.getApplication()).checkActivities(true);
        share(r, R.id.tv_recommend_share);
        // The expected toast text is written as Unicode escapes and compared exactly.
        assertEquals("\u5206\u4eab\u5931\u8d25", ShadowToast.getTextOfLatestToast());
    }
}
