/*
 * Picks a branch code for a free-text address by checking, in a fixed order, whether it contains
 * certain region names, then logs the chosen code.
 */
package app.location;

import app.core.Analytics;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BranchIdMapper {
    private static final String TAG;

    private BranchIdMapper() {
    }

    public static final String mapToBranchId(String address) {
        // Every branch below overwrites this initial value.
        String branchId = "616K";
        if (address != null) {
            // Matching is a case-sensitive substring search, and the first region found in this
            // order wins. An address naming two regions gets the code of the one checked first.
            if (StringsKt.contains(address, "台北市", false)) {
                // Within 台北市, these two districts share one code and any other part gets "6160".
                if (StringsKt.contains(address, "中山區", false)) {
                    branchId = "6167";
                } else if (StringsKt.contains(address, "大同區", false)) {
                    branchId = "6167";
                } else {
                    branchId = "6160";
                }
            } else if (StringsKt.contains(address, "新北市", false)) {
                branchId = "6161";
            } else if (StringsKt.contains(address, "台中市", false)) {
                branchId = "6168";
            } else if (StringsKt.contains(address, "彰化縣", false)) {
                branchId = "6168";
            } else if (StringsKt.contains(address, "南投縣", false)) {
                branchId = "6168";
            } else if (StringsKt.contains(address, "嘉義縣", false)) {
                branchId = "6168";
            } else if (StringsKt.contains(address, "雲林縣", false)) {
                branchId = "6168";
            } else if (StringsKt.contains(address, "台南市", false)) {
                branchId = "6163";
            } else if (StringsKt.contains(address, "高雄市", false)) {
                branchId = "616K";
            } else if (StringsKt.contains(address, "屏東縣", false)) {
                branchId = "616K";
            } else {
                // An address naming none of the listed regions gets the same code as a null
                // address and as the 台北市 default.
                branchId = "6160"; // 台北市
            }
        } else {
            branchId = "6160"; // 無 -> 台北市
        }

        Analytics.logEvent(TAG, "mapToBranchID: " + branchId);

        return branchId;
    }

    static {
        String simpleName = BranchIdMapper.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "this::class.java.simpleName");

        TAG = simpleName;
    }
}
