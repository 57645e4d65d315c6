/*
 * Wraps one lazily created dialog that is reused across show and close calls, so repeated calls
 * neither stack dialogs nor fail when nothing is showing.
 */
package cn.seldenor.elhcsfc.client.apublic.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.seldenor.elhcsfc.client.apublic.R;

/**
 * Modal loading dialog (a spinner and "加载中..."), not cancelable by the user.
 */
public class ProgressDialogs {

    private final Context mContext;
    private Dialog mDialog;

    public ProgressDialogs(Context context) {
        this.mContext = context;
    }

    public void showDialog() {
        // Showing a dialog on the window of a finishing activity can fail, so the call is skipped
        // in that case.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.ProgressDialogsStyle);
            mDialog.setContentView(R.layout.dialog_progress);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
