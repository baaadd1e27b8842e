/*
 * Presenter contract bound to PlayerView through the lifecycle Presenter type, declaring commands
 * for playback, sizing, volume, overlays, the end card and the ad tag. It declares only
 * signatures, so implementers decide the order of calls and whether offsets, sizes or colors are
 * checked.
 */
package seltanex.header;

import lifecycle.Presenter;

public interface PlayerPresenter extends Presenter<PlayerView> {

    void setSkipOffset(int offset);

    void setVolumeLevel(int level);

    void resume();

    void pause();

    void showTextOverlay(String text, int x, int y, int color, int backColor);

    void setSize(int x, int y);

    void setVolume(int audioActivated);

    void setPosition(int x, int y);

    void skip();

    void replay();

    void showEndCard(String text, int color, int gravity, int size, int visibility);

    void setClickUrl(String url);

    void stop();

    void setBackgroundColor(int color);

    void onAdEnded();

    void setAdTag(String adTag);

    void dismiss();
}
