/*
 * Checks the printf-style Format, the date and duration formatters and parsers, a DateFormatter
 * shared across threads, fixed-width text and TextTable layout, and IntegerHelper's rounding and
 * unsigned conversions. Every date is formatted and parsed in UTC, so the expected millisecond
 * values hold on any machine.
 */
package ca.syberia.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class FormattingTest
{
    @Test
    public void formatWritesAsPrintfDoesWithADecimalPointInAnyLocale()
    {
        Locale locale = Locale.getDefault();
        // The German locale writes a comma as the decimal separator, so this proves that the
        // formatters always write a point; the finally block restores the default locale for other
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 3725.5 s is 1 h 2 min 5.5 s; the hour is dropped and only "02:05.500" is shown.
            assertEquals("02:05.500", Realtime.getMinSecString(3725.5));
            assertEquals("_007", new Format("_%03d").form(7));
            // Zero padding goes after the minus sign, with the sign counted in the width of 5.
            assertEquals("-0042", new Format("%05d").form(-42));
            assertEquals("ab   |", new Format("%-5s").form("ab") + "|");
            assertEquals("-003.142", new Format("%08.3f").form(-3.14159));
            assertEquals("   40.00", new Format("%8.2f").form(40.0));
            assertEquals("  2028", new Format("%6.0f").form(2028.0));
            // The exponent is written with a sign and two digits, and the "+" flag puts a sign on
            // the mantissa; the result is padded on the left to 12.
            assertEquals(" +1.2345E+03", new Format("%+12.4E").form(1234.5));
            assertEquals("1.000000E-05", new Format("%12.6E").form(0.00001));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void timesFormatAndParseInUTC() throws Exception
    {
        Date date = new Date(1700000000500L);
        assertEquals("2023-11-14 22:13:20Z", DateFormats.getISO8601().format(date));
        // This format takes seconds as a double, and the fraction .5 becomes ".500".
        assertEquals("2023-11-14 22:13:20.500", new NmxDateFormat().format(1700000000.5));
        // Slashes are accepted as date separators, and a four-digit fraction .4996 s rounds to 500
        // ms rather than being cut to 499.
        assertEquals(1700000000500L, NmxDateFormat.parseDate("2023/11/14 22:13:20.4996").getTime());
        // A date alone means midnight UTC: 22:13:20 is 80000 s, and 1700000000000 minus 80000000
        // gives 1699920000000.
        assertEquals(1699920000000L, NmxDateFormat.parseDate("2023-11-14").getTime());
        // a missing month is January
        assertEquals(1262304000000L, NmxDateFormat.parseDate("2010").getTime());
        // 1267401600000 minus 1262304000000 is 59 days (31 + 28), so a missing day gives the first
        // of March.
        assertEquals(1267401600000L, NmxDateFormat.parseDate("2010-03").getTime());
        // The month is zero-based, so 10 is November.
        assertEquals(1699920000000L, new UTCCalendar(2023, 10, 14).getTimeInMillis());
        assertEquals(1699920000000L, DateFormats.getISO8601NoZone().parseToMillis("2023-11-14"));
        // formatNanos takes nanoseconds and stretches the three-digit millisecond field to all
        // nine digits.
        assertEquals("2023-11-14 22:13:20.123456789",
                     new DateFormatter("yyyy-MM-dd HH:mm:ss.SSS").formatNanos(1700000000123456789L));
        // 90061001 ms is 86400000 (one day) plus 3661001 (1 h 1 min 1 s 1 ms); below a day the "d"
        // prefix is left out.
        assertEquals("1 d 01:01:01.001", new NmxTimeFormat().format(90061001L));
        assertEquals("00:00:05.000", new NmxTimeFormat().format(5000L));
    }

    @Test
    public void aSharedFormatterServesManyThreadsAtOnce() throws Exception
    {
        final DateFormatter shared = DateFormats.getISO8601WithMillis();
        // Four threads add to this list at once, so it has to be synchronized.
        final List wrong = Collections.synchronizedList(new ArrayList());
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Threads start 400 days apart, and a step of 3601001 ms (1 h 0 min 1.001 s) changes
            // the hour, second and millisecond on every pass; any millis where the shared
            // formatter disagrees with a thread's own formatter are recorded.
            final long base = 1000000000000L + t * 86400000L * 400;
            threads[t] = new Thread() {
                public void run() {
                    DateFormatter own = new DateFormatter("yyyy-MM-dd HH:mm:ss.SSS");
                    for (int i = 0; i < 20000; i++) {
                        long millis = base + i * 3601001L;
                        if (!own.format(millis).equals(shared.format(millis)))
                            wrong.add(new Long(millis));
                    }
                }
            };
            threads[t].start();
        }
        for (int t = 0; t < threads.length; t++)
            threads[t].join();

        assertEquals(0, wrong.size());
    }

    @Test
    public void textIsPaddedAndCutToFixedColumns()
    {
        // Short text is right-aligned by padding on the left, while long text keeps its start and
        // loses its end.
        assertEquals("  abc", StringHelper.toFixedLength("abc", 5));
        assertEquals("abc", StringHelper.toFixedLength("abcdef", 3));
        assertEquals("ab..", StringHelper.padToFixedLength("ab", 4, '.'));

        // Headers are given as a list of header rows, each a list of cells, and cells are
        // right-aligned to their column width.
        TextTable table = new TextTable(2, 4);
        table.setColWidth(1, 6);
        table.setColHeaders(Arrays.asList(new Object[] { Arrays.asList(new Object[] { "sta", "rate" }) }));
        table.addRow(Arrays.asList(new Object[] { "ABCDEF", new Integer(40) }));
        // Widths 4 and 6 make ten-character rules; border and header lines start with "#", while
        // data rows do not, and "ABCDEF" is cut to "ABCD".
        assertEquals("#__________\n# sta  rate\n#----------\nABCD    40\n#__________\n", table.toString());
        TextTable noHeaders = new TextTable(1, 3);
        noHeaders.addRow(Arrays.asList(new Object[] { "x" }));
        assertEquals("#___\n#---\n  x\n#___\n", noHeaders.toString());

        // The value rounds up to a multiple of the divisor, and one that is already a multiple
        // stays as it is.
        assertEquals(12, IntegerHelper.nextClosestDivisible(10, 4));
        assertEquals(12, IntegerHelper.nextClosestDivisible(12, 4));
        assertEquals("ffffffff", IntegerHelper.signedToUnsignedHexString(-1));
        // (byte) 0xF0 is -16 as a signed byte and 240 when unsigned.
        assertEquals(0xF0, IntegerHelper.signedToUnsignedIntOneByte((byte) 0xF0));
    }
}
