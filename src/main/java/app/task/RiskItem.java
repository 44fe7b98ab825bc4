/*
 * Fifteen scoring items, each with a code string; the codes run p0 to p9 and then p12 to p16, so
 * Fail has ordinal 10 but code p12.
 */
package app.task;

public enum RiskItem {
    Record("p0"),
    Reason("p1"),
    Others("p2"),
    Income("p3"),
    Property("p4"),
    Source("p5"),
    Experience("p6"),
    Deadline("p7"),
    Frequency("p8"),
    HopeHighestQuota("p9"),
    Fail("p12"),
    Age("p13"),
    Education("p14"),
    Financial("p15"),
    Favorite("p16");

    private final String code;

    RiskItem(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
