/*
 * Builds a title-less Dialog from a layout resource that closes when the user touches outside it.
 */
package com.obvelin.appbrowser.dump;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class DialogFactory {
    public static Dialog createDialog(Context context, int contentViewResId) {
        Dialog dialog = new Dialog(context);
        // The window feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentViewResId);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
