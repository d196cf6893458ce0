/*
 * Callback type the player activity detaches in its onDestroy.
 */
package swirl.dl.music.archive.player;

interface SimpleCallback {
    void detach();
}
