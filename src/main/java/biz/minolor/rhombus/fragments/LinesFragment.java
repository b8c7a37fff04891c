package biz.minolor.rhombus.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.Constants;
import biz.minolor.rhombus.MainGameActivity;
import biz.minolor.rhombus.MoveHandler;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.RandomManager;
import biz.minolor.rhombus.dialogs.ScoreResetDialog;
import biz.minolor.rhombus.playobjects.BallObject;
import biz.minolor.rhombus.playobjects.OnBestScore;
import biz.minolor.rhombus.playobjects.RecursionObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The Main Fragment class of 'Lines' game
 */
public class LinesFragment extends Fragment{	
	
	private static final boolean DEBUG = false;
	private static final String TAG = "Lines Game Fragment";
	
	private static List<List<BallObject>> ballsLineList;

	private static List<BallObject> newBallsList;
	private static RandomManager randomManager;
	private static int score = 0;
	private static int balls = 0;
	private static int bestScore = 0;
	private static boolean firstMove = true;
	private static BallObject currentBall = null;

	private static TableLayout tableLayout;
	private static TextView scoreTextView;
	private static TextView counterTextView;

	public static final short LENGTH = 6;

	private static final short COLORS_LENGHT = 5;
	private static final short NEW_BALLS_LENGHT = 3;

	private static List<RecursionObject> movingList;
	private static List<Integer> succIds;
	
	private static OnBestScore listener;
	
	private static boolean showBestScoreToast = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container there is nowhere to attach the view, so no grid is built and the
		// static game methods stay no-ops.
		if (container == null) {
			return null;
		}
		final View rootView = inflater.inflate(R.layout.lines_fr, container, false);
		tableLayout = (TableLayout) rootView.findViewById(R.id.gameLinesLayout);
		
