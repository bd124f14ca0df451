/*
 * Reads SEED fields from a byte array: strings ended by ~, fixed-width numbers written as text,
 * and times written as year, day of year and time of day.
 */
package ca.syberia.miniSeed;

import java.io.ByteArrayInputStream;
import java.text.ParseException;

public class SeedInputStream extends ByteArrayInputStream {
  public static int oneDayInSeconds = 24 * 60 * 60;

  public SeedInputStream(byte[] bytes) {
    super(bytes);
  }

  public SeedInputStream(byte[] bytes, int offset, int length) {
    super(bytes, offset, length);
  }

  /**
   * Example: "2001,032,12:00:00.0000" parses "2001,032" as midnight GMT, skips the comma at index
   * 8 and adds 43200 seconds for the time of day. An empty string gives 0.
   */
  public static double readTime(String timeString) {
    if (timeString.length() == 0) {
      return 0;
    }
    SeedDateTimeFormat dateFormat = SeedDateTimeFormat.getSeedDateFormat();
    double time = 0;
    try {
      time = dateFormat.parseToDouble(timeString.substring(0, 8));

      if (timeString.length() > 8) {
        SeedDateTimeFormat timeFormat = SeedDateTimeFormat.getTimeFormat();
        time += timeFormat.parseToDouble(timeString.substring(9));
      }
      return time;

    } catch (ParseException e) {
      throw new SeedReaderException(new StringBuffer().append("Cannot parse date/time: ").append(timeString)
          .append(" Got a parse exception: ").append(e.getMessage()).toString());
    }
  }

  /**
   * Collects bytes up to the ~ terminator and drops it; running out of data first raises
   * SeedReaderException.
   */
  public String readString() {
    String aString = "";
    char[] nextChar = new char[1];
    do {
      int next = read();
      if (next == -1) {
        throw new SeedReaderException("The data ends before the ~ that ends the string: " + aString);
      }
      nextChar[0] = (char) next;
      aString = new StringBuffer().append(aString).append(new String(nextChar)).toString();
    } while (nextChar[0] != '~');
    return aString.substring(0, aString.length() - 1);
  }

  public double readTime() {
    return readTime(readString());
  }

  public String readString(int length) {
    byte[] bytes = new byte[length];
    read(bytes, 0, length);
    return new String(bytes);
  }

  public int readInteger(int length) {
    // A blank field reads as 0; other non-numeric text raises NumberFormatException, as in
    // readDouble.
    String aString = readString(length).trim();
    if (aString.length() == 0) {
      return 0;
    }
    return new Integer(aString).intValue();
  }

  public double readDouble(int length) {
    String aString = readString(length).trim();
    if (aString.length() == 0) {
      return 0;
    }
    return new Double(aString).doubleValue();
  }

  public int getPosition() {
    return pos;
  }

}
