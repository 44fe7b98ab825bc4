/*
 * Singleton education weight table: slot 0 is null, taken from getValue, and slots 1 to 5 hold 1
 * to 5.
 */
package app.task;

public final class EducationWeights extends ScoreBase {

    public static final EducationWeights instance = new EducationWeights();

    private EducationWeights() {
        super(null);
    }


    private static final Integer[] weights = new Integer[]{
            (Integer) (Object) instance.getValue(), 1, 2, 3, 4, 5
    };

    public final Integer[] getWeights() {
        return weights;
    }
}
