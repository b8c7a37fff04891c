package biz.minolor.rhombus;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainGameActivity as its host does and lets the main looper and the app's background
 * tasks finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainGameActivity> controller;
    protected MainGameActivity activity;

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected MainGameActivity start() {
        controller = Robolectric.buildActivity(MainGameActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Recreates the activity, as a configuration change that it does not handle itself does. */
    protected void recreate() {
        controller.recreate();
        activity = controller.get();
        settle();
    }

    /** Starts the app on the given game index, as a later start does. */
    protected MainGameActivity start(int game) {
        prefs().edit().putInt(Constants.GAME_TYPE, game).putInt(Constants.START_GAME_COUNTER, 1).commit();
        return start();
    }

    /** Runs the main looper, with time passing, until the background tasks have posted back. */
    protected static void settle() {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds, for work on real timers; fails after five seconds. */
    protected static void settleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in time");
            }
            settle();
        } while (!condition.getAsBoolean());
    }

    /** Presses a dialog's button; its click arrives through the main looper. */
    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views in a game's table, row by row. */
    protected List<View> cells(int tableId) {
        List<View> cells = new ArrayList<>();
        ViewGroup table = activity.findViewById(tableId);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                cells.add(row.getChildAt(i));
            }
        }
        return cells;
    }

    protected Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragments_container);
    }
}
