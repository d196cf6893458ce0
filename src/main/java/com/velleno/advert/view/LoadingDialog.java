/*
 * A dialog in the given theme that, when created, removes the title bar and shows the
 * ad_dialog_loading layout.
 */
package com.velleno.advert.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.velleno.advert.R;

public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; the framework throws if content has
        // already been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.ad_dialog_loading);
    }

}
