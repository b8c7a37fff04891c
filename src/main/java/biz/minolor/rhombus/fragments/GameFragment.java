/*
 * Builds a board of 21 cells in rows of 3, 5, 5, 5 and 3, each cell built from its image and four
 * button slots, with null where the board edge leaves no button. It also drives play on that
 * board. Each move disables the chosen button, then every cell is rechecked and both scores
 * recounted from scratch; the game ends once all cells are captured. All state lives in static
 * fields reached through static methods, so onCreateView must have run before any of them is
 * called. Undo reverts the most recent user and computer buttons together.
 */
package biz.minolor.rhombus.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.MainGameActivity;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.RandomManager;
import biz.minolor.rhombus.async.ComputerMove;
import biz.minolor.rhombus.playobjects.CapturedObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Because every field is static, only the most recently created view is wired up; a second
 * onCreateView replaces all references.
 */
public class GameFragment extends Fragment {

	private static final boolean DEBUG = false;
	private static final String TAG = "Chamomile Field Fragment";
	
    /**
     * Filled row by row in onCreateView and handed out as-is by getObjectsForCapture, so callers
     * share this live list.
     */
    private static List<CapturedObject> capturedObjectsList;
    private static RandomManager randomManager;
    private static ImageView indicator;
    private static ImageButton newGameButton, undoButton;
    /**
     * Latest buttons taken by the computer and by the user; both are null after startGame or
     * undoMove, and hasUndo needs both set.
     */
    private static View oldCompView, oldUserView;
    /**
     * Recomputed from zero on every call to verificationAndCalculateScore rather than incremented
     * per move.
     */
    private static short redCount=0, sapphCount=0;
    private static TextView redText;
    private static TextView sapphText;
    private static TableLayout tableLayout;
    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
        // Without a parent container nothing is inflated and the static views stay unset.
        if (container == null) {
            return null;
        }
        v = inflater.inflate(R.layout.chamomile_fr, container, false);
        
        randomManager = RandomManager.getInstance();
        
        tableLayout = (TableLayout) v.findViewById(R.id.gameTableLayout);
        AppUtils.setDrawingCacheProp(tableLayout);
		
        indicator = (ImageView) v.findViewById(R.id.compProcessIndicator);
        
