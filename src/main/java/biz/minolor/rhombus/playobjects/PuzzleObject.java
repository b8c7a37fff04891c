/*
 * Displays a numbered tile in a puzzle grid that keeps its value and grid position. The
 * constructor that takes a size and an OnPuzzleTouch listener lays the tile out as a size-by-size
 * TableRow cell and forwards touches to the listener. setBackByValue renders the stored value,
 * leaving the tile blank and transparent when PuzzleFragment.isEmptyCell says the value is empty.
 */
package biz.minolor.rhombus.playobjects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.IconCreator;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.fragments.PuzzleFragment;

public class PuzzleObject extends TextView {

    private Point             point;

    private int                      value   = 0;

    /**
     * Default of 51 is kept unless the listener constructor supplies a size; getWidthHeight
     * reports it.
     */
    private int                       size   = 51;

    private OnPuzzleTouch       gameListener;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {

	    // Only a press-down on an enabled tile that has a listener is consumed; every other event
	    // returns false so normal view handling continues.
	    if (isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
		if (gameListener != null) {
		    gameListener.onPuzzleTouch(PuzzleObject.this);
		    return true;
		}
	    }
	    return false;
	}
    };

    public PuzzleObject(Context context) {
        super(context);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    public PuzzleObject(Context context, int ballWdHi, OnPuzzleTouch frg) {
        super(context, null, R.attr.puzzleBallStyle);
        init();
        size = ballWdHi;
        gameListener = frg;
        this.setLayoutParams(new TableRow.LayoutParams(size, size));
        this.setOnTouchListener(touchListener);
    }

    public PuzzleObject(Context context, AttributeSet attrs) {
	super(context, attrs);
	init();
    }

    public PuzzleObject(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init();
    }

    private void init() {
        AppUtils.setNumViewTypeface(this);
        this.setTextColor(IconCreator.PUZZLE_TEXT);
	this.setClickable(true);
	this.setDrawingCacheEnabled(false);
    }

    public void setValue(int val) {
	value = val;
    }

    public int getValue() {
	return value;
    }

    /**
     * Reads the stored value, so setValue must be called first for the tile to show the right
     * number.
     */
    public void setBackByValue() {
	if (PuzzleFragment.isEmptyCell(getValue())) {
	    setText(null);
	    setBackgroundColor(Color.TRANSPARENT);
	} else {
	    setBackgroundResource(R.drawable.puzzle_comp_normal);
	    setText(String.valueOf(getValue()));
	}
    }

    /**
     * Each call replaces the Point, widening the short coordinates to int.
     */
    public void setPoint(short x, short y) {
	point = new Point(x, y);
    }

    public Point getPoint() {
	return point;
    }

    public int getWidthHeight() {
	return size;
    }
}
