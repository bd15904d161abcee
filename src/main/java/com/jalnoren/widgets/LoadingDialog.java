/*
 * Builds an untitled dialog whose only content is a spinning ProgressBar. The constructor is
 * private, so only the nested Builder can make one.
 */
package com.jalnoren.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown over the activity while a purchase is under way.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public LoadingDialog create(Activity activity) {
            LoadingDialog dialog = new LoadingDialog(activity);
            // This must come before setContentView, because requesting a window feature after the
            // content is set throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(activity));
            // A touch outside the dialog won't dismiss it, but Back still can.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
