package biz.minolor.rhombus.dialogs;

import android.content.SharedPreferences;

import biz.minolor.rhombus.Constants;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.fragments.PuzzleFragment;

/**
 * Asks for the puzzle size (4x4, 5x5, 6x6). The index is stored and handed to PuzzleFragment, so
 * the new game that follows deals that size.
 */
public class NewPuzzleGameDialog extends NewGameDialog {

	public NewPuzzleGameDialog(SharedPreferences preferences) {
		super(preferences, Constants.PUZZLE_GAME_TYPE, R.string.select_puzzle_type, R.array.puzzle_types);
	}

	public NewPuzzleGameDialog() {
		this(null);
	}

	@Override
	protected void saveChoice(int which) {
		super.saveChoice(which);
		PuzzleFragment.setGameType(which);
	}
}
