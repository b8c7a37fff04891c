/*
 * Feeds a ListView with the candidate numbers for a sudoku cell; each row is a centred
 * LinearLayout holding one cell-styled TextView made by SudokuFragment. The row at the selected
 * position gets a pressed-style background and the others a transparent one. Items are referred to
 * only by position, which getItem and getItemId both return.
 */
package biz.minolor.rhombus.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.fragments.SudokuFragment;
import biz.minolor.rhombus.playobjects.SudokuGradientDrawable;

public class NumbersAdapter extends BaseAdapter {
	/**
	 * Cell size and padding are static and shared by all instances, so each constructor overwrites
	 * them.
	 */
	private Context mContext;
	private CharSequence[] numbers;
	private static int size = 32;
	private static int padd = 5;
	private float density = 1;
	/**
	 * -1 matches no position, so no row is highlighted.
	 */
	private int pos = -1;
	
	public NumbersAdapter(Context c, CharSequence[] items, int selPosition) {
		mContext = c;
		size = SudokuFragment.getCellSize (c);
		density = c.getResources().getDisplayMetrics().density;
		// Five density-independent pixels expressed in physical pixels: at density 2.0 this is 10.
		padd = (int)(5*density);
		numbers = items;
		pos = selPosition;
	}

	@Override
	public int getCount() {
		return numbers.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
	    ViewHolder holder;
	
	    // A row is built only when there is none to recycle; a recycled row already holds its
	    // TextView in its tag, so only the background and text are rebound below.
	    if (convertView == null)  {       
	    	view = new LinearLayout(mContext);
	    	((LinearLayout)view).setGravity(Gravity.CENTER);
	    	holder = new ViewHolder();
			holder.textNum = SudokuFragment.createCell (mContext, size, density);
			holder.textNum.setClickable(false);
			((LinearLayout)view).addView(holder.textNum);
	    	view.setPadding(padd, padd, padd, padd);
	    	view.setTag(holder);
	    } 
	    else {
	    	holder = (ViewHolder) view.getTag();
	    }
	    
	    try {
	    	if (position==pos) {
	    		view.setBackgroundResource(R.drawable.b_info_v_pressed);
	    	} else {
	    		view.setBackgroundResource(R.color.TransparentColor);
	    	}

	    	String number = numbers[position].toString();
		    holder.textNum.setText(number);
		    // The item text must parse as a short to build its gradient; if it doesn't, the
		    // exception is caught and the row keeps its new text without the drawable.
		    AppUtils.setStateListDrawable(holder.textNum, new SudokuGradientDrawable(Short.valueOf(number)));
		} catch (Exception e) {
		}

		return view;
	}

	public class ViewHolder {
		public TextView textNum;
	}

}
