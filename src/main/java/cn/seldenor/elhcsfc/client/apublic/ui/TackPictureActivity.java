package cn.seldenor.elhcsfc.client.apublic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Surface;

import java.io.File;

import cn.seldenor.elhcsfc.client.apublic.utils.AppUtil;

/**
 * The camera screen: takes a picture into the file of the extra "filePath" with the device's camera app, lets
 * PrePictureActivity show it for confirmation, and finishes with result 100 and "filePath" once it is confirmed.
 */
public class TackPictureActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PREVIEW = 2;

    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("filePath");
        if (savedInstanceState == null) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                    getPackageName() + AppUtil.FILE_PROVIDER_SUFFIX, new File(filePath)));
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            startActivityForResult(new Intent(this, PrePictureActivity.class).putExtra("path", filePath), REQUEST_PREVIEW);
        } else if (requestCode == REQUEST_PREVIEW && resultCode == 100) {
            setResult(100, new Intent().putExtra("filePath", filePath));
            finish();
        } else {
            finish();
        }
    }

    /** The rotation that turns a picture taken in the display's current orientation upright. */
    public static int getPreviewDegree(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
            default:
                return 90;
        }
    }
}
