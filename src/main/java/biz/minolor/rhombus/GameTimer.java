/*
 * Extends java.util.Timer to run one of two periodic jobs. One job reveals a view group's children
 * one at a time every 250 ms. The other ticks a game clock into the activity's timer view once a
 * second. The timer thread only posts UI changes to the views, so they run on the view's UI
 * thread. isUsed lets each instance start only one job, and release cancels the Timer for good, so
 * a new GameTimer is needed for every run.
 */
package biz.minolor.rhombus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.minolor.rhombus.playobjects.OnBestScore;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class GameTimer extends Timer {

    /**
     * Index of the next child to reveal, advanced on the timer thread.
     */
    private int childIndex = 0;
    private ViewGroup group;
    private long startTime = 0;
    /**
     * Set by whichever job starts first and again by release, so after release both start methods
     * do nothing.
     */
    private boolean isUsed = false;
    private OnBestScore timeListener;
    private TextView view;

    // Task for game time updating
    private TimerTask minesweeperTask = new TimerTask() {
        @Override
        public void run() {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setText(AppUtils.getTimeFromMs(getGameTime()));
                }
            });
        }
    };

    // Task for visibility changing
    private TimerTask visibilityTask = new TimerTask() {
        @Override
        public void run() {
            // For example, with 4 children they turn visible at 0, 250, 500 and 750 ms, and the
            // tick at 1000 ms finds no child and releases the timer.
            if (childIndex < group.getChildCount()) {
                final View child = group.getChildAt(childIndex);
                childIndex++;
                if (child != null) {
                    child.post(new Runnable() {
                        @Override
                        public void run() {
                            child.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else {
                release();
            }
        }
    };

    /**
     * Start view holder children visibility task
     * @param layout view holder for each children showing
     */
    public void startVisibilityTask(ViewGroup layout) {
        childIndex = 0;
        group = layout;
        if (group != null) {
            if (group.getChildCount() > 0) {
                // Empty or null groups schedule nothing and leave isUsed false.
                startTimer(250L);
            }
        }
    }

    /**
     * Start timer tasks for digits visibility changing
     * @param delay delay for visibility
     */
    private void startTimer(long delay) {
        if (!isUsed) {
            isUsed = true;
            schedule(visibilityTask, 0, delay);
        }
    }

    /**
     * Terminate all timer tasks
     */
    public void release() {
        visibilityTask.cancel();
        minesweeperTask.cancel();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        startTime = 0;
        childIndex = 0;
        // Keeps both start methods from scheduling on the cancelled Timer, which would throw
        // IllegalStateException.
        isUsed = true;
        super.cancel();
        super.purge();
    }

    /**
     * Starting minesweeper game time task
     * @param listener listener for time changing updates
     */
    public void startMinesweeperTask(OnBestScore listener) {
        // The clock view comes only from a MainGameActivity listener. With any other listener, or
        // a null view, nothing starts and isUsed stays false.
        if (!isUsed) {
            timeListener = listener;
            if (timeListener != null) {
                if (timeListener instanceof MainGameActivity) {
                    view = ((MainGameActivity) timeListener).getTimerView();
                    if (view != null) {
                        isUsed = true;
                        // Start game time counting
                        startTime = Calendar.getInstance().getTimeInMillis();
                        // The first tick runs at once and shows 0:00. Later ticks show elapsed
                        // time through AppUtils.getTimeFromMs, for example 90500 ms as 1:30.
                        schedule(minesweeperTask, 0, 1000);
                        // Start game timer visibility
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Reports the elapsed time before release, because release resets startTime to 0.
     */
    public void stopMinesweeperTask(boolean isWin) {
        if (timeListener != null) {
            timeListener.onStopTimerUpdate(getGameTime(), isWin);
        }
        release();
    }

    /**
     * Retrieve current minesweeper game time
     * @return minesweeper game time
     */
    private long getGameTime(){
        // Wall-clock time since startMinesweeperTask. Once release sets startTime to 0, this would
        // return the full current time in milliseconds.
        return Calendar.getInstance().getTimeInMillis() - startTime;
    }

    /**
     * Stays true after release, so it means the timer was started at some point, not that it is
     * still running.
     */
    public boolean isStarted() {
        return isUsed;
    }

}
