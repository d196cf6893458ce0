/*
 * Event pairing a string key with a long code.
 */
package swirl.dl.music.archive.model;

import swirl.dl.music.archive.base.BaseEvent;

public class SettingBean extends BaseEvent {

    public String key;
    public long code;

}
