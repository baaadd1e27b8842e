/*
 * Three control actions: hiding controls, showing controls and resetting playback.
 */
package seltanex.header;

public interface PlayerControls {

    void hideControls();

    void showControls();

    void resetPlayback();
}
