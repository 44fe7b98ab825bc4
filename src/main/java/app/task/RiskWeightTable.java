package app.task;

import j.p_2;
import j.u.w;

import java.util.Map;

public final class RiskWeightTable {

    public static final RiskWeightTable instance = new RiskWeightTable();

    private RiskWeightTable() {
    }

    /**
     * Only six RiskItem constants are listed here; Record, Reason, Others, Source, Deadline,
     * Frequency, HopeHighestQuota, Fail and Age get no weight array. Reading this table first
     * initializes every weights class named below.
     */
    private static final Map<RiskItem, Integer[]> weights = w.g(
            p_2.a(RiskItem.Education, EducationWeights.instance.getWeights()),
            p_2.a(RiskItem.Financial, FinancialWeights.instance.getWeights()),
            p_2.a(RiskItem.Income, IncomeWeights.instance.getWeights()),
            p_2.a(RiskItem.Property, PropertyWeights.instance.getWeights()),
            p_2.a(RiskItem.Experience, ExperienceWeights.instance.getWeights()),
            p_2.a(RiskItem.Favorite, FavoriteWeights.instance.getWeights())
    );

    public final Map<RiskItem, Integer[]> getWeights() {
        return weights;
    }
}
