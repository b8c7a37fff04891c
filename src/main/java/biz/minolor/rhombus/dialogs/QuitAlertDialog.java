/*
 * Asks whether to leave the game and shows a checkbox bound to the saved start-game-select
 * setting. Each toggle saves the new state with false as the second argument. Yes saves the
 * checkbox state again with true and then finishes the activity through MainGameActivity, while No
 * only dismisses the dialog.
 */
package biz.minolor.rhombus.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.MainGameActivity;
import biz.minolor.rhombus.R;

public class QuitAlertDialog extends AlertDialog.Builder {
	
	public QuitAlertDialog (Context c) {
		super (c);
		iniDialog (c);
	}
	
	@SuppressLint("InflateParams")
	private void iniDialog (final Context context) {
		
		// The context must be an Activity here for the inflater, and a FragmentActivity when Yes
		// is pressed, or the casts throw ClassCastException.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		// Inflated with no parent because the AlertDialog attaches the view itself.
		View view = inflater.inflate(R.layout.check_start_select_game, null);
		final CheckBox check = (CheckBox)view.findViewById(R.id.checkStartGameSelect);
		check.setChecked (AppUtils.isStartGameSelect ());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				AppUtils.saveStartGameSelect (isChecked, false);
			}
		});
		
		setView(view).setCancelable(true);
		setTitle(R.string.out_of_game);
		setIcon(R.drawable.ic_launcher);
		setMessage(R.string.quit_game) .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				AppUtils.saveStartGameSelect (check.isChecked(), true);
				MainGameActivity.finActivity ((FragmentActivity)context);
			}
		
		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {	

			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		
		});
	}
}
