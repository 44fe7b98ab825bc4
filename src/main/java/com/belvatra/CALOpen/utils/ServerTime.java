/*
 * Holds one process-wide clock offset, added to the device time to approximate server time. It
 * formats timestamps and bounds birth-date pickers to ages 20 through 70. The offset is 0 until
 * setTimeOffset is called.
 */
package com.belvatra.CALOpen.utils;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ServerTime {

    private long offsetMillis = 0L;

    /**
     * Gives a 14-digit yyyyMMddHHmmss stamp in GMT+8 whatever the device zone; the fallback path
     * ignores the offset.
     */
    public String currentTimestamp() {
        long now = System.currentTimeMillis() + offsetMillis;
        SimpleDateFormat dtformat = new SimpleDateFormat("yyyyMMddHHmmss");
        dtformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String timestamp = "";
        try {
            timestamp = dtformat.format(new Date(now));
        } catch (Exception e) {
            timestamp = DateUtils.formatNow(
                    "yyyyMMddHHmmss"
            );
        }
        return timestamp;
    }

    private static ServerTime instance;

    public static synchronized ServerTime getInstance() {
        if (instance == null) {
            instance = new ServerTime();
        }
        return instance;
    }

    public void limitMaxDate(DatePicker picker) {
        Calendar maxdate = Calendar.getInstance();
        maxdate.setTimeInMillis(System.currentTimeMillis() + this.offsetMillis);
        // Same month and day twenty years back, so the latest pickable birth date makes the user
        // at least 20.
        maxdate.set(maxdate.get(Calendar.YEAR) - 20, maxdate.get(Calendar.MONTH), maxdate.get(Calendar.DATE));
        picker.setMaxDate(maxdate.getTimeInMillis());
    }

    public void limitMinDate(DatePicker picker) {
        Calendar mindate = Calendar.getInstance(); // 70歲
        mindate.setTimeInMillis(System.currentTimeMillis() + this.offsetMillis);
        // Seventy years back plus one day, so a birth date exactly 70 years ago is excluded; a day
        // past month end rolls into the next month.
        mindate.set(mindate.get(Calendar.YEAR) - 70, mindate.get(Calendar.MONTH), mindate.get(Calendar.DATE) + 1);
        picker.setMinDate(mindate.getTimeInMillis());
    }

    public void setTimeOffset(long timeOffset) {
        this.offsetMillis = timeOffset;
    }

}
