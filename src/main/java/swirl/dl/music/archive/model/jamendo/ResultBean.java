/*
 * A response page: headers plus a list of TrackBean results.
 */
package swirl.dl.music.archive.model.jamendo;

import java.util.List;

import swirl.dl.music.archive.base.BaseEvent;

public class ResultBean extends BaseEvent {


    public Headers headers;
    public List<TrackBean> results;


}
