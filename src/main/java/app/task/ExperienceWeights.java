/*
 * Singleton experience weight table: slot 0 is null, then 6, 2, 3, 7, 8, 5, so the weights do not
 * rise with the index.
 */
package app.task;

public final class ExperienceWeights extends ScoreBase {

    public static final ExperienceWeights instance = new ExperienceWeights();

    private ExperienceWeights() {
        super(null);
    }


    private static final Integer[] weights = new Integer[]{
            (Integer) (Object) instance.getValue(),
            6,
            2,
            3,
            7,
            8,
            5
    };

    public final Integer[] getWeights() {
        return weights;
    }
}
