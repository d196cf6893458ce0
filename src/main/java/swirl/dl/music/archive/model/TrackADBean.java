/*
 * A Track that also holds a native ad and reports ITEM_AD as its item type, so list code can tell
 * ad rows from track rows.
 */
package swirl.dl.music.archive.model;

import com.velleno.advert.nativead.NativeBase;

import swirl.dl.music.archive.SettingsStore;

public class TrackADBean extends Track {


    public NativeBase nativeAd;

    @Override
    public SettingsStore.ItemType getItemType() {
        return SettingsStore.ItemType.ITEM_AD;
    }
}
