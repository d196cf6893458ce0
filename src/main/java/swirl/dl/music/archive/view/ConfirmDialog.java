/*
 * Builds a title-less dialog from confirm_dialog and wires two buttons. Cancel only dismisses,
 * while confirm calls the given listener first and then dismisses, so the listener runs while the
 * dialog is still showing.
 */
package swirl.dl.music.archive.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import free.music.download.mp3.song.tubemusic.downloader.R;

/**
 * Title, message, Cancel and a confirm button; confirm runs the listener and closes the dialog.
 * An empty confirm text shows the system "OK".
 */
public class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context, String title, String message, String confirmText,
                         final View.OnClickListener listener) {
        super(context);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        ((TextView) findViewById(R.id.confirm_title)).setText(title);
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
        TextView confirm = findViewById(R.id.confirm_ok);
        // TextUtils.isEmpty covers null too, so a null confirmText also keeps the label already in
        // the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the confirm button's view and is called without a null
                // check, so it must be given.
                listener.onClick(v);
                dismiss();
            }
        });
        findViewById(R.id.confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
