package biz.minolor.rhombus.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.Constants;
import biz.minolor.rhombus.R;

/**
 * Asks who moves first in the chamomile game. The choice is stored under the given key when the
 * positive button is pressed, and both buttons are handed on to the host activity.
 */
public class NewGameDialog extends DialogFragment {

	public interface NewGameDialogListener {
		public void onDialogPositiveClick(DialogFragment dialog);
		public void onDialogNegativeClick(DialogFragment dialog);
	}

	private SharedPreferences prefs;
	private final String prefKey;
	private final int titleId;
	private final int itemsId;
	private NewGameDialogListener mListener;
	private int choice;

	public NewGameDialog(SharedPreferences preferences) {
		// Index 1 of beginners is the user, as AppUtils.isUserFirst reads it.
		this(preferences, Constants.BEGINNER_TYPE, R.string.in_the_begining, R.array.beginners);
	}

	/**
	 * The system rebuilds the dialog with this when the activity is recreated; onAttach then takes
	 * the app's preferences.
	 */
	public NewGameDialog() {
		this(null);
	}

	protected NewGameDialog(SharedPreferences preferences, String key, int title, int items) {
		prefs = preferences;
		prefKey = key;
		titleId = title;
		itemsId = items;
	}

	/**
	 * Stores the chosen index; a subclass may hand it on as well.
	 */
	protected void saveChoice(int which) {
		AppUtils.saveIntToPreferences(prefs, prefKey, which);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		choice = prefs != null ? prefs.getInt(prefKey, 0) : 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(titleId)
			.setSingleChoiceItems(itemsId, choice, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					choice = which;
				}
			})
			.setPositiveButton(R.string.start_new_game, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					saveChoice(choice);
					if (mListener != null) {
						mListener.onDialogPositiveClick(NewGameDialog.this);
					}
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (mListener != null) {
						mListener.onDialogNegativeClick(NewGameDialog.this);
					}
				}
			});
		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		}
		// The host activity must implement NewGameDialogListener, or attaching throws.
		try {
			mListener = (NewGameDialogListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement NewGameDialogListener");
		}
	}
}
