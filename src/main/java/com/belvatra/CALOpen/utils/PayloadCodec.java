/*
 * Packs a fixed set of OpenAccountData fields into a Base64 string of p<index>=value pairs joined
 * by &, and unpacks it again. parseEncodedFields reads values by their order, parseNamedFields by
 * their lowercased key, and buildPayload with encodePayloadList writes them. Each method catches
 * its own failures, and the parsers keep the fields already set.
 */
package com.belvatra.CALOpen.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.belvatra.CALOpen.object.OpenAccountData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayloadCodec {

    public static void parseEncodedFields(OpenAccountData data, String parameter) {
        try {
            byte[] valueDecoded = Base64.decode(parameter.getBytes(), Base64.DEFAULT);
            String finalStringValueDecoded = new String(valueDecoded);
            String[] p = finalStringValueDecoded.split("&");
            ArrayList<String> arrP = new ArrayList<>();

            for (int i = 0; i < p.length; i++) {
                // A piece is merged with the next one when the next one's name starts with its
                // own, so p1=1 and p1=2 become the single entry 1&p1=2, and a run of three repeats
                // becomes two entries.
                if ((i + 1) < p.length && p[i + 1].split("=")[0].startsWith(p[i].split("=")[0])) {
                    String[] paraneterName = p[i].split("=");
                    if (paraneterName.length > 1) {
                        arrP.add(p[i].split("=")[1] + "&" + p[i + 1]);
                    } else {
                        // A piece with no value after = contributes & followed by the next piece.
                        arrP.add("&" + p[i + 1]);
                    }
                    i++;
                } else {
                    String[] paraneterName = p[i].split("=");
                    if (paraneterName.length > 1) {
                        arrP.add(p[i].split("=")[1]);
                    } else {
                        arrP.add("");
                    }
                }
            }
            // Values are read by list position, not by p number; because encoding skips 10 and 11,
            // p12 sits at position 10, and fewer than 11 entries throws, leaving the rest unset.
            data.p0 = arrP.get(0);
            data.openReasons = arrP.get(1);
            data.othersAnswer = arrP.get(2);
            data.yearIncome = arrP.get(3);
            data.property = arrP.get(4);
            data.incomeSources = arrP.get(5);
            data.experience = arrP.get(6);
            data.investDeadline = arrP.get(7);
            data.tradeFrequency = arrP.get(8);
            data.quota = arrP.get(9);
            data.failRecord = arrP.get(10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void parseNamedFields(OpenAccountData data) {
        try {
            byte[] valueDecoded = Base64.decode(data.questionAnswers.getBytes(), Base64.DEFAULT);
            String finalStringValueDecoded = new String(valueDecoded);
            // Lowercasing applies to the values as well as the keys.
            String[] p = finalStringValueDecoded.toLowerCase().split("&");
            Map<String, String> arrP = new HashMap<>();

            for (int i = 0; i < p.length; i++) {
                // The -1 limit keeps an empty value, so p3= gives an empty string, while a piece
                // without = throws on index 1.
                String[] paraneterName = p[i].split("=", -1);
                if ((i + 1) < p.length && p[i + 1].split("=")[0].startsWith(paraneterName[0])) {
                    arrP.put(paraneterName[0], paraneterName[1] + "&" + p[i + 1]);
                    i++;
                } else {
                    arrP.put(paraneterName[0], paraneterName[1]);
                }
            }
            // A key that is absent from the string leaves its field null.
            data.p0 = arrP.get("p0");
            data.openReasons = arrP.get("p1");
            data.othersAnswer = arrP.get("p2");
            data.yearIncome = arrP.get("p3");
            data.property = arrP.get("p4");
            data.incomeSources = arrP.get("p5");
            data.experience = arrP.get("p6");
            data.investDeadline = arrP.get("p7");
            data.tradeFrequency = arrP.get("p8");
            data.quota = arrP.get("p9");
            data.failRecord = arrP.get("p12");
            data.p15 = arrP.get("p15");
            data.p16 = arrP.get("p16");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String buildPayload(OpenAccountData data) {
        ArrayList<String> plist = new ArrayList<>();
        plist.add(data.p0);
        plist.add(data.openReasons);
        plist.add(data.othersAnswer);
        plist.add(data.yearIncome);
        plist.add(data.property);
        plist.add(data.incomeSources);
        plist.add(data.experience);
        plist.add(data.investDeadline);
        plist.add(data.tradeFrequency);
        plist.add(data.quota);
        // Positions 10 and 11 are placeholders skipped when encoding
        plist.add("");
        plist.add("");
        // failRecord lands at index 12, so it is encoded as p12.
        plist.add(data.failRecord);
        return encodePayloadList(plist);
    }

    public static String encodePayloadList(ArrayList<String> paramSplit) {
        try {
            String data = "";
            for (int i = 0; i < paramSplit.size(); i++) {
                // Values are not escaped, so an & or = inside one changes how it parses back, and
                // a null value is written as the text null.
                if (i != 10 && i != 11) {
                    if (!TextUtils.isEmpty(data)) {
                        data += "&";
                    }
                    data += "p" + i + "=" + paramSplit.get(i);
                }
            }
            // NO_WRAP keeps the result on a single line.
            String value = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
            return value.trim();
        } catch (Exception ex) {
            return "";
        }
    }
}
