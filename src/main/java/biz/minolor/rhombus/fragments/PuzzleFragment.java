/*
 * Runs a sliding puzzle on a square of side 4, 5 or 6, chosen by gameType. A 6x6 grid of
 * PuzzleObject views is built once; each new game takes its top-left square, hides the rest,
 * numbers the cells and shuffles them with random legal slides. The cell whose value equals
 * CAPACITY is the empty one, and only its orthogonal neighbours are enabled. A touch swaps the
 * touched cell with the empty one, animates the move and then re-checks for the solved order,
 * which is 1..CAPACITY row by row.
 */
package biz.minolor.rhombus.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TableLayout;
import android.widget.TableRow;

import biz.minolor.rhombus.AnimationManager;
import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.MainGameActivity;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.RandomManager;
import biz.minolor.rhombus.playobjects.OnBestScore;
import biz.minolor.rhombus.playobjects.OnPuzzleTouch;
import biz.minolor.rhombus.playobjects.PuzzleObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**15-puzzle game.
 * Main play fragment.
 *
 */
public class PuzzleFragment extends Fragment implements OnPuzzleTouch {

	private static final String TAG = "Puzzle Fragment";
	private static final boolean DEBUG = false;

	private static TableLayout tableLayout;
	/**
	 * startPuzzleList always holds the full 6x6 grid; currentPuzzleList holds only the rows and
	 * columns used by the current size.
	 */
	private static List<List<PuzzleObject>> startPuzzleList;
	private static List<List<PuzzleObject>> currentPuzzleList;
	private static OnBestScore listener;
	private static RandomManager randomManager;

	/**
	 * Indexed by gameType: sides 4, 5 and 6 and their cell counts 16, 25 and 36.
	 */
	private static final short LENGTH[] = {4, 5, 6};
	private static final short CAPACITY[] = {4*4, 5*5, 6*6};

