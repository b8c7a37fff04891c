/*
 * Runs the computer's turn off the UI thread. Constructing ComputerMove starts one background
 * task, unless one is already pending, and that task picks a capturable object by trapping
 * coefficient. Back on the UI thread, it captures that object's button through GameFragment. The
 * task is kept in a static field, so inProgress reports a running turn until onPostExecute clears
 * it, and the progress indicator is shown at the start and hidden at the end.
 */
package biz.minolor.rhombus.async;

import android.view.View;
import android.widget.ImageButton;

import biz.minolor.rhombus.fragments.GameFragment;
import biz.minolor.rhombus.playobjects.CapturedObject;

import java.util.ArrayList;
import java.util.List;

public class ComputerMove {
	
	private static ComputerMoveTask task; 
	
	private static final boolean DEBUG = false;
	private static final String TAG = "Computer Move";
	
	public ComputerMove() {
		// A second construction while a turn is running does nothing, so at most one move is
		// pending.
		if (task==null) {
			GameFragment.showHideProgress(true);
			task = new ComputerMoveTask();
			task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void)null);
		}
	}

	public static boolean inProgress () {
		return task!=null;
	}
	
	public static ComputerMoveTask getTask() {
		return task;
	}
	

	private class ComputerMoveTask extends AsyncTask <Void, Void,View> {

		@Override
		protected View doInBackground(Void... params) 
		{
			View v = null;
			try {
				// An exception here leaves v null, which onPostExecute treats as no move.
				v = compChoice();
			} catch (Exception e) {
			}
			return v;
		}
		
		@Override
		protected void onPostExecute(View view) {
			if (!isCancelled()) {
				if (view!=null) {
					GameFragment.capture(view, false);
				}
			}
			// Runs whether or not a move was made, so the indicator is hidden and a new turn can
			// start.
			GameFragment.showHideProgress(false);
			task = null;
		}
		
	}
	
	// Tries trapping coefficients in order of preference: 3, 0, 1, 2
	private View compChoice() {
		View view = getPrefferedView(3);
		if (view==null) {
			view =  getPrefferedView(0);
		}
		if (view==null) {
			view =  getPrefferedView(1);
		}
		if (view==null) {
			view =  getPrefferedView(2);
		}
		return view;
	}
	
	/**
	 * Collects the capturable objects whose coefficient equals the given value and returns the
	 * button of one of them, or null when none match.
	 */
	private View getPrefferedView(int coefficienValue) {
		View view = null;
		List<CapturedObject> preferreList = new ArrayList<CapturedObject>();
		for (CapturedObject object:GameFragment.getObjectsForCapture()) {
			if (object.getTrappingCoefficient()==coefficienValue) {
				preferreList.add(object);
			}
		}
		if (preferreList.size()>0) {
			view = getPrefferedButton(preferreList);
		}	
		return view;
	}
	
	private ImageButton getPrefferedButton (List<CapturedObject> preferredList) {
		int r = 0;
		// With a single candidate, index 0 is used directly; otherwise GameFragment picks an index
		// bounded by the list size.
		if (preferredList.size()>1) {
			r = GameFragment.getRandom(preferredList.size());
		}
		return preferredList.get(r).getEnableButton();
	}
	
}
