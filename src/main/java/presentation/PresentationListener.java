package presentation;

import kotlin.s2_2;

/**
 * Commands to load, show, mute and dismiss an ad, each returning s2_2.
 */
public interface PresentationListener {
    s2_2 dismiss();

    s2_2 load(String str);

    s2_2 setMuted(boolean muted);

    s2_2 show();
}
