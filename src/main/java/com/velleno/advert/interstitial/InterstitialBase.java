/*
 * Base for interstitial wrappers, holding context, ad unit id, listener, logger and a handler on
 * the main looper. Besides load and show, it offers showLoadingDialog, which puts up a
 * non-cancelable loading dialog and shows the ad once that dialog is dismissed.
 */
package com.velleno.advert.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.velleno.advert.R;
import com.velleno.advert.util.AdLogger;
import com.velleno.advert.view.LoadingDialog;

public abstract class InterstitialBase {

    protected InterstitialListener listener;
    protected Context context;
    protected final Handler handler;
    protected String adUnitId;
    protected AdLogger logger = new AdLogger(getClass().getSimpleName());

    public InterstitialBase(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        // The main-looper handler runs the delayed dismissal on the UI thread, whichever thread
        // builds this object.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * load ad
     */
    public abstract void load();

    /**
     * show
     */
    public abstract void show();

    public final void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public final void showLoadingDialog(Context context) {
        try {
            final LoadingDialog dialog = new LoadingDialog(context, R.style.loadingdialog);
            dialog.setCancelable(false);
            // Showing is tied to dismissal rather than to the timer, so the ad appears however the
            // dialog gets closed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    show();
                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // After 1500 ms the dialog is dismissed if it is still up. This fires the dismiss
            // listener and so calls show; any error during dismissal is ignored.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Throwable th) {
                    }
                }
            }, 1500);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
