/*
 * Fills BaseModel's fields from the constructor, so a saved cut can be stored as JSON and handed
 * on as a BaseModel.
 */
package swirl.dl.music.archive.business.ringtone;

/**
 * A saved cut, kept in SettingsStore's cut list; it can also hand a downloaded file to the cutter.
 */
public class CutterModel extends BaseModel {
    public CutterModel(int duration, String title, String path, String artistName) {
        this.duration = duration;
        this.title = title;
        this.path = path;
        this.artistName = artistName;
    }
}
