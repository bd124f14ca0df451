/*
 * Builds SEED output in memory: fixed-width fields are padded or zero-filled text, variable fields
 * end with ~, and a time is written as date, comma and time of day. Text writes go through one
 * private method that turns the text into bytes and rewraps failures with the field type.
 * IOException is turned into the unchecked SeedWriterException, so callers need not handle it.
 * writeStream appends a whole per-record stream.
 */
package ca.syberia.miniSeed;

import ca.syberia.util.Format;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SeedOutputStream extends ByteArrayOutputStream implements ca.syberia.miniSeed.SeedConstants {
  public SeedOutputStream() {
    // Starts with room for one 4096-byte default record; the buffer grows past that as needed.
    super(defaultRecordLength);
  }

  public SeedOutputStream(int size) {
    super(size);
  }

  public String removeUnderscores(String aString) {
    if (aString == null) {
      return "";
    }
    return aString.replace('_', '.');
  }

  /**
   * Example: "bh1" becomes "BH_"; any character outside A to Z after upper-casing, digits
   * included, becomes an underscore.
   */
  public String makeUpperCaseAndReplaceNonLettersWithUnderScore(String aString) {
    if (aString == null) {
      return "";
    }
    String upperCase = aString.toUpperCase();
    String result = "";
    for (int i = 0; i < upperCase.length(); i++) {
      char current = upperCase.charAt(i);
      char valid = current >= 'A' && current <= 'Z' ? current : '_';
      result = new StringBuffer().append(result).append(valid).toString();
    }
    return result;
  }

  public void writeVariableStringMaxLength(String aString, int length) {
    if (aString == null) {
      aString = "";
    }

    // Longer text is cut to length characters before the ~ is added, so the field holds at most
    // length characters plus the terminator.
    writeString(aString.substring(0, Math.min(length, aString.length())));
  }

  public void writeVariableStringLengthAtleastOneCharacterLongWithMaxLength(String aString, int length) {
    if (aString == null) {
      aString = "";
    }
    if (aString.length() == 0) {
      // A null or empty value is written as "Z", so the field never holds only the terminator.
      aString = "Z";
    }
    writeVariableStringMaxLength(aString, length);
  }

  public void writeString(String aString) {
    if (aString == null) {
      aString = "";
    }
    // The ~ ends a variable-length field; SeedInputStream.readString reads up to it and drops it.
    String variableLengthString = new StringBuffer().append(aString).append("~").toString();
    writeString(variableLengthString, "int");
  }

  public void writeString(String aString, int length) {
    if (aString == null) {
      aString = "";
    }
    // Pads to exactly length characters, left-justified; longer text is rejected by formatString.
    writeString(formatString(aString, length), "int");
  }

  public void writeInteger(int anInt, int length) {
    String aString = formatInteger(anInt, length);
    writeString(aString, "int");
  }

  public void writeDouble(double aDouble, int length, int lengthAfterDecimal) {
    String aString = formatDouble(aDouble, length, lengthAfterDecimal);
    writeString(aString, "double");
  }

  public void writeExponentDouble(double aDouble, int length, int lengthAfterDecimal) {
    String aString = formatExponentDouble(aDouble, length, lengthAfterDecimal, false);
    writeString(aString, "exponent double");
  }

  public void writeExponentDouble(double aDouble, int length, int lengthAfterDecimal, boolean forcePlus) {
    String aString = formatExponentDouble(aDouble, length, lengthAfterDecimal, forcePlus);
    writeString(aString, "exponent double");
  }

  public void writeTime(double time) {
    SeedDateTimeFormat dateConverter = SeedDateTimeFormat.getSeedDateFormat();
    SeedDateTimeFormat timeConverter = SeedDateTimeFormat.getTimeFormat();
    // Writes date, comma and time of day with its tenth-of-millisecond digit, then ~, as in
    // "2001,032,12:00:00.0000~", which SeedInputStream.readTime reads back.
    writeString(new StringBuffer().append(dateConverter.format(time)).append(",")
        .append(timeConverter.format(time)).toString());
  }

  public void writeStream(SeedOutputStream stream) {
    try {
      stream.writeTo(this);
    } catch (IOException e) {
      throw new SeedWriterException(new StringBuffer().append("Got a exception: ").append(e).append(
          " while writing a seed output stream").append(" exception had message: ").append(e.getMessage()).toString());
    }
  }

  public void flush() {
    try {
      super.flush();
    } catch (IOException e) {
      throw new SeedWriterException(new StringBuffer().append("Got a exception: ").append(e).append(
          " while flushing a seed output stream").append(" exception had message: ").append(e.getMessage()).toString());
    }
  }

  public void write(byte[] bytes) {
    // Null or empty input writes nothing.
    if (bytes == null || bytes.length == 0) {
      return;
    }
    try {
      super.write(bytes);
    } catch (IOException e) {
      throw new SeedWriterException(new StringBuffer().append("Got a exception: ").append(e).append(
          " while writing out the data bytes").append(" exception had message: ").append(e.getMessage()).toString());
    }
  }

  public void padStreamTo(int length) {
    if (size() < length) {
      // Fills the gap up to length with a blank fixed-width field; a stream that long or longer is
      // left as it is.
      writeString("", length - size());
    }
  }

  public void skip(int length) {
    // Moves the write position forward by length bytes without writing those bytes, so size() and
    // later writes start after the gap.
    count += length;
  }

  private void writeString(String aString, String type) {
    try {
      write(aString.getBytes());
    } catch (SeedWriterException e) {
      // Rewraps the error with the field type and text, so the message shows which value failed.
      throw new SeedWriterException(new StringBuffer().append("Got a exception: ").append(e).append(" while writing ")
          .append(type).append(" : ").append(aString).append(" exception had message: ").append(e.getMessage())
          .toString());

    }
  }

  public String formatString(String aString, int length) {
    // Over-long text is rejected, where writeVariableStringMaxLength cuts it instead.
    if (aString.length() > length) {
      throw new SeedWriterException(new StringBuffer().append("String: ").append(aString).append(" is longer than: ")
          .append(length).toString());
    }
    Format format = new Format(new StringBuffer().append("%-").append(length).append("s").toString());
    return format.form(aString);
  }

  public String formatInteger(int value, int length) {
    // Builds a pattern such as %04d for length 4; a result wider than length, such as a number
    // with too many digits, is rejected.
    Format format = new Format(new StringBuffer().append("%0").append(length).append("d").toString());
    String aString = format.form(value);
    if (aString.length() > length) {
      throw new SeedWriterException(new StringBuffer().append("Integer: ").append(value).append(" is longer than: ")
          .append(length).toString());
    }
    return aString;
  }

  public String formatDouble(double value, int length, int lengthAfterDecimal) {
    // Builds a pattern such as %08.3f for length 8 and 3 decimals; the width check rejects values
    // needing more characters.
    Format format = new Format(new StringBuffer().append("%0").append(length).append(".").append(lengthAfterDecimal)
        .append("f").toString());
    String aString = format.form(value);
    if (aString.length() > length) {
      throw new SeedWriterException(new StringBuffer().append("Double: ").append(value).append(" is longer than: ")
          .append(length).toString());
    }
    return aString;
  }

  public String formatExponentDouble(double value, int length, int lengthAfterDecimal, boolean forcePlus) {
    // forcePlus adds a + to the pattern so that positive values carry a sign.
    String start = forcePlus ? "%+" : "%";
    Format format = new Format(new StringBuffer().append(start).append(length).append(".").append(lengthAfterDecimal)
        .append("E").toString());
    return format.form(value);
  }
}
