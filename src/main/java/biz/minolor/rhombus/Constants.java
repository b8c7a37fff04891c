/*
 * Holds SharedPreferences key names for the game index, start counter, best scores and puzzle
 * type, plus a few int flags. AppUtils reads and writes entries under several of these keys.
 */
package biz.minolor.rhombus;

/**
 * Class with application constants values
 */
public class Constants {

    /**
     * Separate from BuildConfig.DEBUG, which is true here.
     */
    public static final boolean DEBUG = false;

    public static final String GAME_TYPE = "game_type";
    public static final String START_GAME_COUNTER = "start_game_counter";
    public static final String BEGINNER_TYPE = "begginers_type";
    public static final String SELECT_GAME_START = "select_game_at_start";
    public static final String LINES_BEST_SCORE = "lines_best_score";
    public static final String PUZZLE_BEST_TIME = "puzzle_best_time_";
    public static final String PUZZLE_GAME_TYPE = "puzzle_game_type";
    public static final int FLAG_VISIBLE = 0;
    public static final String MINESWEEPER_BEST_TIME = "minesweeper_best_time";
    public static final int LOW_PROFILE = 1;

}
