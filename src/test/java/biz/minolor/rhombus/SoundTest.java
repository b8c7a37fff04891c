/*
 * Records each MediaPlayer the app creates and checks which raw sound the newest one plays and at
 * what volume, across a new game, a slide and both game-over outcomes. The listeners must be set
 * before start, so that the first player, for the new game, is recorded.
 */
package biz.minolor.rhombus;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import biz.minolor.rhombus.playobjects.PuzzleObject;

/** Job 10: each event plays its raw sound at its volume. */
public class SoundTest extends AppTest {

    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

    private void assertPlayed(int count, int raw, float volume) {
        // Waits until exactly count players exist and the newest is STARTED; count is 1-based, so
        // the newest player is at index count - 1.
        settleUntil(() -> players.size() == count && players.get(count - 1).getState() == State.STARTED);
        ShadowMediaPlayer player = players.get(count - 1);
        assertEquals(raw, player.getSourceResId());
        assertEquals(volume, player.getLeftVolume(), 0.001f);
    }

    @Test
    public void newGameSlideAndWinPlayTheirSounds() {
        // Every source reports a 60 s length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        prefs().edit().putInt(Constants.PUZZLE_GAME_TYPE, 0).commit();
        start(1);
        assertPlayed(1, R.raw.new_game, 0.85f);

        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gamePuzzleLayout)).getChildAt(3);
        PuzzleObject last = (PuzzleObject) row.getChildAt(3), beside = (PuzzleObject) row.getChildAt(2);
        beside.setValue(16);
        last.setValue(15);
        last.setEnabled(true);
        last.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertPlayed(2, R.raw.puzzle, 0.2f);
        // By the time the slide sound plays, the new-game player has been released, which puts it
        // in the END state.
        assertEquals(State.END, players.get(0).getState());

        // the board is not solved: end it as a win
        AppUtils.setGameOver(true);
        // Each outcome plays its own sound at 0.45, and after the loss call the game-over image is
        // still shown.
        assertPlayed(3, R.raw.game_over_win, 0.45f);
        AppUtils.setGameOver(false);
        assertPlayed(4, R.raw.game_over_loss, 0.45f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.GameOverImage).getVisibility());
    }
}