	/**
	 * Index into LENGTH and CAPACITY; a change from setGameType takes effect on the next
	 * startNewPuzzleGame.
	 */
	private static short gameType = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		if(container == null) return null;
		View v = inflater.inflate(R.layout.puzzle_fr, container, false);
		gameType = AppUtils.getGameType(MainGameActivity.getDefPreferences());
		startPuzzleList = new ArrayList<List<PuzzleObject>>(LENGTH[2]);
		randomManager = RandomManager.getInstance();
		tableLayout = (TableLayout) v.findViewById(R.id.gamePuzzleLayout);
		AppUtils.setDrawingCacheProp(tableLayout);
		int size = getResources().getDimensionPixelSize(R.dimen.puzzle_cell_size);
		// The largest grid is built so that any size can be played by hiding cells, without
		// rebuilding views.
		for (short r = 0; r < LENGTH[2]; r++) {
			TableRow tr = new TableRow(getActivity());
			tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			List<PuzzleObject> rowList = new ArrayList<PuzzleObject>();
			for (short i = 0; i < LENGTH[2]; i++) {
				PuzzleObject puzz = new PuzzleObject(getActivity(), size, this);
				puzz.setPoint(i, r);
				tr.addView(puzz);
				rowList.add(puzz);
			}
			tableLayout.addView(tr);
			startPuzzleList.add(rowList);
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startNewPuzzleGame();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			listener = (OnBestScore)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement the interface OnBestScore");
		}
	}

	//restart current game
	public static void startNewPuzzleGame() {
		// Does nothing before onCreateView has run; the board is rebuilt and shuffled before it is
		// enabled and shown.
		if(startPuzzleList == null || tableLayout == null) return;
		setCurrentPuzzleGame();
		shuffle();
		setPuzzleEnabled(true);
		runCellAnimation();
		MainGameActivity.releaseTimer(true);
	}

	/**
	 * Cells inside the active square get values from RandomManager.getOrderedNum in row order and
	 * stay invisible until the animation; cells outside it are set to GONE so they take no space.
	 */
	private static void setCurrentPuzzleGame() {
		if(startPuzzleList == null) return;
		currentPuzzleList = new ArrayList<List<PuzzleObject>>(LENGTH[gameType]);
		if (AppUtils.hasHoneycomb()) {
			AppUtils.resetTrans(tableLayout);
		}
		RandomManager.init();
		for(int r = 0; r < startPuzzleList.size(); r++) {
			if(r < LENGTH[gameType]) {
				List<PuzzleObject> rowList = new ArrayList<PuzzleObject>(LENGTH[gameType]);
				for(int i = 0; i < startPuzzleList.get(r).size(); i++) {
					PuzzleObject currObj = startPuzzleList.get(r).get(i);
					if(i < LENGTH[gameType]) {
						currObj.setVisibility(View.INVISIBLE);
						currObj.setValue(RandomManager.getOrderedNum());
						rowList.add(currObj);
					} else {
						currObj.setVisibility(View.GONE);
					}
				}
				currentPuzzleList.add(rowList);
			} else {
				for(int i = 0; i < startPuzzleList.get(r).size(); i++) {
					PuzzleObject currObj = startPuzzleList.get(r).get(i);
					currObj.setVisibility(View.GONE);
				}
			}
		}
	}

	private static void shuffle() {
		// Each step is one legal slide of the empty cell, so the result can always be solved by
		// sliding back. Example: a 4x4 game makes 16 * 16 = 256 random moves.
		int count = CAPACITY[gameType] * 16;
		for(int i=0; i<count; i++) {
			compMove();
		}
	}

	private static void runCellAnimation() {
		if (!AppUtils.hasHoneycomb()) {
			setCellsVisible();
		} else {
			tableLayout.post(new Runnable() {
				public void run() {
					AppUtils.startPuzzleAnimation(tableLayout);
				}
			});
		}
	}

	/**
	 * The empty cell carries the largest value, for example 16 on a 4x4 board.
	 */
	public static boolean isEmptyCell(int value) {
		return value == CAPACITY[gameType];
	}

	public static void setGameType(int type) {
		gameType = (short) type;
	}

	/**
	 * Disables every cell, then enables only the neighbours of the empty cell; with false, all
	 * cells stay disabled.
	 */
	private static void setPuzzleEnabled(boolean setEnabled) {
		if(currentPuzzleList == null) return;
		PuzzleObject empty = null;
		for(List<PuzzleObject> rowList : currentPuzzleList) {
			for(PuzzleObject obj : rowList) {
				obj.setEnabled(false);
				if(setEnabled && isEmptyCell(obj.getValue())) {
					empty = obj;
				}
			}
		}
		if(empty != null) {
			Set<PuzzleObject> set = getNeighborCells(empty.getPoint());
			setEnabledButtons(set);
		}
	}

	private static void setEnabledButtons(Set<PuzzleObject> set) {
		if(set == null) return;
		for(PuzzleObject object : set) {
			object.setEnabled(true);
		}
	}

	/**
	 * The empty cell takes a random neighbour's value, and that neighbour becomes the empty cell.
	 */
	private static void compMove() {
		//swap the empty cell with a random neighbor
		for(List<PuzzleObject> rowList : currentPuzzleList) {
			for(PuzzleObject obj : rowList) {
				if(isEmptyCell(obj.getValue())) {
					PuzzleObject selected = getRandomNerby(getNeighborCells(obj.getPoint()));
					if(selected != null) {
						obj.setValue(selected.getValue());
						selected.setValue(CAPACITY[gameType]);//set to last
					}
					break;
				}
			}
		}
	}

	/**
	 * The set is copied to an array so that one element can be picked by a random index.
	 */
	private static PuzzleObject getRandomNerby(Set<PuzzleObject> set) {
		if(set.isEmpty() || randomManager == null) return null;
		int size = set.size();
		PuzzleObject[] array = set.toArray(new PuzzleObject[size]);
		return array[randomManager.getRandomNumber(size)];
	}

	/**
	 * Returns up to four orthogonal neighbours; diagonal cells are never included.
	 */
	private static Set<PuzzleObject> getNeighborCells(Point point) {
		Set<PuzzleObject> set = new HashSet<PuzzleObject>();
		if(currentPuzzleList == null || point == null) return set;
		List<PuzzleObject> rowList = currentPuzzleList.get(point.y);
		if(point.x > 0) set.add(rowList.get(point.x - 1));
		if(point.x + 1 < rowList.size()) set.add(rowList.get(point.x + 1));
		if(point.y > 0) set.add(currentPuzzleList.get(point.y - 1).get(point.x));
		if(point.y + 1 < currentPuzzleList.size()) set.add(currentPuzzleList.get(point.y + 1).get(point.x));
		return set;
	}

	/**
	 * Swaps the touched cell with the empty one: a single scan finds the empty cell and takes the
	 * touched cell's value, marking the touched cell empty, and the empty cell then receives that
	 * value.
	 */
	private void move(PuzzleObject view) {
		if(view == null || currentPuzzleList == null) return;
		view.setEnabled(false);
		MainGameActivity.startTimer(listener);
		//find empty cell
		int oldValue = 0;
		PuzzleObject puzzleObject = null;
		loop:for(List<PuzzleObject> rowList : currentPuzzleList) {
			// Checked at the start of each row, so the scan ends after the row in which both cells
			// have been found.
			if(puzzleObject != null && oldValue > 0) break loop;
			for(PuzzleObject o : rowList) {
				if(puzzleObject == null && isEmptyCell(o.getValue())) {
					puzzleObject = o;
				}
				if(oldValue == 0 && view.equals(o)) {
					oldValue = o.getValue();
					o.setValue(CAPACITY[gameType]);//set to last
				}
			}
		}
		if(puzzleObject != null && oldValue > 0) {
			puzzleObject.setValue(oldValue);
			puzzleObject.setBackByValue();
			MainGameActivity.puzzleSound();
			TranslateAnimation[] animation = AnimationManager.getInstance().getAnimation(puzzleObject.getPoint(), view.getPoint());
			if(animation != null) {
				puzzleObject.setAnimation(animation[0]);
				animation[0].start();
				view.setAnimation(animation[1]);
				animation[1].start();
				// The touched cell is redrawn after 130 ms, so it keeps its old look while the
				// animation runs.
				view.postDelayed(new Runnable() {
					public void run() {
						view.setBackByValue();
					}
				}, 130);
			} else {
				view.setBackByValue();
			}
		}
		// Re-enables the neighbours of the new empty cell, or ends the game when the board is
		// solved.
		checkGameOver();
	}

	private void checkGameOver() {
		//activate cell for moving
		boolean isOver = isGameOver();
		setPuzzleEnabled(!isOver);
		if(isOver) {
			MainGameActivity.stopTimer(true);
			AppUtils.setGameOver(true);
		}
	}

	//check currentPuzzleList to game over
	private boolean isGameOver() {
		// Solved means values run 1, 2, 3 and so on in row order; on 4x4 that is 1..15 with the
		// empty 16 at the bottom right.
		boolean gameover = false;
		if(currentPuzzleList == null) return gameover;
		gameover = true;
		int currValue = 0;
		loop:for(List<PuzzleObject> rowList : currentPuzzleList) {
			for(PuzzleObject o : rowList) {
				currValue ++;
				if(o.getValue() != currValue) {
					gameover = false;
					break loop;
				}
			}
		}
		return gameover;
	}

	/**
	 * Shows each active cell with its value background; runCellAnimation uses it directly only
	 * before Honeycomb.
	 */
	public static void setCellsVisible() {
		if(currentPuzzleList == null) return;
		for(List<PuzzleObject> rowList : currentPuzzleList) {
			for(PuzzleObject o : rowList) {
				if(o == null) continue;
				o.setBackByValue();
				o.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPuzzleTouch(PuzzleObject puzzle) {
		move(puzzle);
	}

}
