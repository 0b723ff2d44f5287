/*
 * Wraps the app's confirm dialogs so callers pass a CommitDialogCallBack instead of click
 * listeners. The MyCommitDialog overloads hand a title, a message and optional button labels to
 * BaseActivity.showDetermine, with one listener that calls onCommit and one that calls onCancel.
 * MyPromptDialog builds a DetermineDialog itself with the cancel button hidden, shows it and
 * returns it. Each entry point does nothing when the activity is null, and each listener checks
 * the callback for null at click time.
 */
package com.selravan.kids.util;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.view.dialog.CommitDialogCallBack;
import com.selravan.kids.view.dialog.DetermineDialog;

public class DialogUtil {

    /**
     * Uses showDetermine's default button labels. A null activity makes the call a no-op, so
     * callers need no null check of their own.
     */
    public static void MyCommitDialog(BaseActivity baseActivity, String title, String message, final CommitDialogCallBack callBack) {
        if (baseActivity == null)
            return;

        baseActivity.showDetermine(title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is checked inside the listener, so a null callBack still shows the
                // dialog; the click then calls no callback.
                if (callBack != null)
                    callBack.onCommit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onCancel();
            }
        });
    }

    /**
     * Same as the first overload, but commitText is also passed to showDetermine as the commit
     * label.
     */
    public static void MyCommitDialog(BaseActivity baseActivity, String title, String message, String commitText, final CommitDialogCallBack callBack) {
        if (baseActivity == null)
            return;

        baseActivity.showDetermine(title, message, commitText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onCommit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onCancel();
            }
        });
    }

    /**
     * Variant with a subtitle and custom labels for both buttons; the message is shown on the line
     * below the subtitle. The null rules for baseActivity and callBack are unchanged.
     */
    public static void MyCommitDialog(BaseActivity baseActivity, String title, String subTitle, String message, String commit, String cancel, final CommitDialogCallBack callBack) {
        if (baseActivity == null)
            return;

        // Subtitle and message share one text field. For example, "Step 1" and "Done" become "Step
        // 1\nDone", and a null subTitle becomes the literal text "null".
        baseActivity.showDetermine(title, subTitle + "\n" + message, commit, cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onCommit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onCancel();
            }
        });
    }

    //设置提示框 只有确定无取消
    public static Dialog MyPromptDialog(BaseActivity baseActivity, String title, SpannableStringBuilder message, final CommitDialogCallBack callBack) {
        // Returns null instead of a dialog when there is no activity, so callers must check the
        // result before dismissing it.
        if (baseActivity == null)
            return null;

        DetermineDialog dialog = new DetermineDialog(baseActivity);
        // setContent receives plain text from message.toString(), so any spans on the builder are
        // not shown.
        dialog.setTitle(title)
                .setContent(message.toString())
                .setCancelShow(false)
                .setOnClickDetermineListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null)
                            callBack.onCommit();
                    }
                })
                .setOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null)
                            callBack.onCancel();
                    }
                });
        if (dialog.isShowing())
            dialog.dismiss();
        // The shown dialog is returned so the caller holds the handle needed to close it.
        dialog.show();
        return dialog;
    }

    /**
     * String variant of the prompt; it behaves the same but passes message to setContent
     * unchanged.
     */
    public static Dialog MyPromptDialog(BaseActivity baseActivity, String title, String message, final CommitDialogCallBack callBack) {
        if (baseActivity == null)
            return null;

        DetermineDialog dialog = new DetermineDialog(baseActivity);
        dialog.setTitle(title)
                .setContent(message)
                .setCancelShow(false)
                .setOnClickDetermineListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null)
                            callBack.onCommit();
                    }
                })
                .setOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null)
                            callBack.onCancel();
                    }
                });
        if (dialog.isShowing())
            dialog.dismiss();
        dialog.show();
        return dialog;
    }

}
