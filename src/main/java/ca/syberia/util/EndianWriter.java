/*
 * Declares a sink for fixed-width binary values: raw byte ranges, integers of one to eight bytes,
 * floats, doubles and length-bounded strings, each written at a position set through setOffset.
 */
package ca.syberia.util;

public interface EndianWriter
{
    /**
     * The size constants give the byte width of each value type; INT24_SIZE is three even though
     * writeInt24 takes a full int.
     */
    public static final int BYTE_SIZE = 1;
    public static final int SHORT_SIZE = 2;
    public static final int INT_SIZE = 4;
    public static final int INT24_SIZE = 3;
    public static final int LONG_SIZE = 8;
    public static final int FLOAT_SIZE = 4;
    public static final int DOUBLE_SIZE = 8;

    public void setOffset(int offset);

    /**
     * Write binary data to this writer.
     */
    public void write(byte[] string);

    /**
     * Write a portion of the binary byte-string.
     */
    public void write(byte[] string, int offset, int length);

    public void writeInt(int value);

    public void writeByte(byte value);

    public void writeShort(short value);

    public void writeLong(long value);

    public void writeInt24(int value);

    public void writeFloat(float value);

    public void writeDouble(double value);

    public void writeString(String value, int length);
}
