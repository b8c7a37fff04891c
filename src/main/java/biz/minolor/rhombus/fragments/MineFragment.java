/*
 * Runs a 9x9 minesweeper board built from MineObject views in a TableLayout. The grid, the mine
 * set and the first-click flag live in static fields, so the static startNewGame can reset the
 * board from outside once onCreateView has filled them. Mines are placed only on the first open,
 * with the clicked cell left out, and each non-mine cell then gets its count of adjacent mines.
 * Opening a cell with no number floods outward through openNearby, and every open is followed by a
 * win check. Opening a mine disables the field and passes the remaining mines to
 * ExplosionsHandler, and onExplosionFinished then marks wrong flags and ends the game as lost.
 */
package biz.minolor.rhombus.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.ExplosionsHandler;
import biz.minolor.rhombus.MainGameActivity;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.RandomManager;
import biz.minolor.rhombus.animation.ViewGroupAnimation;
import biz.minolor.rhombus.playobjects.MineObject;
import biz.minolor.rhombus.playobjects.OnBestScore;
import biz.minolor.rhombus.playobjects.OnMineClicked;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**Mine Sweeper game.
 * Main play fragment.
 *
 */
public class MineFragment extends Fragment implements OnMineClicked {

	private static final String TAG = "MineSweeper Fragment";
	private static final boolean DEBUG = false;

	/**
	 * Static so that the static startNewGame can reach them; they are null until onCreateView
	 * runs, and startNewGame returns early in that case.
	 */
	private static TableLayout tableLayout;
	private static List<List<MineObject>> cellsList;
	private static RandomManager randomManager;

	/**
	 * A one-element array whose only entry is the side of the square grid, 9, used for both rows
	 * and columns.
	 */
	private static final short LENGTH[] = {9};
	private static final short MINES_COUNT = 10;

	/**
	 * Holds the cells chosen as mines; it is reused across games and emptied at the start of
	 * setRandomMines.
	 */
	private static Set<MineObject> minesSet = new HashSet<MineObject>(MINES_COUNT);
	/**
	 * Stays true until the first onOpen of a game, which places the mines; setCurrentGame sets it
	 * back to true.
	 */
	private static boolean firstClick = true;

	private OnBestScore listener;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		// Without a container no view is built and the grid fields are not filled by this call.
		if(container == null) return null;
		View v = inflater.inflate(R.layout.mine_fr, container, false);
		int size = getCellSize();
		cellsList = new ArrayList<List<MineObject>>(LENGTH[0]);
		randomManager = RandomManager.getInstance();
		tableLayout = (TableLayout) v.findViewById(R.id.gameMinesLayout);
		AppUtils.setDrawingCacheProp(tableLayout);
		for (short r = 0; r < LENGTH[0]; r++) {
			TableRow tr = new TableRow(getActivity());
			tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			List<MineObject> rowList = new ArrayList<MineObject>();
			for (short i = 0; i < LENGTH[0]; i++) {
				MineObject mine = new MineObject(getActivity(), size, this);
				// x is the column and y the row; getNearby reads cellsList.get(y).get(x), so
				// swapping these would scramble neighbour lookups.
				mine.setPoint(i, r);
				tr.addView(mine);
				rowList.add(mine);
			}
			tableLayout.addView(tr);
			cellsList.add(rowList);
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startNewGame();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// A host that does not implement OnBestScore fails at attach with a clearer message.
		try {
			listener = (OnBestScore)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement the interface OnBestScore");
		}
	}

