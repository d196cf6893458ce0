/*
 * Event carrying a list of tracks, which may be null.
 */
package swirl.dl.music.archive.model;

import java.util.List;

import swirl.dl.music.archive.base.BaseEvent;

public class InterestingBean extends BaseEvent {

    public List<Track> tracks;
}
