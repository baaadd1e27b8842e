package seltanex.header;

import lifecycle.Presenter;

/**
 * Presenter typed to PlayerView. Every command returns void, so callers get no result or error
 * value back.
 */
public interface PlayerPresenter extends Presenter<PlayerView> {

    void setSkipOffset(int offset);

    void setVolumeLevel(int level);

    void resume();

    void pause();

    void showTextOverlay(String str, int x, int y, int color, int backColor);

    void setSize(int x, int y);

    void setVolume(int audioActivated);

    void setPosition(int x, int y);

    void skip();

    void replay();

    void showEndCard(String str, int color, int gravity, int size, int visibility);

    void setClickUrl(String str);

    void stop();

    void setBackgroundColor(int color);

    void onAdEnded();

    void setAdTag(String str);

    void dismiss();
}
