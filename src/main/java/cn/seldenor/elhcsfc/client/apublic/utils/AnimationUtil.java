/*
 * Builds vertical slide animations for a view to play. Each call returns a new TranslateAnimation
 * lasting 500 ms, with offsets given as fractions of the animated view's own size.
 */
package cn.seldenor.elhcsfc.client.apublic.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    private static final String TAG = AnimationUtil.class.getSimpleName();

    /**
     * Y goes from 0 to 1.0 of the view's height, so the view ends one full height below its
     * laid-out position; X stays at 0.
     */
    public static TranslateAnimation moveToViewBottom() {
        // 从视图当前位置移动到底部
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(500);
        return animation;
    }

    /**
     * This is the reverse of moveToViewBottom: the view starts one height lower and slides back to
     * where it was laid out.
     */
    public static TranslateAnimation moveToViewLocation() {
        // 从视图底部移动到当前位置
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        return animation;
    }

    /**
     * Y ends at -1.0, one full view height above the view's position.
     */
    public static TranslateAnimation moveToViewTop() {
        // 从视图当前位置移动到顶部
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(500);
        return animation;
    }
}
