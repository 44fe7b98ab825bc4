/*
 * Singleton favorite weight table: slot 0 is null and slots 1 to 3 hold 1 to 3.
 */
package app.task;

public final class FavoriteWeights extends ScoreBase {

    public static final FavoriteWeights instance = new FavoriteWeights();

    private FavoriteWeights() {
        super(null);
    }


    /**
     * Declared after instance, so instance already exists when getValue is called here.
     */
    private static final Integer[] weights = new Integer[]{
            (Integer) (Object) instance.getValue(),
            1,
            2,
            3
    };

    public final Integer[] getWeights() {
        return weights;
    }
}
