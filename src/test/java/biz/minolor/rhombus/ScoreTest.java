/*
 * Checks the dialogs shown when a game's score or timer view is tapped, and what their buttons do
 * to the stored bests. storeBests() seeds bests for two puzzle sizes, Minesweeper and Lines. Each
 * test opens a game, taps its view through tap(), presses a button and then confirms which
 * preference keys changed. The negative button zeroes one key and the positive button leaves it as
 * it was.
 */
package biz.minolor.rhombus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8: the stored best score or time, and its reset. */
public class ScoreTest extends AppTest {

    private static void storeBests() {
        // With PUZZLE_GAME_TYPE 2, the puzzle timer reads puzzle_best_time_2; 65000 ms shows as
        // 1:05 and 5000 ms as 0:05.
        prefs().edit().putInt(Constants.PUZZLE_GAME_TYPE, 2).putLong("puzzle_best_time_2", 65000)
                .putLong("puzzle_best_time_0", 1000).putLong(Constants.MINESWEEPER_BEST_TIME, 5000)
                .putInt(Constants.LINES_BEST_SCORE, 40).commit();
    }

    /** Taps the view and checks the dialog's title and message; returns the dialog. */
    private static AlertDialog tap(View view, String title, String message) {
        view.performClick();
        // This reads the newest AlertDialog, so it must come after performClick.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void timerTapShowsBestTimeAndResetClearsThatSizeOnly() {
        storeBests();
        start(1);
        AlertDialog dialog = tap(activity.getTimerView(), "15 Puzzle", "Best time: 1:05");
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Only the current size's key is zeroed; size 0 and the other games keep their values.
        assertEquals(0, prefs().getLong("puzzle_best_time_2", -1));
        assertEquals(1000, prefs().getLong("puzzle_best_time_0", -1));
        assertEquals(5000, prefs().getLong(Constants.MINESWEEPER_BEST_TIME, -1));
        assertEquals(40, prefs().getInt(Constants.LINES_BEST_SCORE, -1));
    }

    @Test
    public void eachGameResetsOnlyItsOwnBest() {
        storeBests();
        start(2);
        AlertDialog dialog = tap(activity.findViewById(R.id.lines_score), "Lines", "Best score: 40");
        // The positive button closes the dialog without a reset.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(40, prefs().getInt(Constants.LINES_BEST_SCORE, -1));
        press(tap(activity.findViewById(R.id.lines_score), "Lines", "Best score: 40"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs().getInt(Constants.LINES_BEST_SCORE, -1));
        assertEquals(5000, prefs().getLong(Constants.MINESWEEPER_BEST_TIME, -1));

        start(4);
        press(tap(activity.getTimerView(), "Minesweeper", "Best time: 0:05"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs().getLong(Constants.MINESWEEPER_BEST_TIME, -1));
        assertEquals(65000, prefs().getLong("puzzle_best_time_2", -1));

        // sudoku keeps no best: nothing is shown or reset
        prefs().edit().putLong(Constants.MINESWEEPER_BEST_TIME, 5000).commit();
        start(3);
        // Sudoku shows an empty message, and its negative button leaves every stored best as it
        // was.
        press(tap(activity.getTimerView(), "Sudoku", ""), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5000, prefs().getLong(Constants.MINESWEEPER_BEST_TIME, -1));
        assertEquals(65000, prefs().getLong("puzzle_best_time_2", -1));
    }
}
