/*
 * Checks the first launch, a repeat launch and moving between the start screen and the games. The
 * first start shows the about dialog and five game buttons, which appear one after another. A
 * second start in the same test shows a welcome toast instead of the dialog. The second test goes
 * from the start screen to a game by button, to another game by menu, and back by the home item,
 * checking the stored game type and the title at each step.
 */
package biz.minolor.rhombus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import biz.minolor.rhombus.fragments.LinesFragment;
import biz.minolor.rhombus.fragments.PuzzleFragment;
import biz.minolor.rhombus.fragments.StartFragment;
import biz.minolor.rhombus.playobjects.GameButton;
import biz.minolor.rhombus.rotateview.RotatingView;

/** Jobs 1 and 2: the start and the choice of a game. */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsAboutThenLaterStartsWelcome() {
        start();
        assertTrue(content() instanceof StartFragment);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(about);
        assertTrue(shadowOf(about).getTitle().toString().startsWith("Rhombus 1.0 (1)"));
        ViewGroup buttons = activity.findViewById(R.id.gameStartLayout);
        // The buttons appear in turn, so the test waits until the fifth one shows before checking
        // them all.
        settleUntil(() -> buttons.getChildAt(4).getVisibility() == View.VISIBLE);
        assertEquals(5, buttons.getChildCount());
        for (int i = 0; i < 5; i++) {
            View button = buttons.getChildAt(i);
            assertTrue(button instanceof GameButton);
            // Each button's tag is its index as a string, and index 0 of getCompoundDrawables is
            // its left drawable.
            assertEquals(String.valueOf(i), button.getTag());
            assertTrue(((GameButton) button).getCompoundDrawables()[0] != null);
        }
        assertNull(ShadowToast.getLatestToast());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageViewBackground)).getDrawable());
        assertTrue(((ViewGroup) activity.findViewById(R.id.forImageRays)).getChildAt(0) instanceof RotatingView);

        // Clearing the recorded dialogs lets the next check prove that the second start opens
        // none.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Welcome!", ((TextView) toast.getView().findViewById(R.id.toastTitle)).getText());
    }

    @Test
    public void startButtonOpensGameAndUpReturns() {
        start(5);
        activity.findViewById(R.id.buttonPuzzle).performClick();
        settle();
        assertTrue(content() instanceof PuzzleFragment);
        assertEquals(1, prefs().getInt(Constants.GAME_TYPE, -1));
        assertEquals("15 Puzzle", activity.getTitle());

        // Menu.FIRST + 29 switches straight to Lines, which is stored as game type 2.
        shadowOf(activity).clickMenuItem(Menu.FIRST + 29);
        settle();
        assertTrue(content() instanceof LinesFragment);
        assertEquals(2, prefs().getInt(Constants.GAME_TYPE, -1));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle();
        assertTrue(content() instanceof StartFragment);
        // Going home stores 5, the same value start(5) uses to open the start screen.
        assertEquals(5, prefs().getInt(Constants.GAME_TYPE, -1));
        assertEquals("Rhombus", activity.getTitle());
    }
}
