/*
 * Lets the user pick a number for one sudoku cell from the values of the table's unlocked cells.
 * The constructor takes the cell and its table from SudokuFragment, builds the sorted item labels,
 * and collects the cells a choice is checked against: the unlocked cells of the table plus the
 * cell's column and row. Picking a row sets that value on the cell, asks SudokuFragment to mark
 * conflicts and notifies the hosting activity, which must implement SelectNumberListener.
 * Dismissal reports the cell back to the same listener.
 */
package biz.minolor.rhombus.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import biz.minolor.rhombus.R;
import biz.minolor.rhombus.fragments.SudokuFragment;
import biz.minolor.rhombus.playobjects.SudokuObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectNumberDialog extends DialogFragment {
	
	private SudokuObject selectedObject;
	private SelectNumberListener mListener;
	private List<SudokuObject> lines;
	private CharSequence[] items;
	private List<Short> currList;
	
	/**
	 * Fills currList and the labels in the same sorted order, so one list position indexes both;
	 * unlocked cells are also appended to lines. Repeated values stay as separate rows.
	 */
	private CharSequence[] getItems (List<SudokuObject> table) {
		currList = new ArrayList<Short>();
		for (SudokuObject o:table) {
			if (!o.isLocked()) {
				currList.add(o.getValue());
				lines.add(o);
			}
		}
		Collections.sort(currList, NUMBER_COMPARATOR);
		CharSequence[] items = new CharSequence[currList.size()];
		for (short i=0;i< currList.size();i++) {
			items[i] = String.valueOf(currList.get(i));
		}
		return items;
	}
	
	/**
	 * Compares the numbers as text with the locale's collator, so 10 sorts before 9; single digits
	 * 3, 1, 2 come out as 1, 2, 3.
	 */
	private static final Comparator<Short> NUMBER_COMPARATOR = new Comparator<Short>() {
	    private final Collator collator = Collator.getInstance();
	    @Override
	    public int compare(Short object1, Short object2) {
	        return collator.compare(String.valueOf(object1), String.valueOf(object2));
	    }
	};
	
	/**
	 * Returns the position in currList of the cell's current set value, taking the first match, or
	 * -1 when the value is absent, which leaves no row highlighted.
	 */
	private int getIndex () {
		int selectionIndex = -1;
		for (short i=0;i<currList.size();i++) {
			if (currList.get(i).shortValue()==selectedObject.getSettedValue()) {
				selectionIndex = i;
				break;
			}
		}
		return selectionIndex;
	}
	
	public interface SelectNumberListener {
        public void onDialogSelect(DialogFragment dialog);
        public void onDialogDismiss(SudokuObject selectedObject);
    }
	
	public SelectNumberDialog (int cellId, int tableId) {
		selectedObject = SudokuFragment.getTable(tableId).get(cellId);
		// lines must exist before getItems runs, since getItems adds to it.
		lines = new ArrayList<SudokuObject>();
		items = getItems (SudokuFragment.getTable(tableId));
		lines.addAll(SudokuFragment.getColumn(tableId, cellId));
		lines.addAll(SudokuFragment.getRow(tableId, cellId));
	}
	
	public SelectNumberDialog () {
		
	}
	
	/**
	 * A copy that the system rebuilds when the activity is recreated has no cell, and the sudoku
	 * deals a new game then, so that copy is closed at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (selectedObject == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_numbers_list, null);
		ListView numbers = (ListView)mView.findViewById(R.id.numbers_list);
		numbers.setAdapter(new NumbersAdapter(getActivity(), items, getIndex ()));
		numbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selectedObject!=null) {
					// The clicked position is valid for currList because the adapter shows labels
					// built from it in the same order.
					short val = currList.get(position);
					selectedObject.enableSettedValue(val);
					SudokuFragment.setFailNumbers(lines, selectedObject);
				}
				if (mListener!=null) {
					mListener.onDialogSelect(SelectNumberDialog.this);
				}
			}
		});
		
		builder.setView(mView);
		builder.setCancelable(true);
		return builder.create();
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// Attaching to an activity that does not implement SelectNumberListener throws with a
        	// message naming that activity.
        	mListener = (SelectNumberListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement SelectNumberListener");
        }
    }
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mListener!=null) {
			// The listener gets the cell on every dismissal, whatever closed the dialog.
			mListener.onDialogDismiss(selectedObject);
		}
	}

}
