/*
 * Supplies random numbers and fills and reads out orders of the digits 1 to 9, kept on one shared
 * instance. setStartSudokuNumbers draws a random first row, changeList or changeList2 can swap
 * entries in it, and initSudokuNumbers builds a rotated copy of that row. getSudokuNumber then
 * reads the chosen list one entry per call, driven by the static counter that each init method
 * resets.
 */
package biz.minolor.rhombus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomManager {

	private RandomManager(){}
	
	private static RandomManager instance;
	/**
	 * Shared by every caller; the init methods set it to -1 so the next getOrderedNum returns 0.
	 */
	private static int counter = 0;
	
	private static final short[] SUDOKU_ARRAY = {1, 2, 3, 4, 5, 6, 7, 8, 9};
	
	private Random random = new Random();
	private List<Short> startRowSudokuList, sudokuList;
		
	public static RandomManager getInstance(){
		if (instance == null)
			instance = new RandomManager();
		// Runs on every call, not just the first, so getting the instance also resets the counter.
		init();
		return instance;
	}
	
	public static void init(){
		counter = 0;
	}
	
	/**
	 * Needs setStartSudokuNumbers first, and s must be 0..9. Rotates the start row left by s, e.g.
	 * start=5, c=3 gives k=1, offset=2, s=7, so the new list begins at index 7.
	 */
	public void initSudokuNumbers (int start, short c) {
		counter = -1;
		sudokuList = new ArrayList<Short>(SUDOKU_ARRAY.length);
		int k = start / c;
		int offset = start - c * k;
		int s = (c * offset) + k;
		int i;
		for(i = s; i < SUDOKU_ARRAY.length; i++){
			sudokuList.add(startRowSudokuList.get(i));
		}
		for(i = 0; i < s; i++){
			sudokuList.add(startRowSudokuList.get(i));
		}
	}
	
	public void initRowsSudokuNumbers (List<Short> list) {
		counter = -1;
		sudokuList = list;
	}
	
	/**
	 * Net effect: index 1 gets the old index 5, index 5 the old 8, and index 8 the old 1.
	 */
	public void changeList(){
		short old = startRowSudokuList.get(5);
		startRowSudokuList.set(5, startRowSudokuList.get(8));
		startRowSudokuList.set(8, old);
		old = startRowSudokuList.get(8);
		startRowSudokuList.set(8, startRowSudokuList.get(1));
		startRowSudokuList.set(1, old);
	}
	
	public void changeList2(){
		short old = startRowSudokuList.get(5);
		startRowSudokuList.set(5, startRowSudokuList.get(1));
		startRowSudokuList.set(1, old);
		old = startRowSudokuList.get(8);
		startRowSudokuList.set(8, startRowSudokuList.get(5));
		startRowSudokuList.set(5, old);
	}
	
	public static int getOrderedNum(){
		counter++;
		return counter;
	}
	
	public int getRandomNumber(int capacity){
		return random.nextInt(capacity);
	}
	
	private List<Short> getSudokuRandomList(){
		List<Short> list = new ArrayList<Short>();
		// Redraws until all nine distinct digits appear, giving a random permutation.
		while(list.size() < SUDOKU_ARRAY.length){
			short value = getSudokuRandomNumber();
			if (!list.contains(value)){
				list.add(value);
			}
		}
		return list;
	}
	
	private short getSudokuRandomNumber(){
		return SUDOKU_ARRAY[getRandomNumber(SUDOKU_ARRAY.length)];
	}
	
	public void setStartSudokuNumbers(){
		counter = -1;
		startRowSudokuList = getSudokuRandomList();
	}
	
	/**
	 * Reads the next index; after an init the ninth call reads index 8, the last entry.
	 */
	public int getSudokuNumber(){
		return sudokuList.get(getOrderedNum());
	}
	
}
