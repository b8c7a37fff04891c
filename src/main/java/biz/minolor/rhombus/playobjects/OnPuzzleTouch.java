/*
 * Callback that receives the PuzzleObject that was touched.
 */
package biz.minolor.rhombus.playobjects;

public interface OnPuzzleTouch {
    
    public void onPuzzleTouch(PuzzleObject puzzle);

}
