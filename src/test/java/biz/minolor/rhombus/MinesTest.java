/*
 * Plays minesweeper on its 9x9 grid of MineObject cells, read row by row from gameMinesLayout.
 * firstTapOpeningAnArea deals new games until a tap on the middle cell opens a blank area, and
 * both tests build on that board: ten mines, neighbour counts, a flood that stops at numbers,
 * flags, a loss and a win with its best time. Mine explosions and the result image run on real
 * timers, so those waits use settleUntil.
 */
package biz.minolor.rhombus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import biz.minolor.rhombus.fragments.MineFragment;
import biz.minolor.rhombus.playobjects.MineObject;

/** Job 7: minesweeper. */
public class MinesTest extends AppTest {

    private MineObject cell(int x, int y) {
        // Cells are listed row by row, so (x, y) is at y * 9 + x; the middle cell (4, 4) is index
        // 40.
        return (MineObject) cells(R.id.gameMinesLayout).get(y * 9 + x);
    }

    private List<MineObject> cells() {
        List<MineObject> all = new ArrayList<>();
        for (View v : cells(R.id.gameMinesLayout)) {
            all.add((MineObject) v);
        }
        return all;
    }

    private List<MineObject> neighbours(MineObject m) {
        List<MineObject> list = new ArrayList<>();
        // Walks the 3x3 block round the cell, clipped to the grid and without the cell itself: 3
        // neighbours in a corner, 5 on an edge, 8 inside.
        for (int y = m.getPoint().y - 1; y <= m.getPoint().y + 1; y++) {
            for (int x = m.getPoint().x - 1; x <= m.getPoint().x + 1; x++) {
                if (x >= 0 && y >= 0 && x < 9 && y < 9 && !(x == m.getPoint().x && y == m.getPoint().y)) {
                    list.add(cell(x, y));
                }
            }
        }
        return list;
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    /** Taps the middle cell of new games until one opens an area; the first tap is never a mine. */
    private MineObject firstTapOpeningAnArea() {
        // The middle cell may have mines round it, so a blank first tap is not certain; up to 50
        // games are tried.
        for (int game = 0; game < 50; game++) {
            MineFragment.startNewGame();
            settle();
            MineObject middle = cell(4, 4);
            middle.performClick();
            assertFalse(middle.isMine());
            // A numbered cell has a mine next to it and opens no area, so another game is dealt.
            if (!middle.isNumbered()) {
                return middle;
            }
        }
        throw new AssertionError("no blank first tap in 50 games");
    }

    @Test
    public void firstTapOpensAreaFlagsCountDownAndMineLoses() {
        start(4);
        MineObject first = firstTapOpeningAnArea();
        settle();
        // The first move shows the timer.
        assertEquals(View.VISIBLE, activity.getTimerView().getVisibility());
        int mines = 0;
        for (MineObject m : cells()) {
            mines += m.isMine() ? 1 : 0;
        }
        assertEquals(10, mines);
        // A blank opened cell opens each of its neighbours.
        assertTrue(neighbours(first).stream().allMatch(MineObject::isOpened));

        // a long press flags and tells the mines left; a flagged cell ignores taps
        MineObject safe = cells().stream().filter(m -> !m.isOpened() && !m.isMine()).findFirst().get();
        // A long press flags the cell; the toast counts flags, not right guesses, so 10 mines
        // minus one flag on a safe cell gives 9.
        safe.performLongClick();
        assertTrue(safe.isMineSelected());
        assertEquals("9", toastText());
        safe.performClick();
        assertFalse(safe.isOpened());

        // Tapping a mine loses the game: the timer goes, flags are cleared, every cell is disabled
        // and no best time is stored.
        MineObject mine = cells().stream().filter(MineObject::isMine).findFirst().get();
        mine.performClick();
        settleUntil(() -> activity.findViewById(R.id.GameOverImage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.getTimerView().getVisibility());
        assertFalse(safe.isMineSelected());
        assertTrue(cells().stream().noneMatch(View::isEnabled));
        assertEquals(0, prefs().getLong(Constants.MINESWEEPER_BEST_TIME, 0));

        // New game while the mines explode: the new grid stays closed, no loss image, and its
        // first move starts the timer
        MineFragment.startNewGame();
        settle();
        cell(4, 4).performClick();
        cells().stream().filter(MineObject::isMine).findFirst().get().performClick();
        // New game is clicked 150 ms into the explosion, and the closed picture of (0,0) is taken
        // just after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        Drawable closed = cell(0, 0).getDrawable();
        settle();
        settle();
        // Drawables are compared by identity: after settling, every cell still shows the closed
        // picture and the loss image stays hidden.
        assertTrue(cells().stream().allMatch(m -> m.getDrawable() == closed));
        assertFalse(activity.findViewById(R.id.GameOverImage).getVisibility() == View.VISIBLE);
        cell(4, 4).performClick();
        settle();
        // The first move of the new grid starts the timer again.
        assertEquals(View.VISIBLE, activity.getTimerView().getVisibility());
    }

    @Test
    public void numbersCountNeighbourMinesFloodStopsAtNumbersAndClearingWins() {
        // The best time is reset to 0 so that the win below stores one.
        prefs().edit().putLong(Constants.MINESWEEPER_BEST_TIME, 0).commit();
        start(4);
        firstTapOpeningAnArea();
        for (MineObject m : cells()) {
            if (!m.isMine()) {
                // Each safe cell's number equals the mines among its neighbours.
                assertEquals(neighbours(m).stream().filter(MineObject::isMine).count(), m.getMinesCount());
            }
            if (m.isOpened() && !m.isNumbered()) {
                // An opened blank cell has every neighbour opened or flagged, so the flood stopped
                // only at numbered cells.
                assertTrue(neighbours(m).stream().allMatch(n -> n.isOpened() || n.isMineSelected()));
            }
            if (m.isOpened()) {
                assertFalse(m.isMine());
            }
        }
        for (MineObject m : cells()) {
            // Opening every closed safe cell wins, which stores a best time above 0 and shows it
            // in a toast.
            if (!m.isMine() && !m.isOpened()) {
                m.performClick();
            }
        }
        settleUntil(() -> activity.findViewById(R.id.GameOverImage).getVisibility() == View.VISIBLE);
        assertTrue(prefs().getLong(Constants.MINESWEEPER_BEST_TIME, 0) > 0);
        assertTrue(toastText().startsWith("Best time:"));
    }
}
