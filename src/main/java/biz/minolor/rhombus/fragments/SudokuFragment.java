/*
 * Builds a 9×9 number-puzzle board from nine 3×3 box tables and runs new games on it, keeping all
 * board state in static fields shared by the class's static methods. onCreateView fills each box
 * with nine cells stored row by row, so sudokuCellsList.get(b).get(r) is in-box cell r of box b,
 * and the helpers treat boxes 0-2, 3-5 and 6-8 as three horizontal bands. startNewSudokuGame hides
 * the boxes, fills values (top band from RandomManager, lower bands from shifted top-band rows),
 * swaps rows and columns, marks random cells per box, attaches click listeners and then shows or
 * animates the boxes. getRow and getColumn turn a box index and an in-box cell index into the nine
 * cells of a full board row or column.
 */
package biz.minolor.rhombus.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.RandomManager;
import biz.minolor.rhombus.dialogs.SelectNumberDialog;
import biz.minolor.rhombus.playobjects.SudokuObject;

import java.util.ArrayList;
import java.util.List;

public class SudokuFragment extends Fragment {
	private static final String TAG = "Sudoku Fragment";
	public static final boolean DEBUG = false;
	/**
	 * Subtracted from the random bound in setTableDisableVisible, lowering the largest count of
	 * cells marked per box.
	 */
	private static final short MIN_CLOSED_CELLS = 1;
	private static final short SIZE = 3;
	/**
	 * Cells per box and boxes per board, both 9.
	 */
	private static final short CAPACITY = (short) (SIZE * SIZE);
	/**
	 * Static, so every instance and every static caller shares one board; each onCreateView
	 * replaces these references.
	 */
	private static TableLayout tableLayout;
	private static List<TableLayout> tables;
	private static List<List<SudokuObject>> sudokuCellsList;
	private static float density = 1.0f;
	private static RandomManager randomManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container nothing is inflated and the static board fields keep their earlier
		// values.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.sudoku_fr, container, false);
		randomManager = RandomManager.getInstance();
		tableLayout = (TableLayout) v.findViewById(R.id.gameSudokuLayout);
		AppUtils.setDrawingCacheProp(tableLayout);
		tables = new ArrayList<TableLayout>();
		tables.add((TableLayout) v.findViewById(R.id.tableSudoku_0));
		tables.add((TableLayout) v.findViewById(R.id.tableSudoku_1));
		tables.add((TableLayout) v.findViewById(R.id.tableSudoku_2));
		tables.add((TableLayout) v.findViewById(R.id.tableSudoku_3));
		tables.add((TableLayout) v.findViewById(R.id.tableSudoku_4));
		tables.add((TableLayout) v.findViewById(R.id.tableSudoku_5));
		tables.add((TableLayout) v.findViewById(R.id.tableSudoku_6));
		tables.add((TableLayout) v.findViewById(R.id.tableSudoku_7));
		tables.add((TableLayout) v.findViewById(R.id.tableSudoku_8));
		// One size, taken from the smaller screen side, is used for every cell so the board stays
		// square.
		final int size = getCellSize(getActivity());
		sudokuCellsList = new ArrayList<List<SudokuObject>>();
		final Resources resources = getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		density = metrics.density;
		for (final TableLayout table : tables) {
			List<SudokuObject> sudokuTab = new ArrayList<SudokuObject>();
			// Cells are added row by row, so in-box index r is row r / 3, column r % 3.
			for (short r = 0; r < SIZE; r++) {
				TableRow tr = new TableRow(getActivity());
				tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				for (short i = 0; i < SIZE; i++) {
					SudokuObject obj = createCell(getActivity(), size, density);
					tr.addView(obj);
					sudokuTab.add(obj);
				}
				table.addView(tr);
			}
			sudokuCellsList.add(sudokuTab);
		}

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startNewSudokuGame(getActivity());
	}

	/**
	 * Order matters: values must exist before the row and column shuffles and the cell marking,
	 * and setListeners reads each cell's lock state, which numbering resets with unlock().
	 */
	public static void startNewSudokuGame(FragmentActivity act) {
		if (AppUtils.hasHoneycomb()) {
			AppUtils.resetTrans(tableLayout);
		}
		setTablesVisibility(View.INVISIBLE);
		setNumbers();
		setTableDisableVisible();
		setListeners(act);
		runTablesAnimation();
	}

	private static void setNumbers() {
		if (sudokuCellsList == null || randomManager == null) {
			return;
		}
		// Prepares the generator's starting values before any box is filled.
		randomManager.setStartSudokuNumbers();
		List<List<SudokuObject>> rowTables = null;
		// i is the first box of each band: 0, 3, then 6.
		for (short i = 0; i < sudokuCellsList.size(); i += SIZE) {
			rowTables = new ArrayList<List<SudokuObject>>();
			for (short location = 0; location < SIZE; location++) {
				rowTables.add(sudokuCellsList.get(i + location));
				if (i == 0) {
					// Top band: each box takes values from RandomManager; changeList and
					// changeList2 run after boxes 0 and 1, before the next box is filled.
					setRandomTableNumbering(sudokuCellsList.get(location));
					switch (location) {
					case 0:
						randomManager.changeList();
						break;
					case 1:
						randomManager.changeList2();
						break;
					}
				} else {
					// Lower bands are built from values already in the top band, so the top band
					// must be filled first, which the i == 0 pass guarantees.
					setRandomRowNumbering(sudokuCellsList.get(i + location),
							getRowNumbers(location, i));
				}
			}
			// Each band is row-shuffled right after it is filled, so bands 1 and 2 read the
			// already shuffled top band.
			tablesRowShuffle(rowTables);
		}
		// After the loop rowTables holds boxes 6, 7 and 8, so the column shuffle gets list
		// positions 0, 1 and 2 and touches each of the three box stacks once.
		tablesColumnShuffle(rowTables);
	}

	public static int getCellSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final int mn = Math.min(metrics.widthPixels, metrics.heightPixels);
		final int solid = 4;
		// Example: width 1080 px, density 3 gives (1080 - 30) / 9 - 4 = 112.67, cast to 112 px.
		return (int) ((mn - 10.0f * metrics.density) / CAPACITY - solid);
	}

	public static SudokuObject createCell(Context c, int s, float density) {
		SudokuObject button = new SudokuObject(c);
		button.setGravity(Gravity.CENTER);
		AppUtils.setNumViewTypeface(button);
		// setTextSize takes scaled pixels; for s = 112 and density 3 this gives 112 / 4.23 ≈ 26.5.
		button.setTextSize(s / (1.41f * density));
		button.setLayoutParams(new LayoutParams(s, s));
		button.setPadding(0, 0, 0, 0);
		button.setClickable(true);
		return button;
	}

	public static List<SudokuObject> getTable(int location) {
		// Throws if called before onCreateView has built sudokuCellsList.
		return sudokuCellsList.get(location);
	}

	private static List<Short> getRowNumbers(short index, short rowIdx) {
		List<Short> list = new ArrayList<Short>();
		// offset is 1 for the middle band and 2 for the bottom band.
		short offset = (short) (rowIdx / SIZE);
		for (short location = 0; location < SIZE; location++) {
			// Values of board row 'location' of the top band: nine values, three from each of
			// boxes 0, 1 and 2.
			List<Short> values = getRowValues(0, location * SIZE);
			for (short i = 0; i < SIZE; i++) {
				// Takes three consecutive values starting at index * 3 + offset and wraps past 8.
				// Example: box column 2 in the bottom band gives 8, 9 → 0, and 10 - 3 = 7, so
				// positions 8, 0, 7; box column 0 in the middle band gives 1, 2, 3.
				int loc = index * SIZE + i + offset;
				if (offset == 2 && i == 2) {
					loc -= 3;
				}
				if (loc >= values.size()) {
					loc -= values.size();
				}
				// The nine values come out grouped by top-band row, in the same row-major order as
				// the box's cells.
				list.add(values.get(loc));
			}
		}
		return list;
	}

	private static void setRandomTableNumbering(List<SudokuObject> table) {
		if (table == null || sudokuCellsList == null || randomManager == null) {
			return;
		}
		// Passes the box's position on the board and the box side to the generator before the
		// cells are filled.
		randomManager.initSudokuNumbers(sudokuCellsList.indexOf(table), SIZE);
		clearNumberingTable(table);
	}

	private static void setRandomRowNumbering(List<SudokuObject> table,
			List<Short> list) {
		if (table == null || randomManager == null) {
			return;
		}
		randomManager.initRowsSudokuNumbers(list);
		clearNumberingTable(table);
	}

	private static void clearNumberingTable(List<SudokuObject> table) {
		// Each cell is unlocked and given the generator's next value in stored order, so the value
		// order must match the box's row-major cell order.
		for (SudokuObject cell : table) {
			cell.unlock();
			cell.setValue(randomManager.getSudokuNumber());
		}
	}

	private static void setListeners(final FragmentActivity act) {
		for (final List<SudokuObject> table : sudokuCellsList) {
			for (final SudokuObject cell : table) {
				// Locked cells get no listener; the listener captures the in-box index and the box
				// index found by indexOf.
				if (cell.isLocked()) {
					continue;
				} else {
					cell.setOnClickListener(getOnClickListener(act,
							table.indexOf(cell), sudokuCellsList.indexOf(table)));
				}
			}
		}
	}

	private static OnClickListener getOnClickListener(
			final FragmentActivity act, final int id, final int tableId) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped cell is disabled before the dialog opens, so it can't fire again
				// while disabled.
				v.setEnabled(false);
				DialogFragment newFragment = new SelectNumberDialog(id, tableId);
				newFragment.show(act.getSupportFragmentManager(), "select_number_dialog");
			}
		};
	}

	private static void tablesColumnShuffle(
			List<List<SudokuObject>> tablesList) {
		if (tablesList == null) {
			return;
		}
		// columnIndex cycles 0, 1, 2: the first stack swaps columns 0 and 1, the second swaps 1
		// and 2, the third swaps 2 and 0, then resets to 0.
		short columnIndex = 0;
		for (List<SudokuObject> table : tablesList) {
			// This is the position within tablesList (0 to 2), not the board box index; getColumn
			// only uses it modulo 3 to pick the stack.
			int tableIndex = tablesList.indexOf(table);
			if (columnIndex > 1) {
				changeNumbers(getColumn(tableIndex, columnIndex),
						getColumn(tableIndex, 0));
				columnIndex = 0;
			} else {
				changeNumbers(getColumn(tableIndex, columnIndex),
						getColumn(tableIndex, columnIndex + 1));
				columnIndex++;
			}
		}
	}

	private static void tablesRowShuffle(List<List<SudokuObject>> tablesList) {
		if (tablesList == null || randomManager == null) {
			return;
		}
		for (List<SudokuObject> table : tablesList) {
			int tableIndex = sudokuCellsList.indexOf(table);
			// getRow resolves tableIndex to the band of this table; rowIndex * 3 is the in-box start
			// of the row swapped with row 0.
			int rowIndex = randomManager.getRandomNumber(2) + 1;
			changeNumbers(getRow(tableIndex, 0),
					getRow(tableIndex, rowIndex * SIZE));
		}
	}

	private static void changeNumbers(List<SudokuObject> list1,
			List<SudokuObject> list2) {
		// Swapping a list with itself or with a list of another length does nothing.
		if (list1.equals(list2) || (list1.size() != list2.size())) {
			return;
		}
		for (SudokuObject obj : list1) {
			// The partner is found by list1.indexOf, so each cell must appear only once in list1.
			short currValue = list2.get(list1.indexOf(obj)).getValue();
			list2.get(list1.indexOf(obj)).setValue(obj.getValue());
			obj.setValue(currValue);
		}
	}

	private static void setTableDisableVisible() {
		if (sudokuCellsList == null || randomManager == null) {
			return;
		}
		for (List<SudokuObject> table : sudokuCellsList) {
			// The bound passed is CAPACITY - SIZE - MIN_CLOSED_CELLS = 5, plus one added to the
			// random result.
			int disLength = randomManager.getRandomNumber(CAPACITY - SIZE
					- MIN_CLOSED_CELLS)
					+ 1;
			for (short i = 0; i < disLength;) {
				final SudokuObject currObject = table.get(randomManager
						.getRandomNumber(table.size()));
				// A cell drawn while locked is drawn again without counting toward disLength.
				if (currObject.isLocked()) {
					continue;
				} else {
					currObject.setDisVisible();
					i++;
				}
			}
		}
	}

	// Cells of one board row: the row of cell i across the band of tables
	// that contains tableIndex.
	public static List<SudokuObject> getRow(int tableIndex, int i) {
		List<SudokuObject> list = new ArrayList<SudokuObject>();
		// Example: tableIndex 5 and i 7 give boxes 3 to 5 and in-box cells 6 to 8, the bottom row
		// of the middle band.
		short index = (short) (tableIndex / SIZE * SIZE);
		short inTabIndex = (short) (i / SIZE * SIZE);
		for (short t = index; t < index + SIZE; t++) {
			for (short r = inTabIndex; r < inTabIndex + SIZE; r++) {
				list.add(sudokuCellsList.get(t).get(r));
			}
		}
		return list;
	}

	private static List<Short> getRowValues(int tableIndex, int i) {
		List<Short> list = new ArrayList<Short>();
		// Same index mapping as getRow, but collects cell values instead of cells.
		short index = (short) (tableIndex / SIZE * SIZE);
		short inTabIndex = (short) (i / SIZE * SIZE);
		for (short t = index; t < index + SIZE; t++) {
			for (short r = inTabIndex; r < inTabIndex + SIZE; r++) {
				list.add(sudokuCellsList.get(t).get(r).getValue());
			}
		}
		return list;
	}

	public static List<SudokuObject> getColumn(int tableIndex, int i) {
		List<SudokuObject> list = new ArrayList<SudokuObject>();
		// Example: tableIndex 5 and i 7 give stack 2 and in-box column 1, so boxes 2, 5 and 8 and
		// cells 1, 4 and 7, in top-to-bottom order.
		short index = (short) (tableIndex - tableIndex / SIZE * SIZE);
		short inTabIndex = (short) (i - i / SIZE * SIZE);
		for (short t = index; t < CAPACITY; t += SIZE) {
			for (short r = inTabIndex; r < CAPACITY; r += SIZE) {
				list.add(sudokuCellsList.get(t).get(r));
			}
		}
		return list;
	}

	public static List<Short> getColumnValues(int tableIndex, int i) {
		List<Short> list = new ArrayList<Short>();
		// Same mapping as getColumn, returning values.
		short index = (short) (tableIndex - tableIndex / SIZE * SIZE);
		short inTabIndex = (short) (i - i / SIZE * SIZE);
		for (short t = index; t < CAPACITY; t += SIZE) {
			for (short r = inTabIndex; r < CAPACITY; r += SIZE) {
				list.add(sudokuCellsList.get(t).get(r).getValue());
			}
		}
		return list;
	}

	public static void setFailNumbers(List<SudokuObject> list,
			SudokuObject current) {
		if (list == null || list.isEmpty() || current == null) {
			return;
		}
		for (final SudokuObject obj : list) {
			// current is skipped; every other cell with the same set value gets the fail style,
			// and the rest get the plain style.
			if (!current.equals(obj)) {
				if (obj.getSettedValue() == current.getSettedValue()) {
					obj.setFailStyle();
				} else {
					obj.setStyle(false);
				}
			}
		}
	}

	private static boolean isGameOver() {
		if (sudokuCellsList == null) {
			return false;
		}
		for (final List<SudokuObject> table : sudokuCellsList) {
			for (final SudokuObject o : table) {
				// The game counts as over only when every cell in all nine boxes reports
				// isGuess().
				if (!o.isGuess()) {
					return false;
				}
			}
		}
		return true;
	}

	public static void checkGameOver() {
		// Only ever sets the flag to true; nothing here clears it.
		if (isGameOver()) {
			AppUtils.setGameOver(true);
		}
	}

	private static void runTablesAnimation() {
		// Before Honeycomb the boxes are shown at once without animation.
		if (!AppUtils.hasHoneycomb()) {
			setTablesVisibility(View.VISIBLE);
			return;
		} else {
			// post queues the animation on the view's message queue, so it runs after the current
			// work on the UI thread.
			tableLayout.post(new Runnable() {
				@Override
				public void run() {
					AppUtils.startSudokuAnimation(tableLayout);
				}
			});
		}
	}

	public static void setTablesVisibility(int visibility) {
		if (tables != null) {
			// This loop variable hides the static tableLayout, so only the nine box tables change
			// visibility.
			for (final TableLayout tableLayout : tables) {
				tableLayout.setVisibility(visibility);
			}
		}
	}
}
