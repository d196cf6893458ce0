package swirl.dl.music.archive.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser title is fixed English text.
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /** Opens the app's store page, in the browser when no store app is there. */
    public static void openMarketDetails(Context context, String packageName) {
        openMarket(context, "details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /** Lists the publisher's apps; the name is used as given (already URL-encoded). */
    public static void openPublisherPage(Context context, String publisher) {
        openMarket(context, "search?q=pub:" + publisher, "https://play.google.com/store/search?q=pub:" + publisher);
    }

    /**
     * Only ActivityNotFoundException triggers the fallback. If no app handles the web URL either,
     * the second startActivity's exception reaches the caller.
     */
    private static void openMarket(Context context, String marketPath, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
