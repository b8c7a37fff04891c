/*
 * Plays sudoku through its number dialog and checks deals, picks and the win. The board is read
 * from the static tables that SudokuFragment.getTable returns, one list per box. at() maps board
 * rows and columns onto those lists, and pick() taps a cell, reads the numbers the
 * select_number_dialog list offers and clicks one. A cell's value holds its solution number even
 * while the cell is open, which lets the tests pick right and wrong numbers. The main looper is
 * idled after each tap so the dialog opens or closes before the next step.
 */
package biz.minolor.rhombus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import biz.minolor.rhombus.fragments.SudokuFragment;
import biz.minolor.rhombus.playobjects.SudokuObject;

/** Job 6: sudoku. Box b holds its cells row by row; the board's row of cell c is b / 3 * 3 + c / 3. */
public class SudokuTest extends AppTest {

    private static SudokuObject at(int row, int col) {
        // For example, row 4, column 7 is box 1 * 3 + 2 = 5, and cell 1 * 3 + 1 = 4 within that
        // box.
        return SudokuFragment.getTable(row / 3 * 3 + col / 3).get(row % 3 * 3 + col % 3);
    }

    /** Taps the cell and picks the number from the list the dialog offers. */
    private List<String> pick(SudokuObject cell, int number) {
        cell.performClick();
        // Idling lets the dialog fragment's pending transaction run before the fragment is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("select_number_dialog");
        ListView list = dialog.getDialog().findViewById(R.id.numbers_list);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built from the adapter, and its first child is read as the offered
            // number.
            View row = list.getAdapter().getView(i, null, list);
            offered.add(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        }
        // The row clicked is the one whose text matches the number, found by its position in the
        // offered list.
        list.performItemClick(null, offered.indexOf(String.valueOf(number)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        return offered;
    }

    @Test
    public void dealtGridsAreValidWithOneToFiveLockedCellsInEachBox() {
        start(3);
        for (int game = 0; game < 20; game++) {
            // Each call redeals the shared tables, so twenty separate deals are checked one after
            // another.
            SudokuFragment.startNewSudokuGame(activity);
            assertValidDeal();
        }
    }

    private static void assertValidDeal() {
        for (int i = 0; i < 9; i++) {
            // Pass i gathers row i, column i and box i at the same time.
            Set<Integer> row = new HashSet<>(), col = new HashSet<>(), box = new HashSet<>();
            int locked = 0;
            for (int j = 0; j < 9; j++) {
                row.add((int) at(i, j).getValue());
                col.add((int) at(j, i).getValue());
                SudokuObject cell = SudokuFragment.getTable(i).get(j);
                box.add((int) cell.getValue());
                if (cell.isLocked()) {
                    locked++;
                    // A locked cell shows its number and is disabled; an open cell shows nothing.
                    assertEquals(String.valueOf(cell.getValue()), cell.getText().toString());
                    assertFalse(cell.isEnabled());
                } else {
                    assertEquals("", cell.getText().toString());
                }
            }
            assertEquals("row " + i, 9, row.size());
            assertEquals("column " + i, 9, col.size());
            assertEquals("box " + i, 9, box.size());
            assertFalse(row.contains(0));
            // Each box keeps between one and five given numbers, so at least four of its cells are
            // left to fill.
            assertTrue("box " + i + " locked " + locked, locked >= 1 && locked <= 5);
        }
    }

    @Test
    public void rightPickLocksWrongPickStaysOpenAndFullGridWins() {
        start(3);
        List<SudokuObject> open = new ArrayList<>();
        // Open cells are gathered box by box, in the order the tables hold them.
        for (int b = 0; b < 9; b++) {
            for (SudokuObject cell : SudokuFragment.getTable(b)) {
                if (!cell.isLocked()) {
                    open.add(cell);
                }
            }
        }
        SudokuObject first = open.get(0);
        // The cell's value is its solution, so picking it is the right move.
        int right = first.getValue();
        // the list offers the box's missing numbers
        List<String> offered = pick(first, right);
        assertTrue(offered.contains(String.valueOf(right)));
        assertEquals(String.valueOf(right), first.getText().toString());
        assertFalse(first.isEnabled());

        SudokuObject second = open.get(1);
        // The first cell's number is reused for the second cell, so the second pick repeats a
        // number already placed.
        int wrong = first.getValue();
        pick(second, wrong);
        assertEquals(String.valueOf(wrong), second.getText().toString());
        // A wrong pick is drawn in 0xDFFF0000, and the cell stays enabled for another try.
        assertEquals(0xDFFF0000, second.getCurrentTextColor());
        assertTrue(second.isEnabled());
        // the clash with the right pick beside it is marked
        assertEquals(0xDFFF0000, first.getCurrentTextColor());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.GameOverImage).getVisibility());

        // closing the list without a pick gives the cell back
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the list is open, the tapped cell is disabled.
        assertFalse(second.isEnabled());
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select_number_dialog")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isEnabled());

        // Giving every remaining open cell its own value, including the one picked wrongly,
        // completes the grid.
        for (SudokuObject cell : open.subList(1, open.size())) {
            pick(cell, cell.getValue());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.GameOverImage).getVisibility());
    }

    @Test
    public void listLeftOpenWhenTheActivityIsRecreatedIsDropped() {
        start(3);
        SudokuObject cell = firstOpen();
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity, and the open dialog must not come back with it.
        recreate();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("select_number_dialog"));
        // the new deal's lists still work
        cell = firstOpen();
        pick(cell, cell.getValue());
        assertEquals(String.valueOf(cell.getValue()), cell.getText().toString());
    }

    private static SudokuObject firstOpen() {
        // The outer loop has no end test; it returns inside box 0, because the dealt-grid test
        // holds each box to at most five locked cells.
        for (int b = 0; ; b++) {
            for (SudokuObject cell : SudokuFragment.getTable(b)) {
                if (!cell.isLocked()) {
                    return cell;
                }
            }
        }
    }
}
