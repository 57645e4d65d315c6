package cn.seldenor.elhcsfc.client.apublic.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import java.io.File;

import cn.seldenor.elhcsfc.client.apublic.R;
import cn.seldenor.elhcsfc.client.apublic.ui.TackPictureActivity;
import cn.seldenor.elhcsfc.client.apublic.utils.FileUtil;

/**
 * Bottom popup (layout popup_personal_avatar) offering to take a photo, pick one from the album,
 * or cancel. The answer arrives in the activity's onActivityResult:
 * <ul>
 * <li>request {@link #REQUEST_TAKE_PHOTO} (1): TackPictureActivity is started with the extra
 * "filePath" (the cache dir + the file name set with setFileName) and answers result code 100
 * with the extra "filePath" of the saved photo;</li>
 * <li>request {@link #REQUEST_SELECT_FROM_ALBUM} (2): the system picker for images; the picked
 * picture is the result's data Uri.</li>
 * </ul>
 */
public class AvatarPopupWindow<T extends Activity> extends CustomPopupWindow implements View.OnClickListener {

    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_SELECT_FROM_ALBUM = 2;
    public static final String EXTRA_FILE_PATH = "filePath";

    private final T mActivity;
    private String mFileName;

    public AvatarPopupWindow(T activity) {
        super(activity);
        this.mActivity = activity;
        setPopGravity(Gravity.BOTTOM);
    }

    /**
     * Name of the file the camera writes in the cache dir; a later photo replaces it.
     */
    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    @Override
    public CustomPopupWindow create() {
        super.create();
        View view = getContentView();
        view.findViewById(R.id.tv_avatar_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_avatar_album).setOnClickListener(this);
        view.findViewById(R.id.tv_avatar_cancel).setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();
        if (id == R.id.tv_avatar_camera) {
            Intent intent = new Intent(mActivity, TackPictureActivity.class);
            intent.putExtra(EXTRA_FILE_PATH, new File(FileUtil.getDefaultCacheDir(), mFileName).getAbsolutePath());
            mActivity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else if (id == R.id.tv_avatar_album) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mActivity.startActivityForResult(intent, REQUEST_SELECT_FROM_ALBUM);
        }
    }
}
