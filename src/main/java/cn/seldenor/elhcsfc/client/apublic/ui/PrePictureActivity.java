/*
 * Shows the photo whose file path arrives in the "path" extra. It is downscaled by PictureUtil for
 * 720x1280, rotated by the preview angle from TackPictureActivity, written back over the same file
 * as a quality-100 JPEG, and then displayed. onReSet closes without setting a result, and
 * onConfirm closes with result code 100.
 */
package cn.seldenor.elhcsfc.client.apublic.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.utils.PictureUtil;

public class PrePictureActivity extends Activity{

    private ImageView ivPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_picture);

        ivPic = (ImageView) findViewById(R.id.ivPic);
        setImageBitmap();

    }

    public void setImageBitmap() {
        String path = getIntent().getStringExtra("path");
        Bitmap cameraBitmap = PictureUtil.getSmallBitmap(path, 720,1280);
        //矫正图片
        Matrix matrix = new Matrix();
        matrix.setRotate(TackPictureActivity.getPreviewDegree(this));
        // createBitmap with the rotation matrix returns a rotated copy. Because that copy is saved
        // over the original path, later readers of the file get the corrected orientation.
        cameraBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, cameraBitmap.getWidth(), cameraBitmap.getHeight(), matrix, true);

        PictureUtil.saveBitmap(cameraBitmap, 100, path, Bitmap.CompressFormat.JPEG);
        ivPic.setImageBitmap(cameraBitmap);
    }

    public void onReSet(View v) {
        finish();
    }

    public void onConfirm(View v) {
        setResult(100);
        finish();
    }
}
