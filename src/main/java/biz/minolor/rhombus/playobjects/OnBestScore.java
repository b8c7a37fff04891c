/*
 * Callback for a best score and for the timer stop with solved status.
 */
package biz.minolor.rhombus.playobjects;

public interface OnBestScore {

    void onBestScore(int bestScore);
    void onStopTimerUpdate(long time, boolean solved);
}
