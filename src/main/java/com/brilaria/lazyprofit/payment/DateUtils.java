/*
 * Compares two epoch-millisecond times field by field in the default time zone, using two shared
 * static calendars that each call overwrites.
 */
package com.brilaria.lazyprofit.payment;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtils {
    public static Calendar firstCalendar = new GregorianCalendar();
    public static Calendar secondCalendar = new GregorianCalendar();

    /*---------------------------- 判断两个时间是否为同一天 -------------------------------*/
    public static boolean isSameDay(long time1,long time2){
        return isSameByFields(time1, time2, new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_YEAR});
    }
    /**
     * Returns true only when every listed Calendar field matches, and true when no fields are
     * given; for example 23:59 and 00:01 the next day differ in DAY_OF_YEAR, so isSameDay returns
     * false.
     */
    public static boolean isSameByFields(long time1,long time2,int... fields) {
        firstCalendar.setTimeInMillis(time1);
        secondCalendar.setTimeInMillis(time2);
        for (int f:fields) {
            if (firstCalendar.get(f)!=secondCalendar.get(f)){
                return false;
            }
        }
        return true;
    }
}
