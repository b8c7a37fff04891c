/*
 * Plays the chamomile board through its views: the user's taps on border buttons, the computer's
 * reply through ComputerMove, the two score texts, undo from the menu and the end of a game. The
 * reply comes from a background task, so each move is followed by settleUntil until ComputerMove
 * reports nothing in progress. BEGINNER_TYPE 1 is stored before start so the user moves first and
 * the board opens with every border button free.
 */
package biz.minolor.rhombus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import biz.minolor.rhombus.async.ComputerMove;
import biz.minolor.rhombus.fragments.GameFragment;

/** Job 3: the chamomile field against the computer. */
public class ChamomileTest extends AppTest {

    private ImageButton button(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The border buttons still free, row by row. */
    private List<View> freeButtons() {
        List<View> free = new ArrayList<>();
        // The instanceof check skips any view in the table that is not a button, and a side
        // already taken is disabled, so it drops out.
        for (View v : cells(R.id.gameTableLayout)) {
            if (v instanceof ImageButton && v.isEnabled()) {
                free.add(v);
            }
        }
        return free;
    }

    @Test
    public void userMoveIsAnsweredAndClosedCellScoredThenUndone() {
        prefs().edit().putInt(Constants.BEGINNER_TYPE, 1).commit();
        start(0);
        assertTrue(button(R.id.Button_0_1).isEnabled());
        // With the user to move first nothing is taken yet: 32 free sides.
        assertEquals(32, freeButtons().size());

        // the top-left cell has two open sides; the user closes one, the computer takes the cell
        button(R.id.Button_0_1).performClick();
        settleUntil(() -> !ComputerMove.inProgress());
        assertFalse(button(R.id.Button_0_1).isEnabled());
        assertFalse(button(R.id.Button_1_2).isEnabled());
        // The cell the computer closed counts in RedScoreText; the user's SapphirineScoreText
        // stays at zero.
        assertEquals("1", text(R.id.RedScoreText));
        assertEquals("0", text(R.id.SapphirineScoreText));
        assertTrue(GameFragment.hasUndo());
        // Menu.FIRST + 1 is the undo item; one undo takes back the user's side and the computer's
        // reply together, frees both buttons and resets the score.
        shadowOf(activity).clickMenuItem(Menu.FIRST + 1);
        assertTrue(button(R.id.Button_0_1).isEnabled());
        assertTrue(button(R.id.Button_1_2).isEnabled());
        assertEquals("0", text(R.id.RedScoreText));
        // With the only move undone there is nothing left to undo, and the undo button is disabled
        // as well.
        assertFalse(GameFragment.hasUndo());
        assertFalse(button(R.id.UndoButton).isEnabled());
    }

    @Test
    public void gamePlayedToTheEndShowsResultAndNewGameAsksWhoBegins() {
        prefs().edit().putInt(Constants.BEGINNER_TYPE, 1).commit();
        start(0);
        ImageView gameOver = activity.findViewById(R.id.GameOverImage);
        // Always takes the first free side, then waits for the reply, until no side is free; the
        // result image must stay hidden while any side is left.
        while (!freeButtons().isEmpty()) {
            assertEquals(View.INVISIBLE, gameOver.getVisibility());
            freeButtons().get(0).performClick();
            settleUntil(() -> !ComputerMove.inProgress());
        }
        int red = Integer.parseInt(text(R.id.RedScoreText));
        int blue = Integer.parseInt(text(R.id.SapphirineScoreText));
        // Each of the 21 cells ends captured by one side, so the two scores add up to 21.
        assertEquals(21, red + blue);
        assertEquals(View.VISIBLE, gameOver.getVisibility());

        // a tap on the result asks who begins; the computer is chosen and opens the new board
        gameOver.performClick();
        settle();
        // the question stays when the activity is recreated
        recreate();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("new_chamomile_game");
        assertNotNull(dialog);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // Item 0 is the computer, since index 1 is the user; the positive button stores it and
        // starts the new game.
        alert.getListView().performItemClick(null, 0, 0);
        press(alert, DialogInterface.BUTTON_POSITIVE);
        settleUntil(() -> !ComputerMove.inProgress());
        assertEquals(0, prefs().getInt(Constants.BEGINNER_TYPE, -1));
        assertEquals("0", text(R.id.RedScoreText));
        assertEquals("0", text(R.id.SapphirineScoreText));
        // The computer has already opened the new board, so one of the 32 sides is taken.
        assertEquals(31, freeButtons().size());
    }
}
