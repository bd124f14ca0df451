package ca.syberia.util;

import java.util.Locale;

/**
 * Formats one number or string with a printf-style pattern, as C's printf does,
 * with a '.' as the decimal point whatever the default locale.
 *
 * <PRE>
 *      Format format = new Format("%06.3f");
 *      String text = format.form(5.5); // "05.500"
 * </PRE>
 */
public class Format
{
    private String m_pattern;

    /**
     * @param pattern the printf-style pattern, such as "%-5s", "%03d" or "%+12.4E"
     */
    public Format(String pattern)
    {
        m_pattern = pattern;
    }

    /**
     * @param value the integer to format
     * @return the value formatted with the pattern
     */
    public String form(int value)
    {
        return String.format(Locale.ROOT, m_pattern, new Object[] { Integer.valueOf(value) });
    }

    /**
     * @param value the floating-point value to format
     * @return the value formatted with the pattern
     */
    public String form(double value)
    {
        return String.format(Locale.ROOT, m_pattern, new Object[] { Double.valueOf(value) });
    }

    /**
     * @param value the string to format
     * @return the value formatted with the pattern
     */
    public String form(String value)
    {
        return String.format(Locale.ROOT, m_pattern, new Object[] { value });
    }
}
