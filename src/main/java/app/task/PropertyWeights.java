/*
 * Singleton property weight table: slot 0 is null, then slots 1 to 6 hold 4, 5, 6, 7, 9, 10, so
 * slot 1 already gives 4.
 */
package app.task;

public final class PropertyWeights extends ScoreBase {

    public static final PropertyWeights instance = new PropertyWeights();

    private PropertyWeights() {
        super(null);
    }


    private static final Integer[] weights = new Integer[]{
            (Integer) (Object) instance.getValue(),
            4,
            5,
            6,
            7,
            9,
            10
    };

    public final Integer[] getWeights() {
        return weights;
    }
}
