/*
 * Tests the news list screen under Robolectric against the test backend: paging, pull-to-refresh,
 * the like and collect buttons on the first item, and the banner opening a web page. news is set
 * by the test and read by every helper, so the helpers work only after the activity is built.
 * Drags reach the refresh layout as raw touch events. Every check waits for the adapter count or a
 * toast, because the screen loads from the server.
 */
package cn.seldenor.hanxing.information.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.ui.activity.AboutAty;
import cn.seldenor.hanxing.information.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformaMainAtyTest {
    /**
     * Assigned by the test before any helper is called.
     */
    private InformaMainAty news;

    private RecyclerView list() {
        return news.findViewById(R.id.rv_informain);
    }

    /** A finger drag of dy pixels on the refresh layout. */
    private void drag(int dy) {
        View layout = news.findViewById(R.id.mrl_refresh_informain);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    private void items(int count) {
        // Counts adapter items, not laid-out children, so items off screen count too.
        Backends.waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == count);
    }

    private String tap(int id) {
        // Resetting first makes the wait pass only on the toast this tap shows, not on an earlier
        // one.
        ShadowToast.reset();
        list().getChildAt(0).findViewById(id).performClick();
        Backends.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String count(int id) {
        // Idles the main looper so the count change posted after a tap is applied before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list().getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void newsPagesOpensABannerAndLikesAndCollects() {
        Backends.logIn("13912000001");
        news = Robolectric.buildActivity(InformaMainAty.class,
                new Intent(RuntimeEnvironment.getApplication(), InformaMainAty.class).putExtra("input_tag", 0)).setup().get();
        // The first page holds 15. At the end, a pull up of 120 loads 3 more, giving 18; back at
        // the top, a pull down of 300 refreshes to 15.
        items(15);
        list().scrollToPosition(14);
        Backends.waitFor(() -> !list().canScrollVertically(1));
        drag(-120);
        items(18);
        list().scrollToPosition(0);
        Backends.waitFor(() -> !list().canScrollVertically(-1));
        drag(300);
        items(15);

        // Liking toggles the count 3, 4, 3. Collecting leaves the shown collect count at 3, and
        // the server records the mark.
        assertEquals("3", count(R.id.tv_item_inform_like));
        assertEquals("点赞成功", tap(R.id.ll_item_inform_like));
        assertEquals("4", count(R.id.tv_item_inform_like));
        assertEquals("取消点赞", tap(R.id.ll_item_inform_like));
        assertEquals("3", count(R.id.tv_item_inform_like));
        assertEquals("收藏成功", tap(R.id.ll_item_inform_collect));
        assertEquals("3", count(R.id.tv_item_inform_collect));
        int uid = Backends.get().state().userByPhone("13912000001").id;
        assertTrue(Backends.get().state().ride().isNewsMarked(uid, 1, 1));

        ViewGroup pager = (ViewGroup) ((ViewGroup) news.findViewById(R.id.convenientBanner)).getChildAt(0);
        // Every page view the banner's pager holds is clicked. The first intent started is
        // expected to open AboutAty with the title and a URL on the local backend.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        Intent page = shadowOf(news).getNextStartedActivity();
        assertEquals(AboutAty.class.getName(), page.getComponent().getClassName());
        assertEquals("乘客资讯", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith("http://127.0.0.1"));
    }
}
