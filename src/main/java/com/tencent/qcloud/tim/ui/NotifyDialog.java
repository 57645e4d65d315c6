/*
 * A DialogFragment whose message travels in its arguments and whose confirm listener is held in a
 * field. onCreateDialog reads the message from the arguments, which only show(String,
 * FragmentManager, OnClickListener) sets.
 */
package com.tencent.qcloud.tim.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import cn.seldenor.elhcsfc.client.R;

/**
 * 提示对话框：shows a message with one confirm button, which runs the given listener. It cannot be
 * closed otherwise (back or a touch outside).
 */
public class NotifyDialog extends DialogFragment {

    private static final String TAG = "NotifyDialog";
    private static final String ARG_MESSAGE = "message";

    private DialogInterface.OnClickListener okListener;

    /**
     * The fragment framework recreates fragments through a public no-argument constructor, so the
     * message is passed through the arguments instead.
     */
    public NotifyDialog() {
    }

    public void show(String message, FragmentManager fm, DialogInterface.OnClickListener okListener) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        // The arguments are set before show(fm, TAG) because onCreateDialog reads the message from
        // them when the dialog is built.
        setArguments(args);
        this.okListener = okListener;
        setCancelable(false);
        show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.im_notify_title)
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.im_notify_ok, okListener)
                .create();
    }
}
