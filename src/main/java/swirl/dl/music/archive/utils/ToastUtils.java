package swirl.dl.music.archive.utils;

import android.widget.Toast;

import swirl.dl.music.archive.App;

public final class ToastUtils {
    static public void showShort(String content) {
        Toast.makeText(App.getInstance(), content, Toast.LENGTH_SHORT).show();
    }

    static public void showLong(String content) {
        Toast.makeText(App.getInstance(), content, Toast.LENGTH_LONG).show();
    }
}
