package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

/** The KYC questionnaire's answers (spinner positions) turned into scores through the weight table. */
public class RiskWeightTableTest {

    private static int score(int income, int property, int experience, int favorite) {
        Map<RiskItem, Integer[]> weights = RiskWeightTable.instance.getWeights();
        return weights.get(RiskItem.Income)[income] + weights.get(RiskItem.Property)[property]
                + weights.get(RiskItem.Experience)[experience] + weights.get(RiskItem.Favorite)[favorite];
    }

    @Test
    public void answersLandInDifferentLevels() {
        assertEquals(1 + 4 + 6 + 1, score(1, 1, 1, 1));   // lowest income, assets and risk taste
        assertEquals(9 + 10 + 5 + 3, score(6, 6, 6, 3));  // highest of each
    }

    @Test
    public void positionZeroIsUnanswered() {
        for (Integer[] weights : RiskWeightTable.instance.getWeights().values()) {
            assertNull(weights[0]);
        }
        assertNull(RiskWeightTable.instance.getWeights().get(RiskItem.Age));
    }
}
