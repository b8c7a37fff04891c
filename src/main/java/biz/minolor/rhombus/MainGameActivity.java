/*
 * Hosts several mini games on one screen. It swaps a game fragment into a container according to a
 * game index kept in shared preferences, where 0 to 4 are games and 5 is the start screen.
 * Preferences, the number typeface, the sound player, the game-over image, the fade animations and
 * the game timer sit in static fields, so fragments and dialogs reach them through static methods.
 * Menus, dialogs, the home button and the back key all read the same stored index to decide what
 * to do. A rotating rays view fades in on resume and out on pause, and the action bar follows the
 * low-profile system UI flag.
 */
package biz.minolor.rhombus;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import biz.minolor.rhombus.async.ComputerMove;
import biz.minolor.rhombus.async.SetImage;
import biz.minolor.rhombus.dialogs.InfoDialog;
import biz.minolor.rhombus.dialogs.NewGameDialog;
import biz.minolor.rhombus.dialogs.NewPuzzleGameDialog;
import biz.minolor.rhombus.dialogs.QuitAlertDialog;
import biz.minolor.rhombus.dialogs.ScoreResetDialog;
import biz.minolor.rhombus.dialogs.SelectNumberDialog;
import biz.minolor.rhombus.fragments.GameFragment;
import biz.minolor.rhombus.fragments.LinesFragment;
import biz.minolor.rhombus.fragments.MineFragment;
import biz.minolor.rhombus.fragments.PuzzleFragment;
import biz.minolor.rhombus.fragments.StartFragment;
import biz.minolor.rhombus.fragments.SudokuFragment;
import biz.minolor.rhombus.playobjects.OnBestScore;
import biz.minolor.rhombus.playobjects.SudokuObject;
import biz.minolor.rhombus.rotateview.RotatingView;

/**
 * Receives new-game dialog answers, sudoku number picks and best score or timer results from the
 * games. Each API-specific call is guarded by an AppUtils version check, so NewApi lint is
 * suppressed for the whole class.
 */
