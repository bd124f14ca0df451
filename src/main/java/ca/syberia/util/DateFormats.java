package ca.syberia.util;

/**
 * Lazily created, shared {@link DateFormatter} instances for commonly used
 * date/time patterns.
 * 
 * 
 */
public class DateFormats {
    private static final String DAY_OF_WEEK = "EEE";

    private static final String DATE_ONLY = "yyyy-MM-dd";

    private static final String TIME_ONLY = "HH:mm:ss";

    private static final String ISO8601_NOZONE = "yyyy-MM-dd HH:mm:ss";

    private static final String ISO8601 = ISO8601_NOZONE + "'Z'";
    
    private static final String ISO8601_WITH_MILLIS = ISO8601_NOZONE + ".SSS";
    
    private static final String FILENAME = "yyyyMMdd_HHmmss";

    // -- STATIC DATA MEMBERS
    private static DateFormatter m_dayOfWeek = null;

    private static DateFormatter m_dateOnly = null;

    private static DateFormatter m_timeOnly = null;

    private static DateFormatter m_iso8601 = null;

    private static DateFormatter m_iso8601WithMillis = null;

    private static DateFormatter m_iso8601NoZone = null;

    private static DateFormatter m_fileName = null;

    /**
     * Get the day-of-week DateFormatter; "EEE"
     * 
     * @return the day-of-week DateFormatter
     *
     */
    public static DateFormatter getDayOfWeek() {
        if (m_dayOfWeek == null) {
            m_dayOfWeek = new DateFormatter(DAY_OF_WEEK);
        }
        return m_dayOfWeek;
    }

    /**
     * Get the date-only DateFormatter; "yyyy-MM-dd"
     * 
     * @return the date-only DateFormatter
     *
     */
    public static DateFormatter getDateOnly() {
        if (m_dateOnly == null) {
            m_dateOnly = new DateFormatter(DATE_ONLY);
        }
        return m_dateOnly;
    }

    /**
     * Get the time-of-day DateFormatter; "HH:mm:ss"
     * 
     * @return the time-of-day DateFormatter
     *
     */
    public static DateFormatter getTimeOnly() {
        if (m_timeOnly == null) {
            m_timeOnly = new DateFormatter(TIME_ONLY);
        }
        return m_timeOnly;
    }

    /**
     * Get the iso8601 DateFormatter; "yyyy-MM-dd HH:mm:ss'Z'"
     * 
     * @return the iso8601 DateFormatter
     *
     */
    public static DateFormatter getISO8601() {
        if (m_iso8601 == null) {
            m_iso8601 = new DateFormatter(ISO8601);
        }
        return m_iso8601;
    }

    /**
     * Get the iso8601 DateFormatter, including milliseconds.
     * 
     * @return the iso8601 DateFormatter
     *
     */
    public static DateFormatter getISO8601WithMillis() {
        if (m_iso8601WithMillis == null) {
            m_iso8601WithMillis = new DateFormatter(ISO8601_WITH_MILLIS);
        }
        return m_iso8601WithMillis;
    }

    /**
     * Get the iso8601 DateFormatter with no time zone; "yyyy-MM-dd HH:mm:ss"
     * @return the iso8601 DateFormatter
     *
     */
    public static DateFormatter getISO8601NoZone() {
        if (m_iso8601NoZone == null) {
            m_iso8601NoZone = new DateFormatter(ISO8601_NOZONE);
        }
        return m_iso8601NoZone;
    }

    /**
     * Get the filename DateFormatter; "yyyyMMdd_HHmmss"
     * 
     * @return the filename DateFormatter
     *
     */
    public static DateFormatter getFileName() {
        if (m_fileName == null) {
            m_fileName = new DateFormatter(FILENAME);
        }
        return m_fileName;
    }
}