	/**
	 * Fits nine cells across the shorter screen side, minus 5 dp of padding on each side and 5 px
	 * per cell. Example: 1080x1920 at density 3 gives 1080 - 30 = 1050, divided by 9 is 116.67,
	 * minus 5 is 111.67, and the cast truncates it to 111.
	 */
	private int getCellSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		float padding = 5 * 2 * dm.density;
		float border = 5;
		float size = width - padding;
		size /= LENGTH[0];
		size -= border;
		return (int)size;
	}

	//restart current game
	public static void startNewGame() {
		// Does nothing until the view exists; the board is reset first, then animated in, then the
		// timer is released.
		if(cellsList == null || tableLayout == null) return;
		ExplosionsHandler.removeHandlerMessages();
		setCurrentGame();
		runCellAnimation();
		MainGameActivity.releaseTimer(true);
	}

	/**
	 * Hiding the cells also resets each one, and re-arming firstClick means the next open lays out
	 * a fresh set of mines.
	 */
	private static void setCurrentGame() {
		if (AppUtils.hasHoneycomb()) {
			AppUtils.resetTrans(tableLayout);
		}
		RandomManager.init();
		setCellsVisible(false);
		firstClick = true;
	}

	/**
	 * Before Honeycomb the cells are simply shown; otherwise the work is posted so it runs after
	 * the table is laid out, then each row is animated and the cells are made visible.
	 */
	private static void runCellAnimation() {
		if (!AppUtils.hasHoneycomb()) {
			setCellsVisible(true);
		} else {
			tableLayout.post(new Runnable() {
				public void run() {
					setTrans(tableLayout);
					setCellsVisible(true);
				}
			});
		}
	}

	/**
	 * Only hiding calls reset on a cell; showing changes visibility alone.
	 */
	private static void setCellsVisible(boolean show) {
		if(cellsList == null) return;
		for(List<MineObject> rowList : cellsList) {
			for(MineObject m : rowList) {
				if(m == null) continue;
				if(!show) m.reset();
				m.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	private static void setTrans(ViewGroup table) {
		for (int i = 0; i < table.getChildCount(); i++) {
			new ViewGroupAnimation((ViewGroup)table.getChildAt(i));
		}
	}

	private void setMines(MineObject cell) {
		setRandomMines(cell);
		setMinesNumbers();
	}

	/**
	 * Picks a random row, then a random column, and retries on duplicates and on the first-opened
	 * cell, so the loop ends only when ten distinct cells are in the set.
	 */
	private void setRandomMines(MineObject cell) {
		minesSet.clear();
		while(minesSet.size() < MINES_COUNT) {
			int index = getRandomMine(cellsList.size());
			if(index > -1) {
				List<MineObject> row = cellsList.get(index);
				MineObject mine = row.get(getRandomMine(row.size()));
				// The cell that started the game is never chosen as a mine.
				if(!mine.equals(cell) && !minesSet.contains(mine)) {
					mine.setMinesCount(MINES_COUNT);
					minesSet.add(mine);
				}
			}
		}
	}

	private int getRandomMine(int capacity) {
		if(randomManager == null) return -1;
		return randomManager.getRandomNumber(capacity);
	}

	/**
	 * Runs after setRandomMines; every cell for which isMine is false gets the number of
	 * neighbours for which isMine is true.
	 */
	private void setMinesNumbers() {
		if(cellsList == null) return;
		for(List<MineObject> rowList : cellsList) {
			for(MineObject m : rowList) {
				if(m != null && !m.isMine()) {
					int minesNum = getMinesNumbers(getNearby(m.getPoint()));
					m.setMinesCount(minesNum);
				}
			}
		}
	}

	//get adjusted cells
	private static List<MineObject> getNearby(Point point) {
		List<MineObject> list = new ArrayList<MineObject>();
		if(cellsList == null || point == null) return list;
		List<MineObject> rowList = cellsList.get(point.y);
		if(point.x > 0) {
			list.add(rowList.get(point.x - 1));
		}
		if(point.x + 1 < rowList.size()) {
			list.add(rowList.get(point.x + 1));
		}
		if(point.y > 0) {
			rowList = cellsList.get(point.y - 1);
			list.add(rowList.get(point.x));
			if(point.x > 0) {
				list.add(rowList.get(point.x - 1));
			}
			if(point.x + 1 < rowList.size()) {
				list.add(rowList.get(point.x + 1));
			}
		}
		if(point.y + 1 < cellsList.size()) {
			rowList = cellsList.get(point.y + 1);
			list.add(rowList.get(point.x));
			if(point.x > 0) {
				list.add(rowList.get(point.x - 1));
			}
			if(point.x + 1 < rowList.size()) {
				list.add(rowList.get(point.x + 1));
			}
		}
		return list;
	}

	private static int getMinesNumbers(List<MineObject> list) {
		int cnt = 0;
		for(MineObject m : list) {
			if(m.isMine()) {
				cnt ++;
			}
		}
		return cnt;
	}

	//open closed nearby cells, return the opened ones without numbers
	private List<MineObject> getNearbyClosed(List<MineObject> list) {
		List<MineObject> closed = new ArrayList<MineObject>();
		for(MineObject m : list) {
			if(m.isOpened() || m.isMine() || m.isMineSelected()) continue;
			m.setOpened();
			if(!m.isNumbered()) {
				closed.add(m);
			}
		}
		return closed;
	}

	//game over (a mine was opened)
	@Override
	public void onGameOver(MineObject mine) {
		// With no mines placed there is nothing to explode, so the call is ignored.
		if(minesSet.isEmpty()) return;
		setFildDisabled();
		// The mine that was hit is dropped from the set, so only the other mines are handed to the
		// explosion animation.
		minesSet.remove(mine);
		MainGameActivity.newGameSound();
		ExplosionsHandler.startAnimation(this, minesSet);
	}

	//adjusting objects were opened
	@Override
	public void onOpen(MineObject cell) {
		if(cell == null) return;
		// On the first open the mines are placed around this cell, and the cell is redrawn because
		// its count has just been set.
		if(firstClick) {
			//game started
			firstClick = false;
			setMines(cell);
			cell.invalidate();
		}
		// A numbered cell opens on its own; a cell with no number also opens the area around it.
		if(!cell.isNumbered()) {
			//open objects nearing selected object
			openNearby(cell.getPoint());
		}
		onOpenCheckGame();
	}

	//check the field for game over
	private void onOpenCheckGame() {
		if(cellsList == null) return;
		// Win: the field is locked, every mine is shown as flagged, and success is reported after
		// 600 ms.
		if(isGameOver()) {
			setFildDisabled();
			for (MineObject m : minesSet) {
				m.setMineSelected(true, true);
			}
			gameOverAnimation(true, 600);
		} else {
			// mark a turn start
			MainGameActivity.startTimer(listener);
		}
	}

	//game is over when every cell without a mine is opened
	private boolean isGameOver() {
		// Stops at the first cell that is neither a mine nor opened; a board with no such cell is
		// a win.
		boolean gameover = true;
		loop:for(List<MineObject> row : cellsList) {
			for(MineObject m : row) {
				if(m == null) continue;
				if(!m.isMine() && !m.isOpened()) {
					gameover = false;
					break loop;
				}
			}
		}
		return gameover;
	}

	//open objects nearing selected object
	private void openNearby(Point point) {
		List<MineObject> list = getNearbyClosed(getNearby(point));
		for(MineObject m : list) {
			openNearby(m.getPoint());
		}
	}

	//explosion animation finished
	@Override
	public void onExplosionFinished() {
		markFalseSelected();
		gameOverAnimation(false, 800);
	}

	/**
	 * The timer stops at once; the result, true for a win and false for a loss, is shown after the
	 * delay.
	 */
	private void gameOverAnimation(final boolean success, long delay) {
		MainGameActivity.stopTimer(success);
		tableLayout.postDelayed(new Runnable() {
			public void run() {
				AppUtils.setGameOver(success);
			}
		}, delay);
	}

	//show the count of mines left unmarked
	@Override
	public void onMineSelected() {
		// Mines left equals 10 minus the flagged cells, for example 3 flags give 7; flagging more
		// than ten cells gives a negative number.
		int counter = MINES_COUNT - getSelectedSize();
		MainGameActivity.puzzleSound();
		((MainGameActivity) listener).showToast(getString(R.string.minesweeper_game_name),
				String.valueOf(counter), false);
	}

	//get selected mines count
	private int getSelectedSize() {
		int counter = 0;
		if(cellsList == null) return counter;
		for(List<MineObject> rowList : cellsList) {
			for(MineObject m : rowList) {
				if(m != null && m.isMineSelected()) {
					counter ++;
				}
			}
		}
		return counter;
	}

	//mark cells selected without mines
	private void markFalseSelected() {
		if(cellsList == null) return;
		for(List<MineObject> rowList : cellsList) {
			for(MineObject m : rowList) {
				if(m != null && m.isFalseSelected()) {
					m.markAsFalseSelected();
				}
			}
		}
	}

	//disable all objects
	private void setFildDisabled() {
		if(cellsList == null) return;
		for(List<MineObject> rowList : cellsList) {
			for(MineObject m : rowList) {
				if(m != null) {
					m.setEnabled(false);
				}
			}
		}
	}

}
