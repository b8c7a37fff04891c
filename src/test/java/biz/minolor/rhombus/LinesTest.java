/*
 * Drives the lines game on its 6x6 field of BallObject cells: lay empties the field and places
 * chosen balls, move taps a ball and then a target and settles, and the asserts read the score,
 * the ball counter, the stored best score and the toast. Each test starts on game index 2, the
 * lines game, whose new board lays three balls, so the tests overwrite it with lay before moving.
 * The last test also shows how the score grows with the length of the line.
 */
package biz.minolor.rhombus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import biz.minolor.rhombus.playobjects.BallObject;

/** Job 5: lines. Cells are given as {x, y, colour}. */
public class LinesTest extends AppTest {

    private BallObject cell(int x, int y) {
        ViewGroup table = activity.findViewById(R.id.gameLinesLayout);
        // Rows of the table are y and the views in a row are x, so cell(3, 0) is the fourth view
        // of the top row.
        return (BallObject) ((ViewGroup) table.getChildAt(y)).getChildAt(x);
    }

    /** Empties the field and lays the given balls. */
    private void lay(int[]... balls) {
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 6; x++) {
                // Every cell is emptied and enabled again, whatever the previous move or burst
                // left in it.
                cell(x, y).clear();
                cell(x, y).setEnabled(true);
            }
        }
        for (int[] b : balls) {
            cell(b[0], b[1]).setColorIndex(b[2], false);
        }
    }

    private int balls() {
        int n = 0;
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 6; x++) {
                n += cell(x, y).isNotOccupied() ? 0 : 1;
            }
        }
        return n;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the ball, then the target, and lets the move run. */
    private void move(int fromX, int fromY, int toX, int toY) {
        cell(fromX, fromY).performClick();
        cell(toX, toY).performClick();
        // Settling lets the ball travel, the line burst and any new balls land before the asserts.
        settle();
    }

    @Test
    public void ballMovesLineBurstsAndScoresThenBallsLand() {
        prefs().edit().putInt(Constants.LINES_BEST_SCORE, 0).commit();
        start(2);
        // A new game lays three balls and the counter shows them.
        assertEquals(3, balls());
        assertEquals("3", text(R.id.balls_counter));

        // Row 0 holds three balls of colour 1; the colour 1 ball at (5,5) moved to (3,0) makes
        // four, while the three balls left in row 5 differ in colour and form no line.
        lay(new int[] {0, 0, 1}, new int[] {1, 0, 1}, new int[] {2, 0, 1}, new int[] {5, 5, 1},
                new int[] {0, 5, 2}, new int[] {1, 5, 3}, new int[] {2, 5, 4});
        move(5, 5, 3, 0);
        // four in a row burst and score; three balls are left, so none land
        for (int x = 0; x < 4; x++) {
            assertTrue(cell(x, 0).isNotOccupied());
        }
        assertTrue(cell(5, 5).isNotOccupied());
        // Four in a row score 10, more than the stored best of 0, so it becomes the best score and
        // a toast announces it.
        assertEquals("10", text(R.id.lines_score));
        assertEquals(3, balls());
        assertEquals(10, prefs().getInt(Constants.LINES_BEST_SCORE, 0));
        assertEquals("Best score 10",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText());

        // a move without a line: the three previewed balls land
        move(0, 5, 0, 2);
        assertEquals(2, cell(0, 2).getColorIndex());
        assertEquals(6, balls());
        assertEquals("6", text(R.id.balls_counter));
    }

    @Test
    public void ballStepsFromNeighbourToNeighbourAndBlockedTargetMovesNothing() {
        start(2);
        // a wall in column 1 with a gap at the bottom: the way round goes through it
        lay(new int[] {0, 0, 5}, new int[] {1, 0, 2}, new int[] {1, 1, 3}, new int[] {1, 2, 2},
                new int[] {1, 3, 3}, new int[] {1, 4, 2}, new int[] {4, 1, 3}, new int[] {3, 3, 1});
        cell(0, 0).performClick();
        cell(2, 0).performClick();
        List<Point> steps = new ArrayList<>();
        steps.add(new Point(0, 0));
        // until the ball reaches the target, when balls of any colour land
        while (!steps.get(steps.size() - 1).equals(2, 0) && steps.size() < 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Point last = steps.get(steps.size() - 1);
            // The target is checked first because balls of any colour land once the ball arrives,
            // and a new colour 5 ball elsewhere must not be taken for the moving one.
            Point now = cell(2, 0).getColorIndex() == 5 ? new Point(2, 0) : null;
            for (int y = 0; y < 6 && now == null; y++) {
                for (int x = 0; x < 6; x++) {
                    if (cell(x, y).getColorIndex() == 5) {
                        now = new Point(x, y);
                    }
                }
            }
            if (!now.equals(last)) {
                // Each change of position is one cell across or down, a distance of exactly 1, so
                // the ball never jumps.
                assertEquals("step to " + now + " after " + steps, 1, Math.abs(last.x - now.x) + Math.abs(last.y - now.y));
                steps.add(now);
            }
        }
        assertEquals(new Point(2, 0), steps.get(steps.size() - 1));
        // The way round went through the gap at the bottom of the wall.
        assertTrue(steps.contains(new Point(1, 5)));

        int before = balls();
        // The target (5,5) is closed in by balls at (4,5) and (5,4); nothing moves, no balls land,
        // and the 3 laid balls stay, after the 8 laid plus 3 landed of the previous move.
        lay(new int[] {0, 0, 5}, new int[] {4, 5, 2}, new int[] {5, 4, 2});
        move(0, 0, 5, 5);
        assertEquals(5, cell(0, 0).getColorIndex());
        assertTrue(cell(5, 5).isNotOccupied());
        assertEquals(3, balls());
        assertEquals(11, before);

        // New game while a ball is on its way: the new board holds only its own three balls
        lay(new int[] {0, 0, 5});
        cell(0, 0).performClick();
        cell(5, 5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        settle();
        assertEquals(3, balls());
        assertEquals("3", text(R.id.balls_counter));
    }

    @Test
    public void linesBurstInEveryDirectionAndScoreByLength() {
        start(2);
        // horizontal, 4 balls: 10
        lay(new int[] {1, 2, 1}, new int[] {2, 2, 1}, new int[] {3, 2, 1}, new int[] {4, 3, 1},
                new int[] {0, 5, 2}, new int[] {1, 5, 3}, new int[] {2, 5, 4});
        move(4, 3, 4, 2);
        assertEquals("10", text(R.id.lines_score));
        assertTrue(cell(1, 2).isNotOccupied());

        // vertical, 5 balls: 30
        lay(new int[] {3, 0, 2}, new int[] {3, 1, 2}, new int[] {3, 2, 2}, new int[] {3, 3, 2},
                new int[] {4, 4, 2}, new int[] {0, 5, 3}, new int[] {1, 5, 4}, new int[] {5, 5, 5});
        move(4, 4, 3, 4);
        assertEquals("40", text(R.id.lines_score));
        assertTrue(cell(3, 0).isNotOccupied());

        // down-right diagonal, 6 balls: 50
        lay(new int[] {0, 0, 3}, new int[] {1, 1, 3}, new int[] {2, 2, 3}, new int[] {3, 3, 3},
                new int[] {4, 4, 3}, new int[] {4, 5, 3}, new int[] {0, 5, 1}, new int[] {1, 5, 2},
                new int[] {2, 5, 4});
        move(4, 5, 5, 5);
        assertEquals("90", text(R.id.lines_score));
        assertTrue(cell(0, 0).isNotOccupied());

        // down-left diagonal of 4 crossing a row of 5 in one pass, 8 balls: 200
        lay(new int[] {5, 0, 4}, new int[] {4, 1, 4}, new int[] {2, 3, 4}, new int[] {0, 2, 4},
                new int[] {1, 2, 4}, new int[] {2, 2, 4}, new int[] {4, 2, 4}, new int[] {3, 3, 4},
                new int[] {0, 5, 1}, new int[] {1, 5, 2}, new int[] {5, 5, 3});
        move(3, 3, 3, 2);
        assertEquals("290", text(R.id.lines_score));
        assertTrue(cell(5, 0).isNotOccupied() && cell(2, 3).isNotOccupied() && cell(0, 2).isNotOccupied());
    }
}
