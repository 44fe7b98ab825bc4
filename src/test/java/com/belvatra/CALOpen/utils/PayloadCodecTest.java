/*
 * Checks that PayloadCodec.parseNamedFields decodes the Base64 text in questionAnswers into named
 * fields on the same OpenAccountData. It also checks that an empty value maps to an empty string
 * without shifting the fields that follow.
 */
package com.belvatra.CALOpen.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.belvatra.CALOpen.object.OpenAccountData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadCodecTest {

    /** A saved questionnaire with an answer left empty (no "other" text) still reads back whole. */
    @Test
    public void anEmptyAnswerKeepsTheOthers() {
        OpenAccountData data = new OpenAccountData();
        // The payload is Base64 of "&"-separated key=value pairs, and "p2=" carries no value;
        // NO_WRAP keeps the encoding on one line.
        data.questionAnswers = Base64.encodeToString("p1=2|5&p2=&p3=3&p9=100".getBytes(), Base64.NO_WRAP);
        // The fields read from p1, p2, p3 and p9 land in openReasons, othersAnswer, yearIncome and
        // quota, as the asserts below show.
        PayloadCodec.parseNamedFields(data);
        assertEquals("2|5", data.openReasons);
        assertEquals("", data.othersAnswer);
        assertEquals("3", data.yearIncome);
        assertEquals("100", data.quota);
    }
}
