/*
 * Lets an object receive a callback of type T through setCallback.
 */
package swirl.dl.music.archive.player;

interface TypedCallback<T> {
    void setCallback(T callback);
}
