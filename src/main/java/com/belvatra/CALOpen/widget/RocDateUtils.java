/*
 * Helpers for dates in the ROC calendar, whose year plus 1911 gives the Gregorian year. They
 * validate a date, turn it into an eight-digit yyyyMMdd string, map three issue-type labels to
 * codes, and split a stored issue-date text. formatDate depends on isValidRocDate, so it returns
 * an empty string for impossible or future dates. Only parseIssueDate reads state, from the
 * "issuedate" secure preference.
 */
package com.belvatra.CALOpen.widget;

import com.belvatra.CALOpen.utils.PreferenceStore;

import kotlin.text.StringsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RocDateUtils {
    public final boolean isValidRocDate(int year, int month, int date) {
        year += 1911;

        String yyyy = String.valueOf(year);
        // Single-digit month and day get a leading zero, so the pattern sees exactly eight digits;
        // month 3 becomes "03".
        String mm = (month < 10 ? ("0" + month) : String.valueOf(month));
        String dd = (date < 10 ? ("0" + date) : String.valueOf(date));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects values such as day 30 in month 2, rather than rolling them
        // into the next month.
        sdf.setLenient(false);

        Date dt;
        try {
            dt = sdf.parse(yyyy + mm + dd);
        } catch (ParseException e) {
            return false;
        }
        // The parsed date is at midnight, so today still counts as valid and only later days are
        // rejected.
        return !dt.after(new Date());
    }

    public final String toIssueCode(String type) {
        // Dispatches on String.hashCode and then confirms with equals, so a colliding string
        // cannot match; a null type throws.
        switch (type.hashCode()) {
            case 681983:
                if (type.equals("初發")) {
                    return "1";
                }
                break;
            case 822785:
                if (type.equals("換發")) {
                    return "3";
                }
                break;
            case 1116448:
                if (type.equals("補發")) {
                    return "2";
                }
                break;
        }
        // Any label other than the three returns an empty string.
        return "";
    }

    public final String formatDate(int year, int month, int date) {
        if (isValidRocDate(year, month, date)) {
            try {
                int[] numArray = {year, month, date};
                String str = "";
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(numArray[0] + 1911);
                str = sb.toString();

                StringBuilder sb2 = new StringBuilder();
                sb2.append(str);
                // The same zero-padding as in validation, so the output matches the string that
                // was checked, for example month 3 appended as "03".
                Object obj = numArray[1] < 10 ? "0" + numArray[1] : numArray[1];
                sb2.append(obj);
                str = sb2.toString();

                StringBuilder sb3 = new StringBuilder();
                sb3.append(str);
                obj = numArray[2] < 10 ? "0" + numArray[2] : numArray[2];
                sb3.append(obj);
                return sb3.toString();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
        return "";
    }

    // Splits the stored issue date into year, month, day and the two parts inside and after the brackets
    public final String[] parseIssueDate(PreferenceStore preferencesUtils) {
        // Five slots: year, month, day, the text inside the brackets, and the text after them; a
        // slot stays null when its marker is missing.
        String[] strs = new String[5];
        String pref = preferencesUtils.getSecureString("issuedate");
        // Expects text shaped like 民國Y年M月D日(A)B; without "(" all five slots are null.
        if (pref != null && pref.length() != 0 && StringsKt.contains(pref, "(", false)) {
            String str = StringsKt.split(pref, new String[]{"("}, false, 0).get(0);
            String s = StringsKt.split(pref, new String[]{"("}, false, 0).get(1);
            // Year, month and day are taken one after another, and each later one needs its own
            // marker character present.
            if (str != null && str.length() != 0 && StringsKt.contains(str, "民國", false)
                    && StringsKt.contains(str, "年", false)) {
                String afterEra = StringsKt.substringAfter(str, "民國", str);
                strs[0] = StringsKt.substringBefore(afterEra, "年", afterEra);
                if (StringsKt.contains(str, "月", false)) {
                    String afterYear = StringsKt.substringAfter(str, "年", str);
                    strs[1] = StringsKt.substringBefore(afterYear, "月", afterYear);
                    if (StringsKt.contains(str, "日", false)) {
                        String afterMonth = StringsKt.substringAfter(str, "月", str);
                        strs[2] = StringsKt.substringBefore(afterMonth, "日", afterMonth);
                    }
                }
            }
            // Splitting on ")" gives the bracket content and the rest; a ")" at the very end
            // leaves an empty fifth slot.
            if (s != null && s.length() != 0 && StringsKt.contains(s, ")", false)) {
                strs[3] = StringsKt.split(s, new String[]{")"}, false, 0).get(0);
                strs[4] = StringsKt.split(s, new String[]{")"}, false, 0).get(1);
            }
        }
        return strs;
    }
}
