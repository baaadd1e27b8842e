/*
 * View contract that the player presenter drives: loading, progress, duration, label and button
 * visibility updates, none of which return a value.
 */
package seltanex.header;

public interface PlayerView {

    void hideLoading();

    void setProgress(int progress);

    void showLabel(String label);

    void setDuration(int duration);

    void showPlayButton();

    void showPauseButton();

    void showReplayButton();

    void hideNextButton();

    void showFinishButton();

    void showNextButton();
}
