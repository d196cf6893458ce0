/*
 * Dialog that prompts for an update. OK dismisses it and opens the store page for the configured
 * package, or for this app's own package when none is set. Cancel only dismisses. In forced mode,
 * cancel is hidden and back-button cancelling is disabled. setOptions has to run before show,
 * because onCreate reads forced when the dialog is first created.
 */
package com.velleno.update;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.velleno.advert.R;

final class UpgradeDialog extends Dialog {

    private boolean forced = false;
    private String packageName = "";
    private Context context;

    public UpgradeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        // Forced mode makes the back button unable to close the dialog.
        setCancelable(!this.forced);
        // A fully transparent color, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UpgradeDialog.this.dismiss();
                UpgradeDialog.openStore(UpgradeDialog.this.context, !TextUtils.isEmpty(UpgradeDialog.this.packageName) ? UpgradeDialog.this.packageName : UpgradeDialog.this.context.getPackageName());
            }
        });
        if (this.forced) {
            // The return also skips attaching the cancel listener.
            findViewById(R.id.cancel).setVisibility(View.GONE);
            return;
        }
        (findViewById(R.id.cancel)).setVisibility(View.VISIBLE);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UpgradeDialog.this.dismiss();
            }
        });
    }

    public final void setOptions(boolean forced, String packageName) {
        this.forced = forced;
        this.packageName = packageName;
    }

    /**
     * An empty package name does nothing. The Play Store app is tried first, with the web page as
     * a fallback when no activity handles that intent. Errors in the fallback are only printed.
     */
    public static void openStore(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse("market://details?id=" + packageName));
            // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
