package ca.syberia.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

public class StringHelper {

    private StringHelper() {

    }

    /**
     * 
     * @param string
     *            The string that is to be padded if it is too short.
     * @param lengthToPadTo
     * @param charToPadWith
     *            char to use when padding
     * @return String padded to lengthToPadTo
     */
    public static String padToFixedLength(String string, int lengthToPadTo, char charToPadWith) {
        StringBuffer stringIn = new StringBuffer(string);

        if (stringIn.length() < lengthToPadTo) {
            for (int i = stringIn.length(); i < lengthToPadTo; i++) {
                stringIn = stringIn.append(charToPadWith);
            }
        }
        return stringIn.toString();
    }

    /**
     * Performs the same function as padToFixedLength, except prepends padding at start of string.
     * 
     * @param string
     *            The string that is to be padded if it is too short.
     * @param lengthToPadTo
     * @param charToPadWith
     *            char to use when padding
     * @return String padded to lengthToPadTo
     */
    public static String padStartToLength(String string, int lengthToPadTo, char charToPadWith) {
        StringBuffer stringIn = new StringBuffer(string);

        if (stringIn.length() < lengthToPadTo) {
            for (int i = stringIn.length(); i < lengthToPadTo; i++) {
                stringIn.insert(0, charToPadWith);
            }
        }
        return stringIn.toString();
    }

    /**
     * If the original string is longer than the desired length, the returned string is the original
     * string truncated to the desired length, otherwise it is padded at the start with spaces
     * using <code>padStartToLength</code>.
     * 
     * @param s
     * @param length
     * @return the original string truncated or padded to the correct length
     */
    public static String toFixedLength(String s, int length) {
        String fixed = s;
        if (fixed.length() > length) {
            fixed = s.substring(0, length);
        } else {
            fixed = padStartToLength(fixed, length, ' ');
        }
        return fixed;
    }

    /**
     * 
     * @param string1
     * @param string2
     * @return length of longer string
     */
    public static int getLonger(String string1, String string2) {
        return Math.max(string1.length(), string2.length());
    }

    /**
     * 
     * @param strings
     *            list of strings
     * @return length of longest string
     */
    public static int getLongest(List strings) {
        Iterator iter = strings.iterator();
        int maxSize = 0;
        while (iter.hasNext()) {
            String string = (String)iter.next();
            if (string.length() > maxSize) {
                maxSize = string.length();
            }

        }
        return maxSize;
    }

    public static String stringRepeatingChar(char charIn, int num) {
        StringBuffer repeatingString = new StringBuffer();
        for (int i = 0; i < num; i++) {
            repeatingString.append(charIn);
        }
        return repeatingString.toString();
    }

    /**
     * returns a String representation of the number in "real" scientific notation,
     * formatted to the number of decimal places specified by <code>decimals</code>
     * 
     * @param d
     * @param decimals
     *            the number of digits to display after the decimal point
     * @return e.g "2.52E08"
     */
    public static String expFormat(double d, int decimals) {
        String pattern = padToFixedLength("0.", decimals + 2, '0') + "E00";
        NumberFormat nf = NumberFormat.getInstance();
        if (nf instanceof DecimalFormat) {
            ((DecimalFormat)nf).applyPattern(pattern);
        }
        String s = nf.format(d);
        if (Math.abs(d) >= 1) {
            s += " ";
        }
        return nf.format(d);

    }

    /**
     * Similar function to expFormat, except this will ensure the string is at least numChars long
     * 
     * @param d
     * @param numChars
     *            the number of characters to pad the number to
     * @param decimals
     *            the number of digits to display after the decimal point
     * @return e.g " 2.52E08"
     */
    public static String expFixedFormat(double d, int numChars, int decimals) {
        String s = expFormat(d, decimals);
        s = padStartToLength(s, numChars, ' ');
        return s;
    }

    /**
     * returns a String representation of the number in floating point representation,
     * formatted to the number of decimal places specified by <code>decimals</code>
     * 
     * @param d
     * @param decimals
     *            the number of digits to display after the decimal point
     * @return e.g " 0.000135"
     */
    public static String floatFormat(double d, int decimals) {
        String pattern = padToFixedLength("0.", decimals + 2, '0');
        pattern = " " + pattern + ";-" + pattern; // the leading space leaves room for the "-" sign
        NumberFormat nf = NumberFormat.getInstance();
        if (nf instanceof DecimalFormat) {
            ((DecimalFormat)nf).applyPattern(pattern);
        }
        String s = nf.format(d);
        if (d < 1) {
            s += " ";
        }
        return nf.format(d);

    }

    /**
     * Similar function to floatFormat, except this ensures the string is at least numChars long
     * 
     * @param d
     * @param numChars
     *            the number of characters to pad the number to
     * @param decimals
     *            the number of digits to display after the decimal point
     * @return e.g "  0.000135"
     */
    public static String floatFixedFormat(double d, int numChars, int decimals) {
        String s = floatFormat(d, decimals);
        s = padStartToLength(s, numChars, ' ');
        return s;
    }

    /**
     * 
     * @param d
     * @param numSigFigs
     * @return one of:
     *         if 1 <= abs(d) < 10: floating point with numSigFigs-1 decimals, followed by 5 spaces
     *         if 0.1 <= abs(d) < 1 or d == 0: floating point with numSigFigs decimals, followed by 4 spaces
     *         otherwise: scientific notation with numSigFigs-1 decimals
     */
    public static String sigFigsFormat(double d, int numSigFigs) {
        double absVal = Math.abs(d);
        String s;
        if (absVal < 10 && absVal >= 1) { // number is in pure floating point form
            s = floatFormat(d, numSigFigs - 1);
            s += "     ";
        } else if ((absVal < 1 && absVal >= 0.1) || absVal == 0) {
            // leading digit is zero, so one more decimal is needed for the same significant figures
            s = floatFormat(d, numSigFigs);
            s += "    ";
        } else { // number is in "real" scientific notation
            s = expFormat(d, numSigFigs - 1);
        }
        return s;
    }

}
