package cn.seldenor.elhcsfc.permissionlib;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that runs a piece of work only once the runtime permissions it needs are granted.
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * Called once every permission asked for in checkPermission is granted.
     */
    public interface CheckPermListener {
        void superPermission();
    }

    private static final int RC_PERM = 123;

    private CheckPermListener mListener;
    private int mRationaleRes;

    /**
     * Runs the listener at once when all perms are already granted. Otherwise asks for the missing
     * ones and runs it when the user grants them all; if any is refused, the rationale string is
     * shown instead.
     */
    public void checkPermission(CheckPermListener listener, int resString, String... perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.superPermission();
            }
            return;
        }
        mListener = listener;
        mRationaleRes = resString;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), RC_PERM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_PERM) {
            return;
        }
        CheckPermListener listener = mListener;
        mListener = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            if (listener != null) {
                listener.superPermission();
            }
        } else if (mRationaleRes != 0) {
            Toast.makeText(this, mRationaleRes, Toast.LENGTH_LONG).show();
        }
    }
}
