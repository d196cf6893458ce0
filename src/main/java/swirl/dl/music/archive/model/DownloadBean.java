/*
 * Event carrying one Track with its download status and progress.
 */
package swirl.dl.music.archive.model;

import swirl.dl.music.archive.base.BaseEvent;

public class DownloadBean extends BaseEvent {

    public int status;
    public Track bean;
    public int progress;

}
