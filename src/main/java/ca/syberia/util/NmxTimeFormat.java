/*
 * Turns a millisecond count into text by repeated division and remainder. Whole days are printed
 * only when nonzero, followed by hours, minutes, seconds and milliseconds, each zero-padded by
 * toDigitString.
 */
package ca.syberia.util;

/**
 * Format Time in days, hours, minutes and secs, as d HH:MM:SS.mmm.
 *
 * <P>
 * Days only appear if time &gt;= 24 hrs.
 */

public class NmxTimeFormat {

    private static final int LENGTH_OF_DAY = 24 * 60 * 60 * 1000;

    private static final int LENGTH_OF_HOUR = 60 * 60 * 1000;

    private static final int LENGTH_OF_MINUTE = 60 * 1000;

    private static final int LENGTH_OF_SECOND = 1000;

    public NmxTimeFormat() {
    }

    /*
     * @parm time - time in milliseconds
     */
    public String format(long time) {
        StringBuffer sb = new StringBuffer();
        boolean started = false;
        long lTmp;

        lTmp = time / LENGTH_OF_DAY;
        time %= LENGTH_OF_DAY;
        if (lTmp > 0) {
            sb.append(lTmp);
            sb.append(" d ");
        }
        // Set unconditionally, so hours, minutes and seconds always print, e.g. 5000 gives
        // 00:00:05.000 and 90061001 gives 1 d 01:01:01.001.
        started = true;

        lTmp = time / LENGTH_OF_HOUR;
        time %= LENGTH_OF_HOUR;
        if (lTmp > 0 || started) {
            sb.append(toDigitString(lTmp, 2));
            sb.append(":");
            started = true;
        }

        lTmp = time / LENGTH_OF_MINUTE;
        time %= LENGTH_OF_MINUTE;
        if (lTmp > 0 || started) {
            sb.append(toDigitString(lTmp, 2));
            sb.append(":");
        }

        lTmp = time / LENGTH_OF_SECOND;
        time %= LENGTH_OF_SECOND;
        if (lTmp > 0 || started) {
            sb.append(toDigitString(lTmp, 2));
            sb.append(".");
            sb.append(toDigitString(time, 3));
        }

        return sb.toString();
    }

    /**
     * Prefixes digits - 1 zeros and keeps the last digits characters, e.g. (7, 3) gives 007 and
     * (45, 2) gives 45; a wider number loses its leading digits.
     */
    private String toDigitString(long lNum, int digits) {
        StringBuffer sb = new StringBuffer();

        if (digits == 2)
            sb.append("0");
        else if (digits == 3)
            sb.append("00");
        else {
            for (int i = 1; i < digits; i++)
                sb.append("0");
        }

        sb.append(lNum);
        int len = sb.length();
        if (len == digits)
            return sb.toString();
        else
            return sb.substring(len - digits, len);
    }
}
