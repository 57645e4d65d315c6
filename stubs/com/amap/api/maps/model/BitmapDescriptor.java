// Stand-in for the AMap SDK's BitmapDescriptor: the image of a marker or a line texture, either a
// resource id (decoded when the map view first draws it) or a ready Bitmap.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int mResId;
    private Bitmap mBitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        mResId = resId;
        mBitmap = bitmap;
    }

    /**
     * The image, decoded from the resource on first use. Null when the resource cannot be decoded.
     */
    public Bitmap getBitmap(Context context) {
        if (mBitmap == null && mResId != 0) {
            mBitmap = BitmapFactory.decodeResource(context.getResources(), mResId);
        }
        return mBitmap;
    }
}
