/*
 * Checks BaymaxHelper's conversions between 12- and 24-hour clock hours and its formatting and
 * splitting of durations.
 */
package com.caldazo.disney.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaymaxHelperTest {

    @Test
    public void hoursConvertBetweenTwelveAndTwentyFourHourClocks() {
        assertEquals(12, BaymaxHelper.convert2H12(0));
        assertEquals(12, BaymaxHelper.convert2H12(12));
        assertEquals(1, BaymaxHelper.convert2H12(13));
        assertEquals(11, BaymaxHelper.convert2H12(11));
        // In convert2H24 true marks the morning, so 12 true is 0 and 3 false is 15. In convert2HM
        // true asks for the 24-hour form.
        assertEquals(0, BaymaxHelper.convert2H24(12, true));
        assertEquals(12, BaymaxHelper.convert2H24(12, false));
        assertEquals(15, BaymaxHelper.convert2H24(3, false));
        assertEquals(3, BaymaxHelper.convert2H24(3, true));
        assertEquals("12:05", BaymaxHelper.convert2HM(0, 5, false));
        assertEquals("00:05", BaymaxHelper.convert2HM(0, 5, true));
        assertEquals("09:30", BaymaxHelper.convert2HM(21, 30, false));
    }

    @Test
    public void durationsFormatAndSplit() {
        // convert2SS counts hundredths of a second: 6543 is 65.43 s, shown as 01:05.43. Minutes do
        // not wrap into hours, so 366000 gives 61:00.00.
        assertEquals("01:05.43", BaymaxHelper.convert2SS(6543));
        assertEquals("61:00.00", BaymaxHelper.convert2SS(366000));
        // convert2HMS rounds milliseconds to the nearest second (1499 gives 1, 499 gives 0,
        // 3723600 gives 01:02:04), while getS truncates (3723600 gives 3, 1999 gives 1).
        assertEquals("00:00:01", BaymaxHelper.convert2HMS(1499));
        assertEquals("00:00:00", BaymaxHelper.convert2HMS(499));
        assertEquals("01:02:04", BaymaxHelper.convert2HMS(3723600));
        assertEquals(1, BaymaxHelper.getH(3723600));
        assertEquals(2, BaymaxHelper.getM(3723600));
        assertEquals(3, BaymaxHelper.getS(3723600));
        assertEquals(1, BaymaxHelper.getS(1999));
    }
}
