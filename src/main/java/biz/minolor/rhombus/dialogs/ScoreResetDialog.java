/*
 * Shows the best result of the current game, chosen by the game index stored in the default
 * preferences, and lets the user reset it. Indexes 1 and 4 use a best time stored in milliseconds
 * under a preference key, and index 2 uses the lines best score. Any other index gets an empty
 * message, and Reset then changes nothing. The dialog's title and icon also come from the same
 * index.
 */
package biz.minolor.rhombus.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.Constants;
import biz.minolor.rhombus.IconCreator;
import biz.minolor.rhombus.MainGameActivity;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.fragments.LinesFragment;

public class ScoreResetDialog extends AlertDialog.Builder {
	
	/**
	 * Field initializers run after super(c) and before the constructor body, so prefs is ready
	 * when the index is read.
	 */
	private SharedPreferences prefs = MainGameActivity.getDefPreferences();
	private int gameIndex = 5;
	private String prefKey = "";
	
	public ScoreResetDialog (Context c) {
		super(c);
		gameIndex = AppUtils.getGameIndex (prefs);
		String maxResult = "";
		switch (gameIndex) {
		case 1:
			// The key is suffixed with the game type, so each puzzle type keeps its own best time.
			prefKey = Constants.PUZZLE_BEST_TIME + AppUtils.getGameType (prefs);
			break;
		case 2:
			maxResult = 
					c.getString (R.string.best_score)
					+ ":<b> "
					+ String.valueOf(AppUtils.getLinesBestScore (prefs))
					+ "</b>";
			break;
		case 4:
			prefKey = Constants.MINESWEEPER_BEST_TIME;
			break;
		default:
			break;
		}
		// Only indexes 1 and 4 set a key; a time that was never stored reads as 0 ms.
		if (!TextUtils.isEmpty(prefKey)) {
			maxResult = c.getString(R.string.best_time) + " <b>" + AppUtils.getTimeFromMs(prefs.getLong(prefKey, 0)) + "</b>";
		}
		iniDialog (c, maxResult);
	}

	private void iniDialog (Context context, String message) {
		Drawable drawable = IconCreator.getInstance(context.getResources()).getIconDrawable (gameIndex, 0);
		setTitle (MainGameActivity.GNAMES[gameIndex]);
		setMessage (AppUtils.fromHtml(message));
		setIcon (drawable)
			.setCancelable(true)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			})
			.setNegativeButton(R.string.reset, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// These cases mirror the constructor: time keys are overwritten with 0, and
					// the lines score is reset through LinesFragment.
					switch (gameIndex) {
					case 1:
						AppUtils.saveLongToPreferences(prefs, prefKey, 0L);
						break;
					case 2:
						LinesFragment.resetBestScore(prefs);
						break;
					case 4:
						AppUtils.saveLongToPreferences(prefs, prefKey, 0L);
						break;
					default:
						break;
					}
				}
			});
	}

}
