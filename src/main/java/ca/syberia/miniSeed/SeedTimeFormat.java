/*
 * Time-of-day half of a SEED time, in GMT, with four fractional second digits where the pattern
 * covers three. Parsing replaces any fraction with .000 so the pattern matches, and
 * provideMoreAccuracy adds the real fraction back. Formatting appends a tenth-of-millisecond
 * digit: 3661.25 seconds becomes 3661.25005 after rounding and prints as 01:01:01.250, then the 0
 * digit, giving 01:01:01.2500.
 */
package ca.syberia.miniSeed;

public class SeedTimeFormat extends SeedDateTimeFormat {
  private static String FORMAT = "HH:mm:ss.SSS";

  public String getSeedlinkFormat() {
    return FORMAT;
  }

  protected String getDecimalSeparator() {
    return ".";
  }

  protected int getIndexOfDecimalPoint(String stringToParse) {
    return stringToParse.lastIndexOf(getDecimalSeparator());
  }

  protected String stripParseString(String stringToParse) {
    // need a least milliseconds
    int indexOfDecimalPoint = getIndexOfDecimalPoint(stringToParse);
    if (indexOfDecimalPoint == -1) {
      // no decimal point so add it!
      for (int i = stringToParse.length() - 1; i >= 0; i--) {
        try {
          String number = stringToParse.substring(i, i + 1);
          Integer.parseInt(number);
          return new StringBuffer().append(stringToParse.substring(0, i + 1)).append(getDecimalSeparator()).append(
              "000").toString();
        } catch (NumberFormatException e) {
          continue;
        }
      }
      // all else fails just stick on the decimal point and trailing zeros
      return new StringBuffer().append(stringToParse).append(getDecimalSeparator()).append("000").toString();
    }
    return new StringBuffer().append(stringToParse.substring(0, indexOfDecimalPoint)).append(getDecimalSeparator())
        .append("000").toString();
  }

  protected boolean noDecimalPoint() {
    return false;
  }

  protected double provideMoreAccuracy(String stringToParse) {
    int indexOfDecimalPoint = getIndexOfDecimalPoint(stringToParse);

    if (indexOfDecimalPoint == -1) {
      return 0;
    }
    int moveForDecimalPoint = noDecimalPoint() ? 0 : 1; // It is assume all
    // Seed format
    // uses decimal
    // point
    // try the longest fraction of up to 4 digits first
    for (int i = 4; i > 0; i--) {
      try {
        if ((stringToParse.length() - moveForDecimalPoint) < (indexOfDecimalPoint + i)) {
          continue;
        }
        String extraAccuracy = stringToParse.substring(indexOfDecimalPoint + moveForDecimalPoint, indexOfDecimalPoint
            + i + moveForDecimalPoint);
        return Integer.parseInt(extraAccuracy) / Math.pow(10.0, i);
      } catch (NumberFormatException e) {
        // A fraction that fails to parse falls back to a shorter one; if none parses, no fraction
        // is added.
        continue;
      }
    }
    return 0;
  }

  public String getMoreAccuracy(double secs) {
    return getTenthOfMillisecond(secs);
  }
}
