/*
 * Singleton map from six risk items (Education, Financial, Income, Property, Experience, Favorite)
 * to their weight arrays; get on any other item returns null.
 */
package app.task;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class RiskWeightTable {

    public static final RiskWeightTable instance = new RiskWeightTable();

    private RiskWeightTable() {
    }

    /**
     * Building this map initializes each weight class first, and it stores the same array objects
     * those getters return, so writing into one array changes what every reader sees.
     */
    private static final Map<RiskItem, Integer[]> weights = MapsKt.mapOf(
            TuplesKt.to(RiskItem.Education, EducationWeights.instance.getWeights()),
            TuplesKt.to(RiskItem.Financial, FinancialWeights.instance.getWeights()),
            TuplesKt.to(RiskItem.Income, IncomeWeights.instance.getWeights()),
            TuplesKt.to(RiskItem.Property, PropertyWeights.instance.getWeights()),
            TuplesKt.to(RiskItem.Experience, ExperienceWeights.instance.getWeights()),
            TuplesKt.to(RiskItem.Favorite, FavoriteWeights.instance.getWeights())
    );

    public final Map<RiskItem, Integer[]> getWeights() {
        return weights;
    }
}