@SuppressLint("NewApi")
public class MainGameActivity extends FragmentActivity
implements NewGameDialog.NewGameDialogListener,
SelectNumberDialog.SelectNumberListener,
OnBestScore
{
	
	//Debug flag
	private static final boolean DEBUG = false;
	private final static String TAG = "Main Game Activity";
	/*
	 * All games names
	 * For select game menu
	 */
	public final static int[] GNAMES = new int[]
			{R.string.camonile_fild_name, R.string.puzzle_game_name, R.string.lines_game_name,
			   R.string.sudoku_game_name, R.string.minesweeper_game_name, R.string.app_name_final};
	
	//software buttons menu
	private static final int MENU_SELECT_GAME = Menu.NONE, MENU_NEW_GAME = Menu.FIRST;
	private static final int MENU_UNDO = Menu.FIRST + 1, MENU_RATE = Menu.FIRST + 2;
	private static final int MENU_OTHER_APP = Menu.FIRST + 3, MENU_SHARE= Menu.FIRST + 4 ;
	private static final int MENU_INFO = Menu.FIRST + 5, MENU_EXIT = Menu.FIRST + 6;
	
	/**
	 * Submenu ids start at FIRST+9 and step by 10, so they never equal the main item ids FIRST to
	 * FIRST+6, which onOptionsItemSelected handles in the same switch.
	 */
	private final static int SUBMENU_CHAMOMILE = Menu.FIRST + 9;
	private final static int SUBMENU_PUZZLE = Menu.FIRST + 19;
	private final static int SUBMENU_LINES = Menu.FIRST + 29;
	private final static int SUBMENU_SUDOKU = Menu.FIRST + 39;
	private final static int SUBMENU_MINES = Menu.FIRST + 49;
	
	/**
	 * Fragment currently in the container; it is saved and restored under the key "mContent".
	 */
	private Fragment mContent;
	private static SharedPreferences prefs;
	private static Typeface numTypeface;
	private static SoundsManager soundsPlayer;
	private TextView timerView;
	
	private static ImageView gameOverImage;
	/**
	 * Starts true and changes only in onConfigurationChanged; onDialogDismiss reads it to decide
	 * whether to hide the action bar.
	 */
	private boolean landscape = true;
	/**
	 * Stays 1 until onCreate reads the display metrics; it scales the toast's top offset.
	 */
	private static float density = 1f;
	private FrameLayout frLayout;
	private static Animation inRotateAnimation, outRotateAnimation;
	private RotatingView mRotateView;
	/**
	 * Null until releaseTimer(true) creates one; startTimer and stopTimer do nothing while it is
	 * null.
	 */
	private static GameTimer gameTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Request window features before you set the content view
		if( AppUtils.hasHoneycomb() )
			requestWindowFeature( Window.FEATURE_ACTION_BAR_OVERLAY );
		else
			requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		// On Honeycomb and later the overlay feature lets the action bar float above this layout,
		// so hiding and showing it does not resize the game views; older versions get no title bar
		// instead.
		setContentView(R.layout.main_game);
		
		//initialize objects
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Loaded once here and handed out through getNumTypeface.
		numTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/tahomabd.ttf");

		density = this.getResources().getDisplayMetrics().density;
		
		// Makes the hardware volume keys adjust the music stream, which the game sounds use.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//set sound manager
		soundsPlayer = new SoundsManager(this);
		
		if(AppUtils.hasHoneycomb()) {
			ViewGroup mainGroup = (ViewGroup)findViewById(R.id.mainGameLayout);
			// Animates changes to the children of the main layout, such as views being added or
			// changing visibility.
			mainGroup.setLayoutTransition(new LayoutTransition());
		}
		//init custom rotateView
		frLayout = (FrameLayout)findViewById(R.id.forImageRays);
		mRotateView = new RotatingView(this);
		frLayout.addView(mRotateView);
		// Added hidden; runRotateBitmap makes it visible with a fade-in after onResume.
		mRotateView.setVisibility(View.INVISIBLE);
		
		//init gameover view for later visibility
		gameOverImage = (ImageView)findViewById(R.id.GameOverImage);
		gameOverImage.setVisibility(View.INVISIBLE);
		gameOverImage.setEnabled(true);
		AppUtils.setTranspBackground(gameOverImage);
		
		gameOverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // Tapping the game-over image goes through the same new-game flow as the menu
                // item.
                showNewGameDialog();
                v.setEnabled(true);
            }
        });
		
		//hide action bar methods
        if(AppUtils.hasHoneycomb()) {
        	final ActionBar actionBar = getActionBar();
        	if(actionBar != null) {
        		actionBar.setDisplayShowTitleEnabled(true);
        		actionBar.setDisplayHomeAsUpEnabled(true);
        		frLayout.setOnSystemUiVisibilityChangeListener(
        	            new View.OnSystemUiVisibilityChangeListener() {
        	        @Override
        	        public void onSystemUiVisibilityChange(int vis) {
        	            // Keeps the action bar in step with the low-profile flag: when the flag is
        	            // set the bar hides, and when it is cleared the bar shows. Both the frame
        	            // tap below and hide/showActionBar end up here.
        	            if ((vis & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
        	            	if(actionBar.isShowing()) {
        	            		actionBar.hide();
        	            	}
        	            } else {
        	            	if(!actionBar.isShowing()) {
        	            		actionBar.show();
        	            	}
        	            }
        	       }
        	    });
        		
        		frLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	if(AppUtils.hasHoneycomb()) {
                    		// Each tap flips the flag, and the listener above then shows or hides
                    		// the bar.
                    		int currentVis = frLayout.getSystemUiVisibility();
                            if ((currentVis & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
                            	setFrameSysUiVis(View.SYSTEM_UI_FLAG_VISIBLE);
                            } else {
                            	setFrameSysUiVis(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                            }
                    	}
                    }
                   });
        	}
        }
		
		//Check that the activity is using the layout version with 
		//the fragment_container FrameLayout
		if (findViewById(R.id.fragments_container) != null) {
			//If we're being restored from a previous state,
			//reuse the saved fragment to avoid overlapping fragments.
			if (savedInstanceState != null) {
				// Reuses the restored fragment, so that a second one is not stacked over it.
				mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
			}
			// When there is no saved fragment, the fragment is built from the stored index with
			// onStart true, which also counts app starts.
			if(mContent == null) 
				setGameFragment(true);
		}
		
		ImageView backImage = (ImageView)findViewById(R.id.imageViewBackground);
		new SetImage(backImage, R.drawable.back_flowers_1, this);
		
        timerView = (TextView)findViewById(R.id.gameTimerTextView);
        timerView.setEnabled(true);
        AppUtils.setTranspBackground(timerView);
        
        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // Tapping the timer text opens the score reset dialog.
                ScoreResetDialog scoreDialog = new ScoreResetDialog(MainGameActivity.this);
        		scoreDialog.show();
                v.setEnabled(true);
            }
        });
        
		inRotateAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		inRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
	        @Override
	        public void onAnimationStart(Animation animation) {
	        	
	        }
	        
	        @Override
	        public void onAnimationEnd(Animation animation) {
	        	
	        	// When the fade-in ends, the rays switch to endless rotation.
	        	mRotateView.setRepeatInfinite();
	        }
	        
	        @Override
	        public void onAnimationRepeat(Animation animation) {
	            //will never be called 
	        }
	    });
		
		outRotateAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		outRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
	        @Override
	        public void onAnimationStart(final Animation animation) {

	        }
	        
	        @Override
	        public void onAnimationEnd(final Animation animation) {
	        	// When the fade-out ends, repetition stops and the view leaves the layout.
	        	mRotateView.stopAnimationRepeat();
	        	mRotateView.setVisibility(View.GONE);
	        }
	        
	        @Override
	        public void onAnimationRepeat(final Animation animation) {
	            //will never be called 
	        }
	    });
		
	}

	/**
	 * Tears down any old timer, picks the fragment for the stored index, swaps it into the
	 * container, and then updates the game-over image, action bar, title and sound. onStart is
	 * true only on the onCreate path.
	 */
	private void setGameFragment(boolean onStart) {
		// Drops the previous game's timer before the new fragment exists.
		releaseTimer(false);
		int gameIndex = AppUtils.getGameIndex(prefs);
		switch(gameIndex) {
		case 0:
			mContent = new GameFragment();
			break;
		case 1:
			mContent = new PuzzleFragment();
			break;
		case 2:
			mContent = new LinesFragment();
			break;
		case 3:
			mContent = new SudokuFragment();
			break;
		case 4:
			mContent = new MineFragment();
			// Minesweeper also shows a long toast with its instructions.
			showToast(getString(R.string.minesweeper_game_name), 
					getString(R.string.for_minesweeper), true);
			break;
		case 5:
			mContent = new StartFragment();
			if(onStart) {
				// The start counter rises only on the onCreate path. For example, on the first
				// launch 0 becomes 1 and the info dialog shows; on later launches the value is 2
				// or more and a welcome toast shows instead.
				int starter = AppUtils.getStartCounter(prefs);
				starter++;
				AppUtils.saveIntToPreferences(prefs, 
						Constants.START_GAME_COUNTER, starter);
				if(starter == 1) {
					InfoDialog dialog = new InfoDialog(this);
					dialog.show();
				}
				else {
					String mes = getString(R.string.welcome);
					showToast(mes, getString(R.string.welcome_for_user), false);
				}
			}
			break;
			default:
				break;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragments_container, mContent);
		// onBackPressed below never calls the superclass, so the back key itself does not pop
		// these entries.
		transaction.addToBackStack(null);
		transaction.commit();
		
		AppUtils.setViewInvisible(gameOverImage);
		actionWithBar();
		// The title comes from GNAMES by the same index; for example, index 3 gives the sudoku
		// name.
		setTitle(GNAMES[gameIndex]);
		// Only indexes 0 to 3 play the new-game sound, so minesweeper and the start screen open
		// silently.
		if(gameIndex < 4)
			newGameSound();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current fragment so that onCreate can restore it instead of building a new
		// one.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		actionWithBar();
		// The rays appear 500 ms later through runRotateBitmap.
		startRotateAnimation();
	}
	
	private void actionWithBar() {
		if(AppUtils.hasHoneycomb()) {
			if(AppUtils.isStartFragment(prefs))
				showActionBar();
			else
				hideActionBar();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hideRotateAnimation();
		// The timer is released only when the activity is really closing, not on an ordinary
		// pause.
		if(isFinishing())
			releaseTimer(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(soundsPlayer != null) soundsPlayer.release();
	}
	
	/**
	 * Static so that fragments can call it; it does nothing until onCreate has created the player.
	 */
	public static void newGameSound() {
		//play new game sound
		if(soundsPlayer != null) 
			soundsPlayer.soundEventsPlayback((short) 0);
	}
	
	public static void puzzleSound() {
		//play puzzle sound
		if(soundsPlayer != null)
			soundsPlayer.soundEventsPlayback((short) 3);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Fades the rays out, resets their drawable, and then schedules the fade-in again.
		hideRotateAnimation();
		restartRotateAnimation();
		startRotateAnimation();
		// Any orientation other than landscape or portrait leaves the previous value.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			landscape = true;
		else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			landscape = false;
	}
	
	/**
	 * The button tag holds the game index as text; for example, tag "3" leads to setGame(3),
	 * sudoku. A tag that is not an integer makes Integer.valueOf throw NumberFormatException.
	 */
	public void onSelectGameButton(View view) {
		if (view != null) {
			Object obj = view.getTag();
			if(obj != null)
				setGame(Integer.valueOf(obj.toString()));
		}
	}
	
	private void setGame(int which) {
		// The index must be saved first, because setGameFragment reads it back from preferences.
		AppUtils.saveIntToPreferences(prefs, Constants.GAME_TYPE, which);
		setGameFragment(false);
	}
	
	public void onButtonClick(View v) {
		// Clicks are ignored while a computer move is in progress; otherwise the cell is captured
		// for the player and a new ComputerMove is created.
		if(v != null && v.isEnabled() && !ComputerMove.inProgress()) {
			GameFragment.capture(v, true);
			new ComputerMove();
		}
	}
	
	public void onLinesButtonClick(View v) {
		if(v != null && v.isEnabled()) {
			LinesFragment.capture(v);
		}
	}
	
	/**
	 * These static getters return null or stale values before onCreate has run.
	 */
	public static SharedPreferences getDefPreferences() {
		return prefs;
	}
	
	public static Typeface getNumTypeface() {
		return numTypeface;
	}
	 
	public static ImageView getGameOverImage() {
		return gameOverImage;
	}
	
	public TextView getTimerView() {
		return timerView;
	}
	
	public static SoundsManager getSoundManager() {
		return soundsPlayer;
	}
	
	//Buttons and Menu obtain region
	public void showNewGameDialog() {
		// Only the chamomile and puzzle games ask for options first; every other index restarts at
		// once.
		int gameIndex = AppUtils.getGameIndex(prefs);
		switch(gameIndex) {
		case 0:
			DialogFragment newFragment = new NewGameDialog(prefs);
	        newFragment.show(getSupportFragmentManager(), "new_chamomile_game");
	        break;
		case 1:
			DialogFragment newPuzzleFragment = new NewPuzzleGameDialog(prefs);
			newPuzzleFragment.show(getSupportFragmentManager(), "new_puzzle_game");
			break;
		default:
			startNewGame();
			break;
		}
	}
	
	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		startNewGame();
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		dialog.dismiss();
	}
	
	@Override
    public void onDialogSelect(DialogFragment dialog) {
		// Once a number is chosen, sudoku is checked for game over before the dialog closes.
		SudokuFragment.checkGameOver();
		dialog.dismiss();
	}

	@Override
	public void onDialogDismiss(SudokuObject object) {
		// The cell is enabled again unless it holds a guess.
		if(object != null && !object.isGuess())
			object.setEnabled(true);
		
		// In landscape the bar is hidden again once the dialog is gone.
		if(landscape) hideActionBar();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideActionBar() {
		if(AppUtils.hasHoneycomb()) {
			ActionBar bar = getActionBar();
			// Acts only when the bar is showing, and sets the low-profile flag so that the
			// visibility listener agrees with the new state.
			if(bar != null && bar.isShowing()) {
				bar.hide();
				setFrameSysUiVis(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showActionBar() {
		if(AppUtils.hasHoneycomb()) {
			ActionBar bar = getActionBar();
			// The mirror of hideActionBar: it clears the low-profile flag when the bar is shown.
			if(bar != null && !bar.isShowing()) {
				bar.show();
				setFrameSysUiVis(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}
	
	private void startNewGame() {
		// Restarts the game in the current fragment for the stored index; index 5, the start
		// screen, only hides the game-over image.
		int gameIndex = AppUtils.getGameIndex(prefs);
		switch(gameIndex) {
		case 0:
			GameFragment.startNewChamomileGame();
			break;
		case 1:
			PuzzleFragment.startNewPuzzleGame();
			break;
		case 2:
			LinesFragment.startNewLinesGame();
			break;
		case 3:
			SudokuFragment.startNewSudokuGame(this);
			break;
		case 4:
			MineFragment.startNewGame();
			break;
		default:
			break;
		}
		
		AppUtils.setViewInvisible(gameOverImage);
		
		if(gameIndex < 4)
			newGameSound();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu reaches the first three items by position, so their order values 0,
		// 1 and 2 must keep them first.
		SubMenu selectGame = menu.addSubMenu(Menu.NONE, MENU_SELECT_GAME, Menu.NONE, R.string.select_game)
				.setIcon(android.R.drawable.ic_menu_more);
		
		selectGame.add(Menu.FIRST, SUBMENU_CHAMOMILE, Menu.NONE, GNAMES[0]);
	    selectGame.add(Menu.FIRST, SUBMENU_PUZZLE, Menu.FIRST, GNAMES[1]);
	    selectGame.add(Menu.FIRST, SUBMENU_LINES, Menu.FIRST + 1, GNAMES[2]);
	    selectGame.add(Menu.FIRST, SUBMENU_SUDOKU, Menu.FIRST + 2, GNAMES[3]);
	    selectGame.add(Menu.FIRST, SUBMENU_MINES, Menu.FIRST + 3, GNAMES[4]);
		
		menu.add(Menu.NONE, MENU_NEW_GAME, Menu.FIRST, R.string.start_new_game)
		        			.setIcon(android.R.drawable.ic_menu_agenda);
		
		menu.add(Menu.NONE, MENU_UNDO, Menu.FIRST + 1, R.string.undo).setIcon(android.R.drawable.ic_menu_rotate);
		
		menu.add(Menu.NONE, MENU_RATE, Menu.FIRST + 2, R.string.rate_app).setIcon(android.R.drawable.ic_menu_send);
		
		menu.add(Menu.NONE, MENU_OTHER_APP, Menu.FIRST + 2, R.string.other_apps)
                        .setIcon(android.R.drawable.ic_menu_search);
		
		menu.add(Menu.NONE, MENU_SHARE, Menu.FIRST + 4, R.string.share)
            		  .setIcon(android.R.drawable.ic_menu_share);
		
		menu.add(Menu.NONE, MENU_INFO, Menu.FIRST + 5, R.string.about).setIcon(android.R.drawable.ic_menu_info_details);
		
		menu.add(Menu.NONE, MENU_EXIT, Menu.FIRST + 6, R.string.out_of_game)
				.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		/*
		 * If current fragment is StartFragment 
		 * don't show select game and new game items.
		 * Undo is shown only for the chamomile game.
		 */
        boolean isStart = AppUtils.isStartFragment(prefs);
        // Positions 0, 1 and 2 are the select-game submenu, new game and undo, in order-value
        // order.
        menu.getItem(0).setVisible(!isStart); 
        menu.getItem(1).setVisible(!isStart);
        // Undo appears only in the chamomile game, and only while GameFragment reports a move to
        // undo.
        menu.getItem(2).setVisible(GameFragment.hasUndo() && AppUtils
        		.getGameIndex(prefs) == 0);
        
        MenuItem actionShareItem = menu.findItem(MENU_SHARE);
        // Before Ice Cream Sandwich, share is hidden. From Ice Cream Sandwich on, a new provider
        // with a fresh share intent is attached on each prepare; from Lollipop on, the item always
        // sits in the overflow.
        if (AppUtils.hasIceCreamSandwich()) {
        	// Set file with share history and share intent to the provider.
        	if (AppUtils.hasLollipop())
        		actionShareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        	else
        		actionShareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        	
        	ShareActionProvider sap = new ShareActionProvider(this);
        	sap.setShareHistoryFileName("share_history.xml");
        	sap.setShareIntent(AppUtils.createTextShareIntent(this));
        	actionShareItem.setActionProvider(sap);
        }
        else {
        	actionShareItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id) {
		case MENU_NEW_GAME:
			showNewGameDialog();
			return true;
		case MENU_UNDO:
			GameFragment.undoMove();
			return true;
		case MENU_INFO:
			InfoDialog dialog = new InfoDialog(this);
			dialog.show();
			return true;
		case MENU_RATE:
			openAppDetailsGooglePlay(false);
			return true;
		case MENU_OTHER_APP:
			openAppDetailsGooglePlay(true);
			return true;
		case MENU_EXIT:
			finActivity(this);
			return true;
		case SUBMENU_CHAMOMILE:
			setGame(0);
		    return true;
		case SUBMENU_PUZZLE:
			setGame(1);
		    return true;
		case SUBMENU_LINES:
			setGame(2);
		    return true;
		case SUBMENU_SUDOKU:
			setGame(3);
		    return true;
		case SUBMENU_MINES:
			setGame(4);
		    return true;
		// On the start screen, home closes the app; in a game, it returns to the start screen,
		// index 5.
		case android.R.id.home:
			if(AppUtils.isStartFragment(prefs)) 
				finActivity(this);
			else 
				setGame(5);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void openAppDetailsGooglePlay(boolean dev) {
		Intent rateIntent = new Intent(Intent.ACTION_VIEW);
		// The market intent is opened as a new task.
		rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		if(dev)
		    rateIntent.setData(Uri.parse(
		    		"market://search?q=pub:Sample Developer"));
		else 
			rateIntent.setData(Uri.parse(
					"market://details?id=biz.minolor.rhombus"));
		// If starting the activity fails, for example when no app handles the market scheme, the
		// exception is swallowed and the menu action does nothing.
		try {
			startActivity(rateIntent);
		}
		catch (Exception e) {}
	}
	
	/*
	 * Finish activity and start animation of disappearance
	 */
	public static void finActivity(FragmentActivity act) {
		if(act != null) {
			act.finish();
			// Called right after finish, so the closing activity fades out.
			act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setFrameSysUiVis(int vis) {
		if(frLayout != null)
			frLayout.setSystemUiVisibility(vis);
	}
	
	/*
	 * Start custom rotating view
	 */
	private Runnable runRotateBitmap = new Runnable() {
        // Shows the rays with the fade-in; the animation's end listener then starts endless
        // rotation.
        public void run() {
        	if(mRotateView != null){
        		mRotateView.startAnimation(inRotateAnimation);
		        mRotateView.setVisibility(View.VISIBLE);
        	}
        }
	};

	private void startRotateAnimation() {
		if(mRotateView != null)
			mRotateView.postDelayed(runRotateBitmap, 500);
	}
	
	private void restartRotateAnimation() {
		if(mRotateView != null)
			mRotateView.iniStartRotateDrawable(null);
	}
	
	private void hideRotateAnimation() {
		if(mRotateView != null)
			mRotateView.startAnimation(outRotateAnimation);
	}
	
	/*
	 * Custom Toast with header and message, shown at the top of the screen
	 */
	public void showToast(String headerText, String messageText, boolean longDur) {
		LayoutInflater inflater = getLayoutInflater();
		// Builds the custom toast view, with separate title and message text.
		View layout = inflater.inflate(R.layout.toast_layout, 
						(ViewGroup)findViewById(R.id.toastLayout));
		TextView textView = (TextView)layout.findViewById(R.id.toastTitle);
		textView.setText(headerText);
		textView = (TextView)layout.findViewById(R.id.toastText);
		textView.setText(messageText);
		
		Toast toast = new Toast(this);
		// The offset is 58 dp converted to pixels; for example, density 1.5 gives 87 px and
		// density 2.0 gives 116 px.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0 , 
				(int)(58.0f * density));
		toast.setDuration(longDur ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	@Override
	public void onBackPressed() {
		// On the start screen, back exits at once; in a game, a quit confirmation dialog appears.
		if(AppUtils.isStartFragment(prefs))
			finActivity(this);
		else {
			QuitAlertDialog qDialog = new QuitAlertDialog(this);
			qDialog.show();
		}
	}
	
	@Override
	public void onBestScore(int result) {
		// Always labelled with the lines game name.
		String mes = getString(R.string.best_score) + " " + result;
		showToast(getString(R.string.lines_game_name), mes, true);
	}
	
	/*
	 * Saves the best time for puzzle and minesweeper games
	 * @see biz.minolor.rhombus.playobjects.OnBestScore#onStopTimerUpdate(long, boolean)
	 */
	@Override
	public void onStopTimerUpdate(long duration, boolean solved) {
		// Unsolved games never update a record.
		if(solved && prefs != null) {
			String scoreStr = "";
			int game = AppUtils.getGameIndex(prefs);
			int gameNameId = game;
			switch (game) {
			case 1:
				// The puzzle key gets the game type appended, so each puzzle type keeps its own
				// best time; minesweeper uses one key. Other indexes leave the key empty and are
				// skipped below.
				scoreStr = Constants.PUZZLE_BEST_TIME + AppUtils.getGameType(prefs);
				gameNameId = GNAMES[1];
				break;
			case 4:
				scoreStr = Constants.MINESWEEPER_BEST_TIME;
				gameNameId = GNAMES[4];
				break;
			default:
				break;
			}
			
			if(!TextUtils.isEmpty(scoreStr)) {
				long prevBestRes = prefs.getLong(scoreStr, 0);
				
				// A stored 0 means no record yet. For example, with a previous best of 95000 ms, a
				// time of 80000 ms is saved and announced, while 100000 ms changes nothing.
				if(prevBestRes == 0 || duration < prevBestRes)
					if(AppUtils.saveLongToPreferences(prefs, scoreStr, duration)) {
						String timeString = getString(R.string.best_time) + " " + 
								AppUtils.getTimeFromMs(duration);
						showToast(getString(gameNameId), timeString, true);
					}
			}
		}
	}
	
	/*
	 * Minesweeper timer update start and stop
	 */
	public static void startTimer(OnBestScore listener) {
		// Starts only when a timer exists and is not already running, so repeated calls while it
		// runs have no effect.
		if(gameTimer != null && !gameTimer.isStarted())
			gameTimer.startMinesweeperTask(listener);
	}
	
	public static void stopTimer(boolean result) {
		if(gameTimer != null)
			gameTimer.stopMinesweeperTask(result);
	}
	
	/*
	 * release old instance and optionally initialize new Timer object
	 */
	public static void releaseTimer(boolean getNew) {
		// Any current timer is released and cleared first; a new GameTimer is created only when
		// getNew is true.
		if(gameTimer != null) {
			gameTimer.release();
			gameTimer = null;
		}
		if(getNew)
			gameTimer = new GameTimer();
	}
}
