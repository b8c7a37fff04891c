/*
 * Represents a sudoku cell whose value is the solution digit and whose settedValue is the digit
 * placed in it; isGuess compares the two. enableSettedValue shows a digit and styles the cell. A
 * correct digit gets that digit's gradient and the cell is disabled, while a wrong one gets red
 * text on a transparent, enabled cell. setDisVisible locks the cell by revealing its solution, and
 * unlock resets everything to zero.
 */
package biz.minolor.rhombus.playobjects;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.IconCreator;

public class SudokuObject extends TextView {

    private short   value       = 0;

    private short   settedValue = 0;

    private boolean locked      = false;

    public SudokuObject(Context context) {
        super(context);
        init();
    }

    public SudokuObject(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SudokuObject(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setTextColor(IconCreator.PUZZLE_TEXT);
        this.setShadowLayer(4f, 0f, 0f, Color.WHITE); // settings shadow
        unlock();
    }

    /**
     * The int is cast to short, so values outside the short range wrap.
     */
    public void setValue(int val) {
        value = (short) val;
    }

    public short getValue() {
        return value;
    }

    public short getSettedValue() {
        return settedValue;
    }

    public void enableSettedValue(short selValue) {
        settedValue = selValue;
	setText(String.valueOf(settedValue));
        setStyle(true);
    }

    /**
     * Passing false restyles the cell without touching its enabled state.
     */
    public void setStyle(boolean setEnabledState) {
        if (isGuess()) {
            setTextColor(IconCreator.PUZZLE_TEXT);
            AppUtils.setStateListDrawable(this,
                    new SudokuGradientDrawable(settedValue));
            if(setEnabledState) {
                setEnabled(false);
            }
        } else {
            setTextColor(IconCreator.RED);
            AppUtils.setTranspBackground(this);
            if(setEnabledState) {
                setEnabled(true);
            }
        }
    }
    
    /**
     * Red text is applied in both cases; a correct cell is additionally switched to the gray
     * palette (index 0).
     */
    public void setFailStyle() {
        setTextColor(IconCreator.RED);
        if (isGuess()) {
            AppUtils.setStateListDrawable(this,
                    new SudokuGradientDrawable((short)0));
        }
    }

    /**
     * After unlock both fields are 0, so a fresh cell counts as a correct guess until a solution
     * value is set.
     */
    public boolean isGuess() {
        return settedValue == value;
    }

    public void unlock() {
        locked = false;
        value = 0;
        settedValue = 0;
        setText("");
        setEnabled(true);
        AppUtils.setTranspBackground(this);
    }

    public boolean isLocked() {
	return locked;
    }

    /**
     * Copying the solution into settedValue makes isGuess true, so the revealed cell takes its
     * digit's gradient, is disabled and is marked locked.
     */
    public void setDisVisible() {
        locked = true;
        enableSettedValue(value);
    }

}
