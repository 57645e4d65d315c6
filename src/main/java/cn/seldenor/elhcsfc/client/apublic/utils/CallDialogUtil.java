package cn.seldenor.elhcsfc.client.apublic.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import cn.seldenor.elhcsfc.client.apublic.R;

/**
 * Asks on the current screen whether to call a number, then calls it.
 */
public class CallDialogUtil {

    private CallDialogUtil() {
    }

    /**
     * Shows the confirm dialog on ActivityController's current activity; nothing happens when
     * no activity is in front. On confirm the call is placed directly when the CALL_PHONE
     * permission is granted, otherwise the dialer opens with the number.
     */
    public static void call(final String phone) {
        final Activity activity = ActivityController.getCurrActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.call_dialog_title)
                .setMessage(phone)
                .setPositiveButton(R.string.call_dialog_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        boolean canCall = ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE")
                                == PackageManager.PERMISSION_GRANTED;
                        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.call_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
