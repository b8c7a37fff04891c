package biz.minolor.rhombus;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import biz.minolor.rhombus.animation.ViewGroupAnimation;
import biz.minolor.rhombus.async.SetImage;
import biz.minolor.rhombus.fragments.GameFragment;
import biz.minolor.rhombus.fragments.LinesFragment;
import biz.minolor.rhombus.fragments.PuzzleFragment;
import biz.minolor.rhombus.fragments.SudokuFragment;

/**
 * Application utils
 */
public class AppUtils {
    private static final int TRANSPARENCY_COLOR = Color.TRANSPARENT;
    private static final int PRESSSED_COLOR = Color.parseColor("#A8FFFFFF");

    /**
     * Check is api version >= api level 11
     * @return true if api level >= 11
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Check is api version >= api level 14
     * @return true if api level >= 14
     */
    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Check is api version >= api level 16
     * @return true if api level >= 16
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Check is api version >= api level 21
     * @return true if api level >= 21
     */
    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Retrieve game time in format (1:30) or (160:09:34)
     * @param ms milliseconds
     * @return game time in format (1:30) or (160:09:34)
     */
    public static String getTimeFromMs(long ms) {
        // allSeconds is cast to int before the hour division, so second counts above
        // Integer.MAX_VALUE wrap. Example: 5400000 ms gives 5400 s, which is 1 h 30 min 0 s, shown
        // as "1:30:00"; 65000 ms gives "1:05".
        long allSeconds = ms/1000;
        int hours =(int)allSeconds/3600;
        int mins =(int)(allSeconds -hours*3600)/60;
        int sec =(int)(allSeconds-hours*3600-mins*60);

        String mSecStr = sec + "";
        if(sec < 10){
            mSecStr = "0" + sec;
        }
        String mMinStr = mins + "";
        if(mins < 10){
            mMinStr = "0" + mins;
        }
        // Hours are never padded, and minutes are padded only when hours are shown.
        return (hours > 0 ? hours + ":" + mMinStr + ":" + mSecStr  : mins + ":" + mSecStr);
    }

    /**
     * Set type to number text view
     * @param view text view for processing
     */
    public static void setNumViewTypeface(TextView view) {
        if (view != null) {
            Typeface typeface = MainGameActivity.getNumTypeface();
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        }
    }

