package biz.minolor.rhombus.playobjects;

/**
 * Callback for best-score and timer updates.
 */
public interface OnBestScore {

    void onBestScore(int bestScores);
    void onStopTimerUpdate(long time, boolean timeChanged);
}
