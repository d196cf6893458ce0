/*
 * Event with no fields, so receivers act on its class alone.
 */
package swirl.dl.music.archive.model;

import swirl.dl.music.archive.base.BaseEvent;

public class CutNewBean extends BaseEvent {

}
