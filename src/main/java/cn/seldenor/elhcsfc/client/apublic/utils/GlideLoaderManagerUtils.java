/*
 * Loads an image URL into an ImageView with Glide, picking placeholder and error drawables by a
 * type code.
 */
package cn.seldenor.elhcsfc.client.apublic.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.seldenor.elhcsfc.client.apublic.R;

import com.bumptech.glide.Glide;

public class GlideLoaderManagerUtils {

    private static final int BANNER = 1;

    /**
     * 加载图片，根据类型匹配加载规则
     *
     * @param url
     * @param imageView
     */
    public static void loadImage(Context context, String url, ImageView imageView, int type) {
        // Only type 1 is handled; any other value matches no case and loads nothing.
        switch (type) {
            //启动页、Banner
            case BANNER:
                Glide.with(context)
                        .load(url)
                        .placeholder(R.mipmap.banner_place)
                        .error(R.mipmap.banner_place)
                        .into(imageView);
                break;
        }
    }
}
