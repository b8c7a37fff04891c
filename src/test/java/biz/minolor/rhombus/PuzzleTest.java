/*
 * Drives the 15-puzzle screen through touches and its menu, then checks the board and the stored
 * results. tiles() reads the visible cells of the puzzle layout in row order. gapAt() finds the
 * empty square as the tile whose value equals the tile count. layAlmostSolved() rewrites the
 * values so that one touch on the last tile finishes the board. The tile list is fetched again
 * after the size changes, because the count of visible cells changes with it.
 */
package biz.minolor.rhombus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import biz.minolor.rhombus.playobjects.PuzzleObject;

/** Job 4: the 15-puzzle. */
public class PuzzleTest extends AppTest {

    /** The tiles in play, row by row. */
    private List<PuzzleObject> tiles() {
        List<PuzzleObject> tiles = new ArrayList<>();
        for (View v : cells(R.id.gamePuzzleLayout)) {
            // Skipping GONE cells leaves only the board in play, so the list length is the board
            // size: 16 for size 0 and 25 for size 1.
            if (v.getVisibility() != View.GONE) {
                tiles.add((PuzzleObject) v);
            }
        }
        return tiles;
    }

    private static void touch(View tile) {
        // The tests slide a tile with a lone ACTION_DOWN at (0, 0); no ACTION_UP follows it.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static int gapAt(List<PuzzleObject> tiles) {
        for (int i = 0; i < tiles.size(); i++) {
            // The gap carries the largest value, n, so on a 16-tile board it is the tile showing
            // 16.
            if (tiles.get(i).getValue() == tiles.size()) {
                return i;
            }
        }
        throw new AssertionError("no gap");
    }

    /** Lays the tiles in order but for the last tile and the gap swapped, values as given. */
    private void layAlmostSolved(List<PuzzleObject> tiles, int... first) {
        int n = tiles.size();
        for (int i = 0; i < n; i++) {
            // Positions not covered by first get their solved value i + 1, so first = {2, 1} on 16
            // tiles gives 2, 1, 3, 4 and so on.
            tiles.get(i).setValue(i < first.length ? first[i] : i + 1);
        }
        // The last two positions are then swapped: index n - 2 holds the gap and index n - 1 holds
        // n - 1, so sliding the last tile left completes the order.
        tiles.get(n - 2).setValue(n);
        tiles.get(n - 1).setValue(n - 1);
        // Only the last tile is enabled here; the other tiles keep whatever enabled state the
        // board already had.
        tiles.get(n - 1).setEnabled(true);
    }

    @Test
    public void chosenSizeIsDealtSlidOnlyBesideTheGapAndSolvedSavesBestTime() {
        // Size 0 is stored first, so the board opens at 16 tiles before the menu switches it.
        prefs().edit().putInt(Constants.PUZZLE_GAME_TYPE, 0).commit();
        start(1);
        assertEquals(16, tiles().size());

        shadowOf(activity).clickMenuItem(Menu.FIRST);
        settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("new_puzzle_game");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // Item 1 in the size list is the 25-tile board, as the stored type and the tile count
        // below confirm.
        alert.getListView().performItemClick(null, 1, 1);
        press(alert, DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals(1, prefs().getInt(Constants.PUZZLE_GAME_TYPE, -1));

        List<PuzzleObject> tiles = tiles();
        assertEquals(25, tiles.size());
        // a shuffle by legal slides keeps the permutation's parity equal to the gap's distance
        int inversions = 0;
        for (int i = 0; i < 25; i++) {
            for (int j = i + 1; j < 25; j++) {
                inversions += tiles.get(i).getValue() > tiles.get(j).getValue() ? 1 : 0;
            }
        }
        int gap = gapAt(tiles);
        // Each legal slide swaps the gap with a neighbour, which flips the inversion parity and
        // moves the gap one step nearer to or farther from the bottom-right corner. For example, a
        // gap at index 12 (row 2, column 2) is 2 + 2 = 4 steps away, so the inversion count must
        // be even.
        assertEquals((4 - gap / 5 + 4 - gap % 5) % 2, inversions % 2);
        for (int i = 0; i < 25; i++) {
            int d = Math.abs(i / 5 - gap / 5) + Math.abs(i % 5 - gap % 5);
            // Only the four tiles next to the gap are enabled; the gap itself (d = 0) and diagonal
            // tiles stay disabled.
            assertEquals("tile " + i, d == 1, tiles.get(i).isEnabled());
        }

        // a slide moves the tile into the gap and starts the timer
        int next = gap % 5 > 0 ? gap - 1 : gap + 1;
        // The tile beside the gap is its left neighbour, or its right one when the gap is in
        // column 0: a gap at 10 picks 11.
        int value = tiles.get(next).getValue();
        touch(tiles.get(next));
        settle();
        assertEquals(value, tiles.get(gap).getValue());
        assertEquals(25, tiles.get(next).getValue());
        assertEquals(View.VISIBLE, activity.getTimerView().getVisibility());

        // The board is rebuilt as almost solved, with the gap at index 23 and value 24 at index
        // 24, so touching index 24 ends the game.
        layAlmostSolved(tiles);
        touch(tiles.get(24));
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.GameOverImage).getVisibility());
        // The best time is kept per size, under a key that ends in the size index.
        assertTrue(prefs().getLong("puzzle_best_time_1", 0) > 0);
        TextView title = ShadowToast.getLatestToast().getView().findViewById(R.id.toastTitle);
        assertEquals("15 Puzzle", title.getText());
        // A finished board accepts no more slides.
        for (PuzzleObject tile : tiles) {
            assertFalse(tile.isEnabled());
        }
    }

    @Test
    public void onlyOrderedBoardWinsAndOnlyBetterTimeIsStored() {
        // A best of 1 ms is stored first, and the check after the win expects it to survive
        // because the win's time is not lower.
        prefs().edit().putInt(Constants.PUZZLE_GAME_TYPE, 0).putLong("puzzle_best_time_0", 1).commit();
        start(1);
        List<PuzzleObject> tiles = tiles();

        // two tiles out of order: the gap reaches the corner, but the game goes on
        layAlmostSolved(tiles, 2, 1);
        // Tiles 0 and 1 are swapped, so after this slide the gap is in the corner but the order is
        // still wrong.
        touch(tiles.get(15));
        settle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.GameOverImage).getVisibility());
        // Tile 14 is enabled because it now borders the gap at 15, which shows the board is still
        // live.
        assertTrue(tiles.get(14).isEnabled());

        layAlmostSolved(tiles);
        touch(tiles.get(15));
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.GameOverImage).getVisibility());
        assertEquals(1, prefs().getLong("puzzle_best_time_0", 0));
        // A win that sets no new best shows no toast, whereas the new best in the first test
        // showed one.
        assertNull(ShadowToast.getLatestToast());
    }
}
