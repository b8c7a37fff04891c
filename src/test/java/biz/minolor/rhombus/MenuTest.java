/*
 * Checks the options menu, Up and Back of MainGameActivity. preparedMenu runs onPrepareOptionsMenu
 * so the visibility read matches the current screen, clickAndGetStarted returns the intent a click
 * started, and back sends a full key press. In a game Back asks before quitting, and the dialog's
 * checkbox decides whether the next start opens that game or the start screen.
 */
package biz.minolor.rhombus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ActivityChooserModel;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import biz.minolor.rhombus.fragments.LinesFragment;
import biz.minolor.rhombus.fragments.StartFragment;

/** Job 9: the options menu, Up and Back. */
public class MenuTest extends AppTest {

    /**
     * The item ids the tests look up: SELECT is Menu.NONE and the rest follow Menu.FIRST in this
     * order.
     */
    private static final int SELECT = Menu.NONE, NEW = Menu.FIRST, UNDO = Menu.FIRST + 1, RATE = Menu.FIRST + 2,
            OTHER = Menu.FIRST + 3, SHARE = Menu.FIRST + 4, ABOUT = Menu.FIRST + 5, EXIT = Menu.FIRST + 6;

    private Menu preparedMenu() {
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Visibility is set while preparing, so it is run before the items are read.
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    private Intent clickAndGetStarted(int item) {
        shadowOf(activity).clickMenuItem(item);
        // The intent is taken from the shadow's queue, so each call returns the next one started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void back() {
        // A down and an up event make one press; idling runs what the press posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itemsShowWhereTheyBelongAndStartTheirIntents() {
        // On game index 5 the select, new and undo items are hidden, while rate and share show.
        start(5);
        Menu menu = preparedMenu();
        assertFalse(menu.findItem(SELECT).isVisible());
        assertFalse(menu.findItem(NEW).isVisible());
        assertFalse(menu.findItem(UNDO).isVisible());
        assertTrue(menu.findItem(RATE).isVisible() && menu.findItem(SHARE).isVisible());

        Intent rate = clickAndGetStarted(RATE);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=biz.minolor.rhombus", rate.getDataString());
        Intent other = clickAndGetStarted(OTHER);
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertTrue(other.getDataString().startsWith("market://search?q=pub:"));

        // The share item's intent is read from the chooser model kept under share_history.xml, not
        // through a click.
        Intent share = ActivityChooserModel.get(activity, "share_history.xml").getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.recommendation_for_social),
                share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // Reset so the latest dialog is the about dialog and not one left from earlier.
        ShadowAlertDialog.reset();
        shadowOf(activity).clickMenuItem(ABOUT);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(about).getMessage().toString().startsWith(activity.getString(R.string.help_for_user)));
        // The neutral button of the about dialog opens a web page.
        press(about, DialogInterface.BUTTON_NEUTRAL);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertTrue(site.getDataString().startsWith("http"));

        shadowOf(activity).clickMenuItem(EXIT);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void undoShowsOnlyInChamomileWhileAMoveCanBeUndone() {
        // BEGINNER_TYPE 0 lets the computer open, and its move is waited for; a board with only
        // the computer's move offers no undo.
        prefs().edit().putInt(Constants.BEGINNER_TYPE, 0).commit();
        start(0);
        settleUntil(() -> !biz.minolor.rhombus.async.ComputerMove.inProgress());
        Menu menu = preparedMenu();
        assertTrue(menu.findItem(SELECT).isVisible() && menu.findItem(NEW).isVisible());
        assertFalse(menu.findItem(UNDO).isVisible());
        // The user's taps are answered, and then undo shows.
        activity.findViewById(R.id.Button_0_1).performClick();
        activity.findViewById(R.id.Button_8_1).performClick();
        settleUntil(() -> !biz.minolor.rhombus.async.ComputerMove.inProgress());
        assertTrue(preparedMenu().findItem(UNDO).isVisible());

        shadowOf(activity).clickMenuItem(Menu.FIRST + 19);
        settle();
        assertFalse(preparedMenu().findItem(UNDO).isVisible());
        assertTrue(preparedMenu().findItem(NEW).isVisible());
    }

    @Test
    public void backAsksToQuitInAGameAndItsCheckDecidesTheNextStart() {
        // Back in the lines game asks before quitting, with its checkbox checked at first.
        start(2);
        back();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox check = quit.findViewById(R.id.checkStartGameSelect);
        assertTrue(check.isChecked());
        // The negative button keeps the activity running.
        press(quit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        back();
        quit = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) quit.findViewById(R.id.checkStartGameSelect)).setChecked(false);
        // Quitting with the box unchecked makes the next start open the lines game again.
        press(quit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        start();
        assertTrue(content() instanceof LinesFragment);

        ShadowAlertDialog.reset();
        back();
        quit = ShadowAlertDialog.getLatestAlertDialog();
        check = quit.findViewById(R.id.checkStartGameSelect);
        // The box shows the choice stored at the last quit; quitting with it checked makes the
        // next start open the start screen.
        assertFalse(check.isChecked());
        check.setChecked(true);
        press(quit, DialogInterface.BUTTON_POSITIVE);
        start();
        assertTrue(content() instanceof StartFragment);

        // on the start screen Back and Up exit at once
        ShadowAlertDialog.reset();
        // On the start screen Back finishes at once without a dialog, and Up does the same.
        back();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
        start();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
