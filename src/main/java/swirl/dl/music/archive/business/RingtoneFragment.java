/*
 * Shows the saved cut entries from SettingsStore as a vertical list under a title holding the cut
 * directory, with an empty layout in place of the list when there are none. initViews finds the
 * views and sets the layout manager, and onPostInit then builds the adapter, so it must run after
 * initViews. A sticky CutNewBean event reloads the list into the existing adapter and recomputes
 * the empty layout. onActivityResult handles request code 1005 by reading the picked contact's
 * display name and a phone number into a local two-slot array.
 */
package swirl.dl.music.archive.business;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swirl.dl.music.archive.SettingsStore;
import swirl.dl.music.archive.base.BaseFragment;
import swirl.dl.music.archive.business.ringtone.CutterModel;
import swirl.dl.music.archive.business.ringtone.RingtoneAdapter;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.CutNewBean;
import swirl.dl.music.archive.utils.RecyclerViewNoBugLinearLayoutManager;

public final class RingtoneFragment extends BaseFragment {

    private TextView titleTv;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Holds the list last read from SettingsStore; it is replaced, not mutated, on each CutNewBean
     * event.
     */
    private List<CutterModel> cutters;
    private RingtoneAdapter adapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.b9;
    }

    @Override
    protected final boolean isEventBusEnabled() {
        // Enabled so the CutNewBean subscriber below can receive events.
        return true;
    }

    @Override
    protected final void initViews(View view) {
        emptyLayout = view.findViewById(R.id.cu);
        titleTv = view.findViewById(R.id.gt);
        recyclerView = view.findViewById(R.id.h7);
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected final void onPostInit() {
        super.onPostInit();
        // The title text is the cut directory path from DownloadManager, not a fixed label.
        titleTv.setText(DownloadManager.getInstance().getCutDir());
        cutters = SettingsStore.getCutList();
        // The cast requires the hosting activity to be a MainActivity; any other host throws
        // ClassCastException here.
        adapter = new RingtoneAdapter((MainActivity) getActivity(), cutters);
        recyclerView.setAdapter(adapter);
        // The empty check reads the adapter's own list, so it reflects whatever the adapter holds
        // after construction.
        if (adapter.getCutters().size() == 0) emptyLayout.setVisibility(View.VISIBLE);
        else emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected final void initData() {

    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Result of picking a contact
        if (requestCode == 1005) {
            // A null result also skips the super call below, unlike every other path.
            if (data == null) {
                return;
            }

            Uri contactData = data.getData();
            // Index 0 gets the display name and index 1 the phone number; either stays null when
            // its query yields no row.
            String[] contact = new String[2];
            ContentResolver cr = getActivity().getContentResolver();
            Cursor cursor = cr.query(contactData, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Get the contact information like the name
                contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Phone numbers live in a separate table, so they are looked up by the contact's
                // _ID; only the first matching row is read.
                Cursor phone = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                        new String[]{id}, null);

                if (phone != null) {
                    if (phone.moveToFirst()) {
                        // Get the phone number
                        contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phone.close();
                }
                // Both branches close the contact cursor, so it is released whether or not a row
                // was found.
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sticky delivery can hand over the last posted event at registration; if the adapter does not
     * exist yet, the null check drops it and onPostInit's own load covers the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onEvent(final CutNewBean event) {
        if (adapter != null) {
            cutters = SettingsStore.getCutList();
            adapter.setCutters(cutters);
            if (adapter.getCutters().size() == 0) emptyLayout.setVisibility(View.VISIBLE);
            else emptyLayout.setVisibility(View.GONE);
        }
    }
}