        newGameButton = (ImageButton) v.findViewById(R.id.NewGameButton);
	    // The button is disabled only while showNewGameDialog runs.
	    newGameButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newGameButton.setEnabled(false);			
				((MainGameActivity)getActivity()).showNewGameDialog();
				newGameButton.setEnabled(true);
			}
		});
	    newGameButton.setEnabled(true);
	    
	    undoButton = (ImageButton) v.findViewById(R.id.UndoButton);
	    undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				undoMove();
			}
		});
	    
		redText = (TextView) v.findViewById(R.id.RedScoreText);
		AppUtils.setNumViewTypeface(redText);
		sapphText = (TextView) v.findViewById(R.id.SapphirineScoreText);
		AppUtils.setNumViewTypeface(sapphText);
	    
	    
        // Button ids follow Button_row_column on rows 0 to 8, sitting between the image rows. Most
        // buttons are shared by two cells: b_0_1 is the last slot of c0_0 and the fourth of c0_1,
        // and b_1_2 is the third slot of c0_0 and the second of c1_1.
        ImageButton 
        b_0_1 =(ImageButton) v.findViewById(R.id.Button_0_1),
        b_0_2 =(ImageButton) v.findViewById(R.id.Button_0_2),
        b_1_2 =(ImageButton) v.findViewById(R.id.Button_1_2),
        b_1_3 =(ImageButton) v.findViewById(R.id.Button_1_3),
        b_1_4 =(ImageButton) v.findViewById(R.id.Button_1_4),
        b_2_1 =(ImageButton) v.findViewById(R.id.Button_2_1),
        b_2_2 =(ImageButton) v.findViewById(R.id.Button_2_2),
        b_2_3 =(ImageButton) v.findViewById(R.id.Button_2_3),
        b_2_4 =(ImageButton) v.findViewById(R.id.Button_2_4),
        b_3_1 =(ImageButton) v.findViewById(R.id.Button_3_1),
        b_3_2 =(ImageButton) v.findViewById(R.id.Button_3_2),
        b_3_3 =(ImageButton) v.findViewById(R.id.Button_3_3),
        b_3_4 =(ImageButton) v.findViewById(R.id.Button_3_4),
        b_3_5 =(ImageButton) v.findViewById(R.id.Button_3_5),
        b_4_1 =(ImageButton) v.findViewById(R.id.Button_4_1),
        b_4_2 =(ImageButton) v.findViewById(R.id.Button_4_2),
        b_4_3 =(ImageButton) v.findViewById(R.id.Button_4_3),
        b_4_4 =(ImageButton) v.findViewById(R.id.Button_4_4),
        b_5_1 =(ImageButton) v.findViewById(R.id.Button_5_1),
        b_5_2 =(ImageButton) v.findViewById(R.id.Button_5_2),
        b_5_3 =(ImageButton) v.findViewById(R.id.Button_5_3),
        b_5_4 =(ImageButton) v.findViewById(R.id.Button_5_4),
        b_5_5 =(ImageButton) v.findViewById(R.id.Button_5_5),
        b_6_1 =(ImageButton) v.findViewById(R.id.Button_6_1),
        b_6_2 =(ImageButton) v.findViewById(R.id.Button_6_2),
        b_6_3 =(ImageButton) v.findViewById(R.id.Button_6_3),
        b_6_4 =(ImageButton) v.findViewById(R.id.Button_6_4),
        b_7_2 =(ImageButton) v.findViewById(R.id.Button_7_2),
        b_7_3 =(ImageButton) v.findViewById(R.id.Button_7_3),
        b_7_4 =(ImageButton) v.findViewById(R.id.Button_7_4),
        b_8_1 =(ImageButton) v.findViewById(R.id.Button_8_1),
        b_8_2 =(ImageButton) v.findViewById(R.id.Button_8_2);
		
		ImageView 
		b0_0 = (ImageView) v.findViewById(R.id.Image_0_1),
		b0_1 = (ImageView) v.findViewById(R.id.Image_0_2),
		b0_2 = (ImageView) v.findViewById(R.id.Image_0_3);

		// Top row: the second slot is null for all three cells and the edge cells also lack a side
		// slot.
		CapturedObject 
        c0_0 = new CapturedObject(b0_0, null, b_1_2, null, b_0_1),
        c0_1 = new CapturedObject(b0_1, null, b_1_3, b_0_1, b_0_2),
        c0_2 = new CapturedObject(b0_2, null, b_1_4, b_0_2, null);

		ImageView 
		b1_0 = (ImageView) v.findViewById(R.id.Image_2_1),
		b1_1 = (ImageView) v.findViewById(R.id.Image_2_2),
		b1_2 = (ImageView) v.findViewById(R.id.Image_2_3),
		b1_3 = (ImageView) v.findViewById(R.id.Image_2_4),
		b1_4 = (ImageView) v.findViewById(R.id.Image_2_5);
		
		CapturedObject 
        c1_0 = new CapturedObject(b1_0, null, b_3_1, null, b_2_1),
        c1_1 = new CapturedObject(b1_1, b_1_2, b_3_2, b_2_1, b_2_2),
        c1_2 = new CapturedObject(b1_2, b_1_3, b_3_3, b_2_2, b_2_3),
        c1_3 = new CapturedObject(b1_3, b_1_4, b_3_4, b_2_3, b_2_4),
        c1_4 = new CapturedObject(b1_4, null, b_3_5, b_2_4, null);
		
		ImageView 
		b2_0 = (ImageView) v.findViewById(R.id.Image_4_1),
		b2_1 = (ImageView) v.findViewById(R.id.Image_4_2),
		b2_2 = (ImageView) v.findViewById(R.id.Image_4_3),
		b2_3 = (ImageView) v.findViewById(R.id.Image_4_4),
		b2_4 = (ImageView) v.findViewById(R.id.Image_4_5);
		
		CapturedObject 
        c2_0 = new CapturedObject(b2_0, b_3_1, b_5_1, null, b_4_1),
        c2_1 = new CapturedObject(b2_1, b_3_2, b_5_2, b_4_1, b_4_2),
        c2_2 = new CapturedObject(b2_2, b_3_3, b_5_3, b_4_2, b_4_3),
        c2_3 = new CapturedObject(b2_3, b_3_4, b_5_4, b_4_3, b_4_4),
        c2_4 = new CapturedObject(b2_4, b_3_5, b_5_5, b_4_4, null);
		
		ImageView 
		b3_0 = (ImageView) v.findViewById(R.id.Image_6_1),
		b3_1 = (ImageView) v.findViewById(R.id.Image_6_2),
		b3_2 = (ImageView) v.findViewById(R.id.Image_6_3),
		b3_3 = (ImageView) v.findViewById(R.id.Image_6_4),
		b3_4 = (ImageView) v.findViewById(R.id.Image_6_5);
 
		// c3_0 and c3_4 have a null third slot because row 7 only has buttons in columns 2 to 4.
		CapturedObject 
		c3_0 = new CapturedObject(b3_0, b_5_1, null, null, b_6_1),
        c3_1 = new CapturedObject(b3_1, b_5_2, b_7_2, b_6_1, b_6_2),
        c3_2 = new CapturedObject(b3_2, b_5_3, b_7_3, b_6_2, b_6_3),
        c3_3 = new CapturedObject(b3_3, b_5_4, b_7_4, b_6_3, b_6_4),
        c3_4 = new CapturedObject(b3_4, b_5_5, null, b_6_4, null);
        
		ImageView 
		b4_0 = (ImageView) v.findViewById(R.id.Image_8_1),
		b4_1 = (ImageView) v.findViewById(R.id.Image_8_2),
		b4_2 = (ImageView) v.findViewById(R.id.Image_8_3);

		CapturedObject 
        c4_0 = new CapturedObject(b4_0, b_7_2, null, null, b_8_1),
        c4_1 = new CapturedObject(b4_1, b_7_3, null, b_8_1, b_8_2),
        c4_2 = new CapturedObject(b4_2, b_7_4, null, b_8_2, null);
        
        // Game over is reached when every one of these 21 entries reports captured.
        capturedObjectsList = new ArrayList<CapturedObject>();
        capturedObjectsList.add(c0_0);
        capturedObjectsList.add(c0_1);
        capturedObjectsList.add(c0_2);
        capturedObjectsList.add(c1_0);
        capturedObjectsList.add(c1_1);
        capturedObjectsList.add(c1_2);
        capturedObjectsList.add(c1_3);
        capturedObjectsList.add(c1_4);
        capturedObjectsList.add(c2_0);
        capturedObjectsList.add(c2_1);
        capturedObjectsList.add(c2_2);
        capturedObjectsList.add(c2_3);
        capturedObjectsList.add(c2_4);
        capturedObjectsList.add(c3_0);
        capturedObjectsList.add(c3_1);
        capturedObjectsList.add(c3_2);
        capturedObjectsList.add(c3_3);
        capturedObjectsList.add(c3_4);
        capturedObjectsList.add(c4_0);
        capturedObjectsList.add(c4_1);
        capturedObjectsList.add(c4_2);
        
    return v;
   }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Started here rather than in onCreateView so the activity and its preferences are
		// available to checkFirstMove.
		startGame();
	}

	/**
	 * Clears undo history, lets the computer open if configured, then shows the cells at once
	 * before Honeycomb or through the cell animation on later versions.
	 */
	private static void startGame() {
    	oldUserView=oldCompView=null;
        undoButton.setEnabled(false);
    	checkFirstMove();
    	if(!AppUtils.hasHoneycomb()) {
    		setGameCellsVisibility(View.VISIBLE);
    	} else {
    		runCellAnimation();
    	}
	}

	/**
	 * Called for each move; the user flag picks the colour and which undo slot is recorded. A null
	 * view is ignored.
	 */
	public static void capture(View v, boolean user) {
		
			
		if(v != null) {
	        // Disabling the button keeps it from being chosen again until an undo re-enables it.
	        v.setEnabled(false);

			if(user) {
				v.setBackgroundResource(R.drawable.sapphirine_back);
				oldUserView=v;
			} else {
				// The previous computer move loses its animation and turns static red first, so
				// only the newest computer move animates.
				clearLastAnimation();
				v.setBackgroundResource(R.drawable.computer_move_animat);
				((AnimationDrawable)v.getBackground()).start(); 
				oldCompView=v;
			}			
		
			// Undo becomes available once the user has made at least one move.
			if(oldUserView != null) {
				undoButton.setEnabled(true);
			}
		
			if(verificationAndCalculateScore(user)) {
				clearLastAnimation();
				// A tie passes false, since the user's count must be strictly greater.
				AppUtils.setGameOver(sapphCount>redCount);
			}
		}
		
	}
	
	/**
	 * Only repaints when the background is still an AnimationDrawable, so a button already reset
	 * by undo is left alone.
	 */
	private static void clearLastAnimation() {
		if(oldCompView != null) {
			Drawable animDrawable = oldCompView.getBackground(); 
			if(animDrawable != null && animDrawable instanceof AnimationDrawable) {
				((AnimationDrawable) animDrawable).stop();
				oldCompView.setBackgroundResource(R.drawable.red_back);
			}
		}
	}
	
	/**
	 * Lets each cell recheck its buttons for the mover, then tallies captured cells by owner.
	 * Example: with 12 user and 9 computer cells captured the texts read 12 and 9, and 21 equals
	 * the list size, so true is returned.
	 */
	private static boolean verificationAndCalculateScore(boolean user) {
		short count=0; 
		sapphCount=0;
		redCount=0;
		
		for (CapturedObject obj: capturedObjectsList) {
			obj.buttonsVerificationCell(user);
			if(obj.isCaptured()) {
				count++;
				if(obj.isHumanCaptured()) {
					sapphCount++;
				} else {
					redCount++;
				}
			}
		}
		if(redText != null){
			redText.setText(Integer.toString(redCount));
		}
		if(sapphText != null){
			sapphText.setText(Integer.toString(sapphCount));
		}
		return count==capturedObjectsList.size();
	}

	/**
	 * Each cell is reset and then rescored so the score texts are refreshed before the new game
	 * begins.
	 */
	public static void startNewChamomileGame() {
		for(CapturedObject obj : capturedObjectsList) {
			obj.iniValue();
		}
		verificationAndCalculateScore(false);
		startGame();
	}
	
	
	/**
	 * Posted to the table's queue so the animation starts on a later pass of the UI thread rather
	 * than within this call.
	 */
	private static void runCellAnimation() {
		if(tableLayout != null) {
			tableLayout.post(new Runnable() {
				
				@Override
				public void run() {
					AppUtils.startCellAnimation(tableLayout);
				}
			});
		}

	}
	
    /**
     * When the user does not move first, constructing ComputerMove is the only step taken here to
     * begin the computer's turn.
     */
    private static void checkFirstMove() {
    	 if(!AppUtils.isUserFirst(MainGameActivity.getDefPreferences())) {
 			new ComputerMove();
 		}
	}
    
    public static boolean hasUndo() {
    	return oldCompView != null && oldUserView != null;
    }
    
    /**
     * Ignored while a computer move is running. The animation must be cleared before the computer
     * cell is reset, because clearLastAnimation paints it red and the later reset restores the
     * plain background. Clearing both views afterwards makes a second undo a no-op until new moves
     * are made.
     */
    public static void undoMove() {
    	if(!ComputerMove.inProgress()) {
    		undoButton.setEnabled(false);
    		clearCellByView(oldUserView);
    		clearLastAnimation();
    		clearCellByView(oldCompView);
    		oldUserView=oldCompView=null;
    		verificationAndCalculateScore(false);
    		// Any game-over image is hidden because the board is no longer full.
    		AppUtils.setViewInvisible(MainGameActivity.getGameOverImage());
    	}
    }
    
    /**
     * Re-enables the button and uncaptures every cell that holds it, which per the board wiring is
     * one or two cells.
     */
    private static void clearCellByView(View v) {
    	if(v != null) {
    		v.setEnabled(true);
    		Set<CapturedObject> arrayDef = findCellByView(v);
    		for (CapturedObject obj : arrayDef) {
				obj.setNoCapture();
			}
    		v.setBackgroundResource(R.drawable.button_background);
    	}
    	else return;
    }
    
    
    /**
     * Returns a new set each call; it is empty when the view belongs to no cell.
     */
    public static Set<CapturedObject> findCellByView(View v) {
    	Set<CapturedObject> findedObjects = new HashSet<CapturedObject>();
    	for (CapturedObject obj : capturedObjectsList) {
			if(obj.findKey(v)) {
				findedObjects.add(obj);
			}
		}
    	
	return findedObjects;
    }
    
    public static List<CapturedObject> getObjectsForCapture() {
		return capturedObjectsList;
	}

	/**
	 * Falls back to 0 until onCreateView has obtained the RandomManager.
	 */
	public static int getRandom(int capture) {
    	if(randomManager == null) {
    		return 0;
    	}
		return randomManager.getRandomNumber(capture);
	}

	public static void showHideProgress(boolean process) {
		if(process) {
			indicator.setVisibility(View.VISIBLE);
			AppUtils.setViewInvisible(indicator);
		} else {
			// Hiding also clears any animation left on the indicator.
			indicator.setVisibility(View.INVISIBLE);
			indicator.clearAnimation();
		}
		
	}
	
	/**
	 * Does nothing before the cell list has been built.
	 */
	public static void setGameCellsVisibility(int vis) {
		if(capturedObjectsList != null) {
			for(CapturedObject obj : capturedObjectsList) {
				obj.setVisibility(vis);
			}
		}
	}
}
