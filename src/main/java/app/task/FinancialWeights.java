/*
 * Singleton financial weight table with null in slot 0 and 1 to 7 in slots 1 to 7, so each index
 * equals its weight.
 */
package app.task;

public final class FinancialWeights extends ScoreBase {

    public static final FinancialWeights instance = new FinancialWeights();

    private FinancialWeights() {
        super(null);
    }


    private static final Integer[] weights = new Integer[]{
            (Integer) (Object) instance.getValue(),
            1,
            2,
            3,
            4,
            5,
            6,
            7
    };

    public final Integer[] getWeights() {
        return weights;
    }
}
