// Stand-in for Umeng share's UMImage: an image for a share card, from a drawable resource or a URL.
// The share stand-in sends text only, so it keeps neither.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
