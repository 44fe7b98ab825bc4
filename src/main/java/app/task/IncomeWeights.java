/*
 * Singleton income weight table: slot 0 is null, then 1, 2, 4, 6, 8, 9 in slots 1 to 6; slot 3,
 * for example, gives 4.
 */
package app.task;

public final class IncomeWeights extends ScoreBase {

    public static final IncomeWeights instance = new IncomeWeights();

    private IncomeWeights() {
        super(null);
    }


    private static final Integer[] weights = new Integer[]{
            (Integer) (Object) instance.getValue(),
            1,
            2,
            4,
            6,
            8,
            9
    };

    public final Integer[] getWeights() {
        return weights;
    }
}
