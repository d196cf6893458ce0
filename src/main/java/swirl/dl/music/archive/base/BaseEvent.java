/*
 * Empty serializable event type taken by BaseFragment's sticky onEvent handler.
 */
package swirl.dl.music.archive.base;

import java.io.Serializable;

public class BaseEvent implements Serializable {
}
