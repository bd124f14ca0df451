package ca.syberia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * A wrapper around SimpleDateFormat that formats and parses in UTC.
 *
 *
 */

public class DateFormatter {

    private static final char MILLISECOND_PATTERN_CHAR = 'S';

    private static final long NS_PER_MS = 1000000;

    /** all outputs are formatted in UTC */
    private final static SimpleTimeZone UTC_TIME_ZONE = new SimpleTimeZone(0, "UTC");

    private final SimpleDateFormat m_formatter;

    private final String m_pattern;

    /**
     * Constructor which requires the pattern that defines the format to use for both
     * formatting and parsing
     * 
     * @param pattern
     *            to use, cannot be null; for details please refer to
     *            <ul>
     *            <li>{@link SimpleDateFormat#applyLocalizedPattern(String)}
     *            <li>{@link SimpleDateFormat#applyPattern(String)}
     *            </ul>
     */
    public DateFormatter(String pattern) {
        m_pattern = pattern;
        m_formatter = new SimpleDateFormat(pattern);
        m_formatter.setLenient(true);
        m_formatter.setTimeZone(UTC_TIME_ZONE);
    }

    /**
     * Get the pattern that defines the format to use for both formatting and parsing
     * 
     * @return the pattern that defines the format to use for both formatting and parsing
     */
    public String getPattern() {
        return m_pattern;
    }

    /**
     * Formats a Date into a date/time string
     * 
     * @param date
     *            the time value to be formatted into a time string
     * @return the formatted time string
     */
    public synchronized String format(Date date) {
        return m_formatter.format(date);
    }

    /**
     * Parse a Date out of date/time string
     * 
     * @param text
     *            the date/time string to be converted to a date
     * @return a Date parsed from the string
     * @throws ParseException
     *             if the text fails to parse
     */
    public synchronized Date parse(String text) throws ParseException {
        try {
            return m_formatter.parse(text);
        } catch (ParseException e) {
            // Some strings may be shortened since some parts are default; this makes
            // fixing that possible
            if ((text.length() < m_pattern.length())
                    && !(m_pattern.startsWith("yyyy") && (text.length() < 4))) {
                SimpleDateFormat shortFormat = new SimpleDateFormat(m_pattern.substring(0,
                        text.length()));
                shortFormat.setTimeZone(UTC_TIME_ZONE);
                return shortFormat.parse(text);
            } else {
                // not a shortened string, so rethrow the original error
                throw e;
            }
        }
    }

    /**
     * Formats a time in milliseconds into a date/time string
     * 
     * @param milliseconds
     *            the time value to be formatted into a time string
     * @return the formatted time string
     */
    public String format(long milliseconds) {
        return format(new Date(milliseconds));
    }

    /**
     * Formats the time value to receive into a timestamp, including nanoseconds. The
     * specification assumes pattern to be dividable to yyyy..HH..SSS..., where dots may
     * parenthetically add remaining date/time
     * 
     * @param nanoseconds
     *            the time value to be formatted into a time string plus nanoseconds
     * @return the formatted timestamp
     */
    public String formatNanos(long nanoseconds) {
        if (getPattern().indexOf(MILLISECOND_PATTERN_CHAR) > 0) {
            int numMillisecondsFields = getPattern().lastIndexOf(MILLISECOND_PATTERN_CHAR)
                    - getPattern().indexOf(MILLISECOND_PATTERN_CHAR) + 1;

            int mod = (int) Math.pow(10.0, 9 - numMillisecondsFields);

            return format(nanoseconds / NS_PER_MS)
                    + padWithZeroes(nanoseconds % mod, 9 - numMillisecondsFields);
        } else {
            return format(nanoseconds / NS_PER_MS);
        }
    }

    /**
     * Parse a long out of date/time string
     * 
     * @param text
     *            the date/time string to be converted to a date
     * @return a long parsed from the string
     * @throws ParseException
     *             if the text fails to parse
     */
    public long parseToMillis(String text) throws ParseException {
        return parse(text).getTime();
    }

    private String padWithZeroes(long number, int numberOfDigits) {
        StringBuffer string = new StringBuffer(Long.toString(number));
        while (string.length() < numberOfDigits) {
            string.insert(0, '0');
        }
        return string.toString();
    }
}