		AppUtils.setDrawingCacheProp(tableLayout);
		ballsLineList = new ArrayList<List<BallObject>>(LENGTH);
		randomManager = RandomManager.getInstance();
		final int size = getResources().getDimensionPixelSize(R.dimen.cell_size);
		final float density = getResources().getDisplayMetrics().density;
		for (short r = 0; r < LENGTH; r++) {
			final TableRow tr = new TableRow(getActivity());
			tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
			final List<BallObject> rowList = new ArrayList<BallObject>();
			for (short i = 0; i < LENGTH; i++) {
				final BallObject ball = new BallObject(getActivity(), size, density);
				// The x coordinate is the column and y the row, matching
				// ballsLineList.get(y).get(x) everywhere else.
				ball.setPoint(i, r);
				// The path search tells the cells apart by their ids.
				ball.setId(View.generateViewId());
				tr.addView(ball);
				rowList.add(ball);
			}
			tableLayout.addView(tr);
			ballsLineList.add(rowList);
		}
		newBallsList = new ArrayList<BallObject>(NEW_BALLS_LENGHT);
		newBallsList.add((BallObject) rootView.findViewById(R.id.linesball_n_0));
		newBallsList.add((BallObject) rootView.findViewById(R.id.linesball_n_1));
		newBallsList.add((BallObject) rootView.findViewById(R.id.linesball_n_2));
		scoreTextView = (TextView) rootView.findViewById(R.id.lines_score);
		AppUtils.setNumViewTypeface(scoreTextView);
		AppUtils.setTranspBackground(scoreTextView);
		scoreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setEnabled(false);
				new ScoreResetDialog(getActivity()).show();
				v.setEnabled(true);
			}
		});
		counterTextView = (TextView) rootView.findViewById(R.id.balls_counter);
		AppUtils.setNumViewTypeface(counterTextView);
		return rootView;
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement OnBestScore; a new-best notification is sent to it.
			listener = (OnBestScore) context;
		} catch (final ClassCastException e) {
			throw new ClassCastException("Activity must implement the interface OnBestScore");
		}
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LinesFragment.startNewLinesGame();
	}

	/**
	 * Static so other screens can restart the game; it does nothing until onCreateView has built
	 * the grid. The cells are hidden first and the reset is posted so it runs after the table has
	 * been laid out.
	 */
	public static void startNewLinesGame() {
		if (ballsLineList == null || tableLayout == null) {
			return;
		}
		MoveHandler.removeHandlerMessages();
		showBestScoreToast = true;
		if (AppUtils.hasHoneycomb()) {
			AppUtils.resetTrans(tableLayout);
		}
		setLinesVisibility(View.INVISIBLE);
		tableLayout.post(new Runnable() {
			@Override
			public void run() {
				clearField();
				setBallsClearCounters();
				runCellAnimation();
			}
		});
	}

	/**
	 * Clearing field of new game
	 */
	private static void clearField() {
		for (List<BallObject> linelist : ballsLineList) {
			for (BallObject o : linelist) {
				o.clear();
			}
		}
	}
	
	private static void setBallsClearCounters() {
		firstMove = true;
		currentBall = null;
		score = 0;
		bestScore = AppUtils.getLinesBestScore(MainGameActivity.getDefPreferences());
		// At game start the display shows the stored best score; the first tap in capture switches
		// it to the current score.
		setScore(bestScore);
		balls = 0;
		getNewBalls();
		setNewBalls();
	}

	/**
	 * Method for creation of movingList, which is recursion the coordinates of movement balls.
	 * @param view A balls view
	 */
	public static void capture(View view) {
		if (view == null || ballsLineList == null) {
			return;
		}
		// The first tap of a game only changes the score display; firstMove also selects how
		// placed and preview balls are shown.
		if (firstMove) {
			firstMove = false;
			setScore(score);
		}
		BallObject currentCell = null;
		movingList = new ArrayList<RecursionObject>();
		succIds = new ArrayList<Integer>();
		rows: for (List<BallObject> linelist : ballsLineList) {
			if (currentCell != null) {
				break rows;
			}
			for (BallObject obj : linelist) {
				if (view.equals(obj)) {
					currentCell = obj;
					break rows;
				}
			}
		}
		if (currentCell == null) {
			return;
		} else if (currentCell.isNotOccupied()) {
			// The path is built backwards from this empty target cell towards currentBall, which
			// is appended last once a route exists.
			movingList.add(new RecursionObject(currentCell, currentCell.getId()));
			succIds.add(currentCell.getId());
			if (currentBall != null && isPossibleMove(currentCell.getPoint(), currentBall.getId())) {
				//when the route is found
				movingList.add(new RecursionObject(currentBall, currentBall.getId()));
				succIds.add(currentBall.getId());
				// Cells stay disabled during the move until a later getEmptyCells call re-enables
				// them.
				disabledField();
				//just moving
				MoveHandler.startAnimation(getMovingList(movingList), currentBall.getColorIndex());
			}
		} else if (isOpened(currentCell.getPoint())) {
			//new current ball
			deselectCurrentBall();
			setNewCurrentBall(currentCell);
		}
	}	

	/**
	 * Method called after moving of balls on the field. 
	 * @param ball Current moving ball
	 */
	public static void afterMovingBall(BallObject ball) {
		// Balls are added only when the move made no line, or when bursting left fewer than
		// NEW_BALLS_LENGHT balls on the field; a full field leaves balls at 36 and ends the loop.
		setNewCurrentBall(ball);
		do {
			if (!checkLines(null)) {
				setNewBalls();
			} else {
				getEmptyCells();
			}
		} while (balls < NEW_BALLS_LENGHT);
	}
	
	private static void setNewCurrentBall(BallObject object) {
		currentBall = object;
		currentBall.select();
	}
	
	private static void deselectCurrentBall() {
		if (currentBall != null) {
			currentBall.deselect();
		}
	}

	/** Method is loaded every time when ball is moved with the aim of vertical and horizontal moves search.
	 * In accordance with that a list of coordinates is recursively created - movingList.
	 * This method searches a path to the current ball (kind of brute force search).
	 * @param point Current requested route object coordinates 
	 * @param recIdx Current object recursion number
	 * @return {@code true} if the next coordinate is found
	 */
	private static boolean isPossibleMove(Point point, int recIdx) {
		if (point == null) {
			return false;
		}
		// Depth-first search: each empty neighbor not yet recorded is tried in distance order, and
		// the first branch reaching currentBall stops the loop.
		boolean bool = findCurrentObject(point, recIdx);
		if (!bool) {
			// involves the getNotCheckedEmptyObjects clause for searching of returns coordinates
			for (BallObject obj : getNotCheckedEmptyObjects(point, recIdx)) {
				RecursionObject rec = new RecursionObject(obj, recIdx);
				movingList.add(rec);
				bool = isPossibleMove(obj.getPoint(), obj.getId());
				// After the branch returns, the record is retagged with the ball's own id; only
				// ids added to succIds are kept by getMovingList.
				rec.setId(obj.getId());
				if (!bool) {
					continue;
				}
				succIds.add(obj.getId());
				break;
			}
			
		}
		return bool;	
	}
	
	private static List<BallObject> getMovingList(List<RecursionObject> recOb) {
		final List<BallObject> movingList = new ArrayList<BallObject>();
		if (recOb == null || succIds == null) {
			return movingList;
		}
		// Keeps records whose recursion id reached succIds, in insertion order, with each ball
		// once.
		for (RecursionObject rec : recOb) {
			if (succIds.contains(rec.getRecursionId()) && !movingList.contains(rec.getBall())) {
				movingList.add(rec.getBall());
			}
		}
		return movingList;
	}
	
	/**
	 * Checks whether the current ball is a neighbor of the point, directly or through one empty neighbor cell
	 * @param point Current requested route object coordinates
	 * @param id Current object recursion number
	 * @return {@code true} if the current ball is reached
	 */
	private static boolean findCurrentObject(Point point, int id) {
		boolean bool = false;
		if (currentBall != null) {
			// Neighbors are orthogonal only; routes never move diagonally.
			bool = getNeighborObjects(point).contains(currentBall);
			if (!bool) {
				//part of code involved for allowed ends of routing 
				for (BallObject obj : getNeighborObjects(point)) {
					if (obj.isNotOccupied()) {
						bool = getNeighborObjects(obj.getPoint()).contains(currentBall);
						if (bool) {
							final RecursionObject newOb = new RecursionObject(obj, id);
							if (movingList != null && !movingList.contains(newOb)) {
								movingList.add(newOb);
							}
							// A route may end one empty cell short of currentBall; that cell is
							// recorded so it joins the path.
							succIds.add(id);
							break;
						}
					}
				}
			}
		}
		return bool;
	}
	
	/**
	 * Checks whether the object can move
	 * @param point Requested object point
	 * @return {@code true} if at least one neighbor object is empty
	 */
	private static boolean isOpened(Point point) {
		// A ball can be selected only if it has at least one empty orthogonal neighbor.
		return !(getNeighborEmptyObjects(point).isEmpty());
	}
	
	/**
	 * Neighbor Empty Objects, which are not checked yet
	 * @param point Requested object position
	 * @param id Current object recursion number
	 * @return A list of empty neighbor objects
	 */
	private static List<BallObject> getNotCheckedEmptyObjects(Point point, int id) {
		List<BallObject> notCheckedList = new ArrayList<BallObject>();
		if (movingList != null) {
			for (BallObject obj : getNeighborObjects(point)) {
				if(obj.isNotOccupied() && !movingList.contains(new RecursionObject(obj, id))) {
					notCheckedList.add(obj);
				}
			}
		}
		//to optimize turns count, the objects closer to currentBall go first
		if (currentBall != null && currentBall.getPoint() != null) {
			// Candidates are sorted along the axis on which currentBall is farther away, e.g. a
			// gap of 4 columns and 1 row sorts by x.
			int deltaX = Math.abs(currentBall.getPoint().x - point.x);
			int deltaY = Math.abs(currentBall.getPoint().y - point.y);
			if (deltaX > deltaY) {
				notCheckedList = getMoveOptimizedList(currentBall.getPoint().x, notCheckedList, true);
			} else {
				notCheckedList = getMoveOptimizedList(currentBall.getPoint().y, notCheckedList, false);
			}
		}
		return notCheckedList;
	}
	
	/**
	 * Selection sort by distance from k on one axis. min starts at 6, above the largest possible
	 * delta of 5 on a 6-wide field. E.g. k = 4 with candidates at x = 1 and x = 5 gives deltas 3
	 * and 1, so x = 5 comes first.
	 */
	private static List<BallObject> getMoveOptimizedList(int k, List<BallObject> notOptimisedList, boolean xy) {
		List<BallObject> optimizedList = new ArrayList<BallObject>();
		if (notOptimisedList != null) {
			for (int i = 0; i < notOptimisedList.size(); i++) {
				int location = 0, delta = 0, min = LENGTH;
				for (BallObject obj : notOptimisedList) {
					if (obj.getPoint() != null && !optimizedList.contains(obj)) {
						if (xy) {
							delta = Math.abs(k - obj.getPoint().x);
						} else {
							delta = Math.abs(k - obj.getPoint().y);
						}
						if (delta < min) {
							min = delta;
							location = notOptimisedList.indexOf(obj);
						}
					}
				}
				optimizedList.add(notOptimisedList.get(location));
			}
		}
		return optimizedList;
	}

	/**
	 * The method of empty neighbor objects.
	 * @param point Requested object position
	 * @return A list of empty neighbor objects
	 */
	private static List<BallObject> getNeighborEmptyObjects(Point point) {
		List<BallObject> emptyObjects = new ArrayList<BallObject>();
		for (BallObject obj : getNeighborObjects(point)) {
			if (obj.isNotOccupied()) {
				emptyObjects.add(obj);
			}
		}
		return emptyObjects; 
	}
	
	private static List<BallObject> getNeighborObjects(Point point) {
		List<BallObject> neighborObjects = new ArrayList<BallObject>();
		if (ballsLineList == null || point == null) {
			return neighborObjects;
		}
		// Neighbor order is up, right, down, left; edge cells simply get fewer neighbors.
		List<BallObject> currentlist = ballsLineList.get(point.y);
		if (point.y > 0) {
			neighborObjects.add(ballsLineList.get(point.y - 1).get(point.x));
		}
		if (point.x + 1 < currentlist.size()) {
			neighborObjects.add(currentlist.get(point.x + 1));
		}
		if (point.y + 1 < ballsLineList.size()) {
			neighborObjects.add(ballsLineList.get(point.y + 1).get(point.x));
		}
		if (point.x > 0) {
			neighborObjects.add(currentlist.get(point.x - 1));
		}
		return neighborObjects;
	}   

	/**
	 * Placing of new balls while the field is not full.
	 * The check of fill up line is included.
	 */
	private static void setNewBalls() {
		placing: for (BallObject ball: newBallsList) {
			//the check of empty cells  
			List<BallObject> emptyCells = getEmptyCells();
			if (emptyCells.isEmpty()) {
				break placing;
			}
			int location = randomManager.getRandomNumber(emptyCells.size());
			emptyCells.get(location).setColorIndex(ball.getColorIndex(), !firstMove); 
			ball.burst();
			disabledField();
			// A placed ball can itself complete a line, which is burst straight away.
			checkLines(emptyCells.get(location));
		}
		// A selected ball left with no empty neighbor can no longer move, so the selection is
		// dropped.
		if (currentBall != null && !isOpened(currentBall.getPoint())) {
			deselectCurrentBall();
			currentBall = null;
		}
		if (getEmptyCells().isEmpty()) {
			// The best score is saved at game over only for a positive score that at least matches
			// it.
			boolean scoreMatched = (score > 0 && score >= bestScore);
			if (scoreMatched) {
				saveBestScore(score);
			}
			AppUtils.setGameOver(scoreMatched);
		} else {
			getNewBalls();
		}
	}
	
	private static void getNewBalls() {
		for (BallObject newBall : newBallsList) {
			// Preview colors run from 1 to COLORS_LENGHT, given getRandomNumber(n) yields 0 to n-1
			// as its use as a list index requires.
			newBall.setColorIndex((short) (1 + randomManager.getRandomNumber(COLORS_LENGHT)), firstMove);
		}
	}

	/** Collects all lines of at least four balls of the same color on the field and bursts them.
	 * @param newBall The last ball is set
	 * @return {@code true} if at least one line is found
	 */
	private static boolean checkLines(BallObject newBall) {
		boolean bool = false;
		if (ballsLineList != null) {
			List<BallObject> colorBallsList = new ArrayList<BallObject>();
			// Runs are scanned only rightward, downward and along the two downward diagonals, so
			// each line is found from its top or left end. Shorter runs found from later balls of
			// the same line add nothing new.
			for (List<BallObject> linelist : ballsLineList) {
				for (BallObject obj : linelist) {
					if (!obj.isNotOccupied()) {
						colorBallsList = addToLinesList(newBall,
								colorBallsList, checkHorizontalLines(obj.getPoint(),
										obj.getColorIndex()));
						colorBallsList = addToLinesList(newBall,
								colorBallsList, checkVerticalLines(obj.getPoint(),
										obj.getColorIndex()));
						colorBallsList = addToLinesList(newBall,
								colorBallsList, checkDiagonalLines(obj.getPoint(),
										obj.getColorIndex()));
					}
				}
			}
			// All lines found in one pass are scored together, e.g. two crossing four-ball lines
			// that share a ball count as 7 balls and score 100.
			bool = checkingColoredLine(colorBallsList);
		}
		return bool;
	}
	
	private static List<BallObject> addToLinesList(BallObject newBall, List<BallObject> list, List<BallObject> addList) {
		// A run counts as a line from four balls upward.
		if (addList.size() > 3) {
			for (BallObject obj : addList) {
				if (!list.contains(obj)) {
					// The newly placed ball is deselected if it is part of a line.
					if (newBall != null && obj.equals(newBall)) {
						obj.deselect();
					}
					list.add(obj);
				}
			}
		}
		return list;
	}
	
	public static void resetBestScore(SharedPreferences pref) {
		bestScore = 0;
		// The display and the new-best notification are reset only if the preference write
		// succeeds.
		if (AppUtils.saveIntToPreferences(pref, Constants.LINES_BEST_SCORE, bestScore)) {
			setScore(score);
			showBestScoreToast = true;
		}
	}
	
	private static void saveBestScore(int score) {
		if (bestScore < score) {
			bestScore = score;
			AppUtils.saveIntToPreferences(MainGameActivity.getDefPreferences(), Constants.LINES_BEST_SCORE, bestScore);
		}
	}
	
	private static void setScore(int gameScore) {
		if (scoreTextView != null) {
			scoreTextView.setText(String.valueOf(gameScore));
			Resources res = scoreTextView.getContext().getResources();
			if (res != null) {
				// Equal to the best counts as a best: the text turns red and saveBestScore is
				// called, though it writes only on a strictly higher score.
				if (gameScore < bestScore) {
					scoreTextView.setTextColor(res.getColor(R.color.Sapphirine));
				} else {
					scoreTextView.setTextColor(res.getColor(R.color.Red));
					saveBestScore(gameScore);
					// The notification fires once per game, or again after a reset, and never for
					// a score of 0, so showing the stored best at game start does not trigger it.
					if (showBestScoreToast && score > 0) {
						showBestScoreToast = false;
						if (listener != null) {
							listener.onBestScore(gameScore);
						}
					}	
				}
			}
		}
	}
	
	private static void setBallsCounter(int numBalls) {
		if (counterTextView != null) {
			counterTextView.setText(String.valueOf(numBalls));
		}
	}

	/**
	 * Checks a horizontal line of the same color, starting at the point.
	 * @param point The object coordinates
	 * @param color Color index
	 * @return the list of objects with the same color index
	 */
	private static List<BallObject> checkHorizontalLines (Point point, short color) {
		List<BallObject> list = new ArrayList<BallObject>();
		final List<BallObject> linelist = ballsLineList.get(point.y);
		for (int i = point.x; i < linelist.size(); i++) {
			if (linelist.get(i).getColorIndex() == color) {
				list.add(linelist.get(i));
			} else {
				break;
			}
		}
		return list;
	}

	/**
	 * Checks a vertical line of the same color, starting at the point.
	 * @param point The object coordinates
	 * @param color Color index
	 * @return the list of objects with the same color index
	 */
	private static List<BallObject> checkVerticalLines(Point point, short color) {
		List<BallObject> list = new ArrayList<BallObject>();
		for (int j = point.y; j < ballsLineList.size(); j++) {
			final List<BallObject> linelist = ballsLineList.get(j);
			if (linelist.get(point.x).getColorIndex() == color) {
				list.add(linelist.get(point.x));
			} else {
				break;
			}
		}
		return list;
	}

	/**
	 * Checks the diagonal lines of the same color, starting at the point.
	 * @param point The object coordinates
	 * @param color Color index
	 * @return the list of objects with the same color index
	 */
	private static List<BallObject> checkDiagonalLines(Point point, short color) {
		List<BallObject> list = new ArrayList<BallObject>();
		//check the down-right diagonal
		downRight: for (int i = point.x, j = point.y; j < ballsLineList.size(); j++) {
			final List<BallObject> linelist = ballsLineList.get(j);
			if (linelist.get(i).getColorIndex() == color) {
				list.add(linelist.get(i));
			} else {
				break downRight;
			}
			// Moving the column only while it stays below the last index keeps the diagonal inside
			// the field.
			if (i < linelist.size() - 1) {
				i++;
			} else break downRight;
		}
		// The down-left diagonal is checked only when the down-right run is shorter than four.
		if (list.size() < 4) {
			//check the down-left diagonal
			list = new ArrayList<BallObject>();
			downLeft: for (int i = point.x, j = point.y; j < ballsLineList.size(); j++) {
				final List<BallObject> linelist = ballsLineList.get(j);
				if (linelist.get(i).getColorIndex() == color) {
					list.add(linelist.get(i));
				} else {
					break downLeft;
				}
				if (i > 0) {
					i--;
				} else break downLeft;
			}
		}
		return list;
	}
	
	/**
	 * A last lines is checked at the method
	 * @param list List of equal color point
	 * @return {@code true} if there are a lines
	 */
	private static boolean checkingColoredLine(List<BallObject> list) {
		if (list != null && list.size() > 3) {
			score += getScore(list.size());
			setScore(score);
			if (currentBall != null && list.contains(currentBall)) {
				currentBall = null;
			}
			for (BallObject ball: list) {
				ball.burst();
			};
			return true;
		}
		return false;
	}
	
	/**
	 * 4 balls give 10, 5 give 30, 6 give 50, 7 give 100, and more give 200; fewer than 4 give 0
	 * and no sound.
	 */
	private static int getScore(int elements) {
		int res = 0;
		switch (elements) {
		case 4: res = 10; break;
		case 5: res = 30; break;
		case 6: res = 50; break;
		case 7: res = 100; break;
		}
		if (elements > 7) {
			res = 200;
		}
		if (res > 0) {
			MainGameActivity.puzzleSound();
		}
		return res;
	}

	/**
	* Collects the empty cells, enables the cells that can be used and updates the balls counter
	* @return A list of empty cells of the field
	*/
	private static List<BallObject> getEmptyCells() {
		List<BallObject> emptyCells = new ArrayList<BallObject>();
		if (ballsLineList != null) {	
			for (List<BallObject> linelist : ballsLineList) {			
				for (BallObject obj : linelist) {
					if (obj != null) {
						if (obj.isNotOccupied()) {
							emptyCells.add(obj);
							obj.setEnabled(true);
						} else {
							// Occupied cells stay tappable only if they can move; empty cells are
							// always tappable as targets.
							obj.setEnabled(isOpened(obj.getPoint()));
						}
					}
				}
			}
			// 30 empty cells on the LENGTH by LENGTH field mean 6 balls.
			balls = LENGTH * LENGTH - emptyCells.size();
			setBallsCounter(balls);
		}
		return emptyCells;
	}

	private static void disabledField() {
		if (ballsLineList != null) {	
			for (List<BallObject> linelist : ballsLineList) {	
				for (BallObject obj : linelist) {
					if (obj != null) {
						obj.setEnabled(false);
					}
				}
			}
		}
	}
	
	private static void runCellAnimation() {
		if(!AppUtils.hasHoneycomb()) {
			setLinesVisibility(View.VISIBLE);
		} else {
			tableLayout.post(new Runnable() {
				@Override
				public void run() {
					AppUtils.startLinesAnimation(tableLayout);
				}
			});
		}	
	}
	
	public static void setLinesVisibility(int flag) {
		if (ballsLineList != null) {	
			for (List<BallObject> linelist : ballsLineList) {	
				for (BallObject o : linelist) {
					if (o != null) {
						o.setVisibility(flag);
					}
				}
			}
		}
	}
}
