/*
 * Runs the normal LinearLayoutManager layout inside a catch for IndexOutOfBoundsException. It
 * prints the stack trace and leaves that layout pass unfinished instead of letting the exception
 * propagate.
 */
package swirl.dl.music.archive.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Swallows the IndexOutOfBoundsException RecyclerView can throw when the adapter's data changes
 * during layout.
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only this exception type is caught; any other still propagates to the caller.
            e.printStackTrace();
        }
    }
}
