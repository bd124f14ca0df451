/*
 * Formats and parses SEED times held as seconds since the epoch, in GMT, with subclasses supplying
 * the pattern and any precision finer than a millisecond. format rounds to a tenth of a
 * millisecond, renders the Date with the pattern and appends the extra digit; parseToDouble strips
 * the text to what the pattern accepts and adds back the finer fraction.
 */
package ca.syberia.miniSeed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class SeedDateTimeFormat extends SimpleDateFormat {
  private static final String TIME_ZONE = "GMT";
  private static SeedDateTimeFormat seedDateFormat = null;
  private static SeedDateTimeFormat timeFormat = null;

  public SeedDateTimeFormat() {
    // The pattern comes from an overridable method; subclasses keep it in a static field, so it is
    // set before their own fields are initialized.
    super("");
    applyPattern(getSeedlinkFormat());
    setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
  }

  public static SeedDateTimeFormat getSeedDateFormat() {
    if (seedDateFormat == null) {
      seedDateFormat = new SeedDateFormat();
    }
    return seedDateFormat;
  }

  public static SeedDateTimeFormat getTimeFormat() {
    if (timeFormat == null) {
      timeFormat = new SeedTimeFormat();
    }
    return timeFormat;
  }

  protected abstract String getSeedlinkFormat();

  protected Date getDateTime(double secs) {
    // Casting truncates toward zero, so for a negative time with a sub-millisecond part the Date
    // is moved one millisecond earlier.
    Date aDate = new Date((long) (secs * 1000));
    if (secs > 0) {
      return aDate;
    }
    if (hasMoreAccuracy(secs)) {
      aDate.setTime(aDate.getTime() - 1);
    }
    return aDate;
  }

  protected boolean hasMoreAccuracy(double secs) {
    return !getTenthOfMillisecond(secs).equals("0");
  }

  protected String getTenthOfMillisecond(double secs) {
    long secsTimes10000 = (long) (secs * 10000);
    int lastDigit = (int) (secsTimes10000 % 10l);

    if (secs > 0 || lastDigit == 0) {
      return Integer.toString(lastDigit);
    }

    // For negative times the remainder is negative, so a last digit of -3 becomes 7.
    return Integer.toString(10 + lastDigit);
  }

  protected String getTimeZoneInfo() {
    return "";
  }

  protected String getTimeZoneAsString() {
    return getTimeZone().getID();
  }

  protected String getMoreAccuracy(double secs) {
    return "";
  }

  protected String stripParseString(String stringToParse) {
    return stringToParse;
  }

  protected double provideMoreAccuracy(String stringToParse) {
    return 0;
  }

  public String format(double secs) {
    if (secs > 0) {
      // Adding half a tenth of a millisecond rounds to that digit instead of truncating.
      secs += 0.00005; // fudge factor!!!
    } else {
      secs -= 0.00005;
    }
    return new StringBuffer().append(format(getDateTime(secs))).append(getMoreAccuracy(secs))
        .append(getTimeZoneInfo()).toString();
  }

  public double parseToDouble(String stringToParse) throws ParseException {
    Date aDate = parse(stripParseString(stringToParse));

    double aTime = aDate.getTime() / 1000.0;
    double moreAccuracy = provideMoreAccuracy(stringToParse);
    return aTime + moreAccuracy;
  }
}
