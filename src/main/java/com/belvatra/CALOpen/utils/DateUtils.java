/*
 * Static date helpers that parse date strings, shift a Calendar set to the current moment, and
 * compare or format the results. All parsing goes through formatDate, which returns the current
 * time when a string fails to parse, so bad input compares as "now" instead of throwing. The
 * methods share no state, and each one builds its own SimpleDateFormat.
 */
package com.belvatra.CALOpen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// 日期相關工具
public class DateUtils {
    //判斷 現在時間加10分鐘 是否晚於 傳入日期
    public static Boolean isExpiringSoon(String fmt_dd) {
        // The input must match yyyy-MM-dd HH:mm:ss. The result is true once the input falls before
        // now plus 10 minutes, so an expiry 5 minutes ahead already returns true.
        Date expiredDate = formatDate(fmt_dd, "yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 10);
        Date curDate_10m = cal.getTime();
        return curDate_10m.after(expiredDate);
    }

    //傳入格式 + 天數 >> 日期字串
    public static String formatDateAfterDays(String fmt, int days) {
        SimpleDateFormat format = new SimpleDateFormat(fmt, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // add() rolls over month and year boundaries, and a negative days value moves back in
        // time.
        cal.add(Calendar.DAY_OF_YEAR, days); //加 N 天
        Date date1 = cal.getTime();
        return format.format(date1);
    }

    // 轉換日期格式，解析失敗時取第 5~12 碼組成 MM/dd HH:mm
    public static String reformatDate(String day_, String beforeFmt, String afterFmt) {
        try {                SimpleDateFormat format = new SimpleDateFormat(beforeFmt);
            Date date = format.parse(day_);//parse date
            Calendar cal = format.getCalendar();
            SimpleDateFormat format_ = new SimpleDateFormat(afterFmt, Locale.getDefault());
            return format_.format(cal.getTime());
        } catch (ParseException e) {
            // Takes characters 4 to 11 and inserts separators, e.g. "abcd12345678" gives "12/34
            // 56:78". Input shorter than 12 characters throws StringIndexOutOfBoundsException.
            return new StringBuilder(day_.substring(4, 12)).insert(2, "/").insert(5, " ").insert(8, ":").toString();
        }
    }

    //依日期距今年數分類 ("1" ~ "4")
    public static String getDateCategory(String fmt_dd) {
        Date imgDate = formatDate(fmt_dd, "yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        // The thresholds build on each other: 70, then 40, then 26 years before now. A date equal
        // to a threshold falls into the older category.
        cal.add(Calendar.YEAR, -70); //減 70 年
        Date OF_12 = cal.getTime();
        if (imgDate.before(OF_12) || imgDate.equals(OF_12)) { //日期 小於 or 等於 OF_12
            return "4"; //70年以上
        }
        cal.add(Calendar.YEAR, 30); //加 30 年
        Date NT_18 = cal.getTime();
        if (imgDate.before(NT_18) || imgDate.equals(NT_18)) {
            return "3"; //40年以上
        }
        // After this step cal is 26 years back, and anything newer gets "1".
        cal.add(Calendar.YEAR, 14); //加 14 年
        Date NT_12 = cal.getTime();
        if (imgDate.before(NT_12) || imgDate.equals(NT_12)) { //日期 小於 or 等於 NT_12
            return "2";
        }
        return "1";
    }

    //判斷日期是否晚於20年前
    public static Boolean isWithinTwentyYears(String fmt_dd) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -20); //減 20 年
        Date NT_12 = cal.getTime();
        Date imgDate = formatDate(fmt_dd, "yyyy/MM/dd");
        // after() is strict, and an unparseable string becomes now, so it returns true.
        return imgDate.after(NT_12); //日期晚於 NT12 ,則回傳 true
    }

    //日期格式 自訂
    public static String formatNow(String fmt) {
        SimpleDateFormat format = new SimpleDateFormat(fmt, Locale.getDefault());
        Calendar now = Calendar.getInstance();
        return format.format(now.getTime());
    }

    //AM/PM 轉為 上午/下午
    public static String getChineseTimeOfDay() {
        // 固定使用 Locale.US，確保 aa 輸出 AM/PM
        SimpleDateFormat format = new SimpleDateFormat("aa hh:mm", Locale.US);
        Calendar now = Calendar.getInstance();
        String ll_dt = format.format(now.getTime());
        // Under Locale.US the output starts with AM or PM. substring(2) keeps the following space,
        // so "PM 03:20" becomes "下午 03:20".
        String am_pm = ll_dt.substring(0, 2);
        if (am_pm.equals("AM")) {
            return "上午" + ll_dt.substring(2);
        } else {
            return "下午" + ll_dt.substring(2);
        }
    }

    public static Date formatDate(String date, String fmt) {
        SimpleDateFormat format = new SimpleDateFormat(fmt);
        // Starting from now means a failed parse returns the current time, never null.
        Date today = new Date();
        try {
            today = format.parse(date);//parse date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return today;
    }
}
