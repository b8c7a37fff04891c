/*
 * Receives a cell's open, game-over and flag-toggle events, plus explosion completion.
 */
package biz.minolor.rhombus.playobjects;

public interface OnMineClicked {

    void onExplosionFinished();
    void onOpen(MineObject mineObject);
    void onGameOver(MineObject mineObject);

    void onMineSelected();
}
