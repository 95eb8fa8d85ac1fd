/*
 * Static shortcuts for a short toast and a progress dialog; showProgress returns the dialog, which
 * the caller must dismiss itself.
 */
package com.ixvino.local.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UIHelper {

    public static void showToast(Context context, String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static ProgressDialog showProgress(Context context, String title, String message, boolean indeterminate, boolean cancelable){
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }
}