    /**
     * Create "share info" intent
     * @param context context for processing
     * @return intent for "share info"
     */
    public static Intent createTextShareIntent(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Needed when the context is not an Activity, otherwise starting the intent fails.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getText(R.string.recommendation_for_social_subject).toString());
        // getText is passed without toString so any styled text is kept, unlike the subject.
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getText(R.string.recommendation_for_social));
        return shareIntent;
    }

    /**
     * Store integer value in preferences
     * @param pref shared preferences for saving
     * @param keyValue preferences key
     * @param mValue integer value
     * @return true if value saved in preferences, otherwise false
     */
    public static boolean saveIntToPreferences(SharedPreferences pref, String keyValue, int mValue) {
        boolean result;
        if (pref == null) {
            result = false;
        } else {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(keyValue, mValue);
            // commit writes synchronously and reports success; a null pref writes nothing and
            // returns false.
            result = editor.commit();
        }
        return result;
    }

    /**
     * Store long value in preferences
     * @param pref shared preferences for saving
     * @param keyValue preferences key
     * @param mLongValue long value
     * @return true if value saved in preferences, otherwise false
     */
    public static boolean saveLongToPreferences(SharedPreferences pref, String keyValue, long mLongValue) {
        boolean result;
        if (pref == null) {
            result = false;
        } else {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(keyValue, mLongValue);
            result = editor.commit();
        }
        return result;
    }

    /**
     * Retrieve application start counter
     * @param pref shared preferences for processing
     * @return application start counter
     */
    public static int getStartCounter(SharedPreferences pref) {
        int counter = 0;
        if (pref != null) {
            counter = pref.getInt(Constants.START_GAME_COUNTER, 0);
        }
        return counter;
    }

    /**
     * Check is the user first try to use the application
     * @param pref shared preferences for processing
     * @return true if is the first application start, otherwise false
     */
    public static boolean isUserFirst(SharedPreferences pref) {
        // Only a stored value of exactly 1 counts; a missing key reads as 0, giving false.
        if (pref != null && pref.getInt(Constants.BEGINNER_TYPE, 0) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check is game select menu shown at application start
     * @return true if game select menu shown at start, otherwise false
     */
    public static boolean isStartGameSelect() {
        SharedPreferences pref = MainGameActivity.getDefPreferences();
        // A null preferences object or a missing key both mean the menu is shown.
        return pref == null || pref.getInt(Constants.SELECT_GAME_START, 1) == 1;
    }

    /**
     * Store at application start parameters (start "Game menu" fragment start or not starting) in preferences
     * @param start true for start select game type (game menu) fragment, otherwise false
     * @param isSelected flag for storing the game menu as game type
     */
    public static void saveStartGameSelect(boolean start, boolean isSelected) {
        SharedPreferences pref = MainGameActivity.getDefPreferences();
        if (pref != null) {
            if (start && isSelected) {
                // 5 is the value getGameIndex defaults to and isStartFragment tests for, so this
                // makes the menu the start fragment.
                saveIntToPreferences(pref, Constants.GAME_TYPE, 5);
            }
            saveIntToPreferences(pref, Constants.SELECT_GAME_START, start ? 1 : 0);
        }
    }

    /**
     * Retrieve "Lines game" best score from application preferences
     * @param pref shared preferences for processing
     * @return lines game best score
     */
    public static int getLinesBestScore(SharedPreferences pref) {
        int score = 0;
        if (pref != null) {
            score = pref.getInt(Constants.LINES_BEST_SCORE, 0);
        }
        return score;
    }

    /**
     * Retrieve last launched application fragment index
     * @param pref preferences for parameters retrieving
     * @return last launched fragment index
     */
    public static int getGameIndex(SharedPreferences pref) {
        return pref != null ? pref.getInt(Constants.GAME_TYPE, 5) : 5;
    }

    /**
     * Check is selected start fragment
     * @param pref preferences for parameters retrieving
     * @return true if is selected start fragment
     */
    public static boolean isStartFragment(SharedPreferences pref) {
        return getGameIndex(pref) == 5;
    }

    /**
     * Retrieve type of puzzle game
     * @param pref preferences for parameters retrieving
     * @return puzzle game type, otherwise return 0
     */
    public static short getGameType(SharedPreferences pref) {
        // The stored int is truncated to short by the cast.
        return pref != null ? (short)pref.getInt(Constants.PUZZLE_GAME_TYPE, 0) : 0;
    }

    /**
     * Set game over or game finish images visibility
     * @param userWin flag for win condition. If true will be showed game over picture else failed game image
     */
    public static void setGameOver(boolean userWin) {
        ImageView imView = MainGameActivity.getGameOverImage();
        if (imView != null) {
            SoundsManager mSoundMgr = MainGameActivity.getSoundManager();
            if (userWin) {
                new SetImage(imView, R.drawable.ic_game_over, imView.getContext());
                if (mSoundMgr != null) {
                    // Sound code 1 is played on a win and 2 on a loss.
                    mSoundMgr.soundEventsPlayback((short) 1);
                }
            } else {
                new SetImage(imView, R.drawable.ic_game_over_comp, imView.getContext());
                if (mSoundMgr != null) {
                    mSoundMgr.soundEventsPlayback((short) 2);
                }
            }
            // Clears any earlier animation so it cannot override the new fade-in, which runs while
            // the image shrinks from 7x to 1x around its centre over 1 s.
            imView.clearAnimation();
            AnimationSet set = new AnimationSet(true);
            AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(0);
            set.addAnimation(alphaAnim);
            // Scale object
            Animation scaleAnimation = new ScaleAnimation(7, 1, 7, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setRepeatCount(0);
            set.addAnimation(scaleAnimation);
            imView.setAnimation(set);
            imView.setVisibility(View.VISIBLE);
            imView.setEnabled(true);
        }
    }

    /**
     * Set view invisible with animation
     * @param v view for processing
     */
    @SuppressLint("NewApi")
    public static void setViewInvisible(final View v) {
        if ((v != null) && (v.getVisibility() == View.VISIBLE)) {
            v.clearAnimation();
            if (AppUtils.hasHoneycomb()) {
                ViewGroup vg = (ViewGroup) v.getParent();
                if (vg != null) {
                    // The parent's layout transition is removed while the view fades. On end a new
                    // LayoutTransition is installed, replacing whatever the parent had before.
                    vg.setLayoutTransition(null);
                }
            }
            AnimationSet set = new AnimationSet(true);
            AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
            alphaAnim.setDuration(500);
            alphaAnim.setRepeatCount(0);
            set.addAnimation(alphaAnim);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden only when the 500 ms scale ends, so it stays laid out
                    // during the fade.
                    v.setVisibility(View.INVISIBLE);
                    v.setEnabled(true);
                    if (AppUtils.hasHoneycomb()) {
                        ViewGroup vg = (ViewGroup) v.getParent();
                        if (vg != null) {
                            vg.setLayoutTransition(new LayoutTransition());
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // not used method
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // not used method
                }
            });
            set.addAnimation(scaleAnimation);
            v.setAnimation(set);
        }
    }

    /**
     * Start game picture cells displaying animation
     * @param layout view group with game set of game cells
     */
    public static void startCellAnimation(ViewGroup layout) {
        // Order matters: old transitions are cleared before the cells are hidden, and new ones are
        // installed before the cells are shown, so only the showing is animated. Below API 11 the
        // call does nothing.
        if ((layout != null) && hasHoneycomb()) {
            // reset old values
            resetTrans(layout);
            GameFragment.setGameCellsVisibility(View.INVISIBLE);
            // set new values
            setTrans(layout);
            GameFragment.setGameCellsVisibility(View.VISIBLE);
        }
    }

    /**
     * Start game text cells displaying (Puzzle gride cells)
     * @param layout view group with game set of cells
     */
    public static void startPuzzleAnimation(ViewGroup layout) {
        if ((layout != null) && hasHoneycomb()) {
            setTrans(layout);
            PuzzleFragment.setCellsVisible();
        }
    }

    /**
     * Starting lines game picture cells
     * @param layout whole window holder
     */
    public static void startLinesAnimation(ViewGroup layout) {
        if ((layout != null) && hasHoneycomb()) {
            // set new values
            setTrans(layout);
            LinesFragment.setLinesVisibility(View.VISIBLE);
        }
    }

    /**
     * Start sudoku table cells displaying
     * @param layout   game table holder
     */
    public static void startSudokuAnimation(ViewGroup layout) {
        if ((layout != null) && hasHoneycomb()) {
            setTrans(layout);
            SudokuFragment.setTablesVisibility(View.VISIBLE);
        }
    }

    /**
     * Layout transition caller for each child view group
     * @param layout view group for animation processing
     */
    private static void setTrans(ViewGroup layout) {
        int childCount = layout.getChildCount();
        for(int i = 0; i < childCount; i++) {
            // Every child must be a ViewGroup, or the cast throws ClassCastException.
            new ViewGroupAnimation((ViewGroup) layout.getChildAt(i));
        }
    }

    /**
     * Reset animation for the child view groups of the layout
     * @param layout view group layout
     */
    @SuppressLint("NewApi")
    public static void resetTrans(ViewGroup layout) {
        if (layout != null) {
            int childCount = layout.getChildCount();

            for(int i = 0; i < childCount; i++) {
                View child = layout.getChildAt(i);

                // disable layout transition for all child ViewGroups
                ViewGroup v = (ViewGroup)child;
                v.setLayoutTransition(null);
            }
        }
    }

    /**
     * Set view drawing cache properties to FALSE
     * @param layout view group for processing
     */
    public static void setDrawingCacheProp(ViewGroup layout) {
        if (layout != null) {
            layout.setDrawingCacheEnabled(false);
            layout.setAlwaysDrawnWithCacheEnabled(false);
        }
    }

    /**
     * Set transparent background to view
     * @param view view for processing
     */
    public static void setTranspBackground(View view) {
        if (view != null) {
            setStateListDrawable(view, getStateDrawable());
        }
    }

    /**
     * Create new state drawable
     * @return state list drawable
     */
    private static StateListDrawable getStateDrawable() {
        StateListDrawable mStateDrawable = new StateListDrawable();
        mStateDrawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(PRESSSED_COLOR));
        // The empty state set matches every state, so it must be added after the pressed state;
        // StateListDrawable uses the first match.
        mStateDrawable.addState(new int[]{}, new ColorDrawable(TRANSPARENCY_COLOR));
        return mStateDrawable;
    }

    /**
     * Set state drawable to view
     * @param view view for setting state drawable
     * @param drawable state list drawable
     */
    @SuppressLint("NewApi")
    public static void setStateListDrawable(View view, Drawable drawable) {
        if(view != null) {
            if (hasJellyBean()) {
                // setBackground exists from API 16; older levels use setBackgroundDrawable.
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Return formatted text (with instruments for Html formatting)
     * @param src text formatting html
     * @return formatted text
     */
    @SuppressLint("NewApi")
    public static Spanned fromHtml(String src){
        // FROM_HTML_MODE_LEGACY on API 24+ keeps the same output as the one-argument call used
        // below it.
        if (hasN())
            return Html.fromHtml(src, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(src);

    }

    /**
     * Check is API level > = Nougat (24)
     * @return true if is API level > = Nougat (24)
     */
    public static boolean hasN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

}
