package biz.minolor.rhombus.playobjects;

/**
 * A cell visited by the lines path search, tagged with the id of the search branch that reached
 * it. Two records are equal when they hold the same ball, whatever their ids, so a cell already
 * recorded counts as checked.
 */
public class RecursionObject {

    private final BallObject ball;

    private int recursionId;

    public RecursionObject(BallObject ballObject, int id) {
        ball = ballObject;
        recursionId = id;
    }

    public BallObject getBall() {
        return ball;
    }

    public int getRecursionId() {
        return recursionId;
    }

    public void setId(int id) {
        recursionId = id;
    }

    @Override
    public int hashCode() {
        return ball == null ? 0 : ball.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        BallObject other = ((RecursionObject) obj).ball;
        return ball == null ? other == null : ball.equals(other);
    }
}
