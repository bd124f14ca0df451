/*
 * Reads and writes ints, shorts, longs, 24 bit ints, floats and doubles at an index of a byte
 * array with the least significant byte at the lowest index. Floats and doubles go through their
 * int or long bit patterns, and strings are handed to BigEndian. Every method is static and keeps
 * no state, so the caller gives the index on each call and nothing advances it. No method checks
 * the index against the array length, so a value running past the end throws
 * ArrayIndexOutOfBoundsException.
 */
package ca.syberia.util;

/**
 * A simple static class used to read/write data to a buffer.
 * All data is converted to/from Little Endian format, least significant byte first.
 *
 * @see BigEndian
 */

public class LittleEndian
{
    public static int readInt(byte[] buffer, int index)
    {
        // Each byte is masked with 0xff before shifting so that a negative byte's sign bits do not
        // spill over the higher bytes; bytes 0x01, 0x00, 0x00, 0x80 read as 0x80000001.
        int value = ((buffer[index + 3] & 0xff) << 24) |
            ((buffer[index + 2] & 0xff) << 16) |
            ((buffer[index + 1] & 0xff) << 8 ) |
            ( buffer[index + 0] & 0xff);
        return value;
    }

    public static long readUInt(byte[] buffer, int index)
    {
        // Masking the widened int with 0xffffffffL drops its sign extension, so bytes ff ff ff ff
        // read as 4294967295 rather than -1.
        return (long) readInt(buffer, index) & 0xffffffffL;
    }

    public static void writeInt(byte[] buffer, int index, int value)
    {
        // The top byte goes to index + 3, mirroring readInt, so readInt at the same index returns
        // the value written.
        buffer[index + 3] = (byte) ((value >> 24) & 0xff);
        buffer[index + 2] = (byte) ((value >> 16) & 0xff);
        buffer[index + 1] = (byte) ((value >> 8) & 0xff);
        buffer[index + 0] = (byte) (value & 0xff);
    }

    public static short readShort(byte[] buffer, int index)
    {
        int value = ((buffer[index + 1] & 0xff) << 8 ) |
                     ( buffer[index + 0] & 0xff);
        // The cast keeps the sign of the high byte: bytes ff ff give 0xffff, which becomes -1.
        return (short) value;
    }

    public static int readUShort(byte[] buffer, int index)
    {
        // The 0xffff mask undoes readShort's sign, so -1 becomes 65535.
        return readShort(buffer, index) & 0xffff;
    }

    public static void writeShort(byte[] buffer, int index, short value)
    {
        buffer[index + 1] = (byte) ((value >> 8) & 0xff);
        buffer[index + 0] = (byte) (value & 0xff);
    }

    public static long readLong(byte[] buffer, int index)
    {
        // Each byte is widened to long before the mask and shift, because an int shift uses only
        // the low five bits of its distance and would put the byte for << 56 at << 24.
        long value = (((long)buffer[index + 7] & 0xff) << 56) |
            (((long)buffer[index + 6] & 0xff) << 48) |
            (((long)buffer[index + 5] & 0xff) << 40) |
            (((long)buffer[index + 4] & 0xff) << 32) |
            (((long)buffer[index + 3] & 0xff) << 24) |
            (((long)buffer[index + 2] & 0xff) << 16) |
            (((long)buffer[index + 1] & 0xff) << 8 ) |
            ((long) buffer[index + 0] & 0xff);
        return value;
    }

    public static void writeLong(byte[] buffer, int index, long value)
    {
        buffer[index + 7] = (byte)((value >> 56) & 0xff);
        buffer[index + 6] = (byte)((value >> 48) & 0xff);
        buffer[index + 5] = (byte)((value >> 40) & 0xff);
        buffer[index + 4] = (byte)((value >> 32) & 0xff);
        buffer[index + 3] = (byte)((value >> 24) & 0xff);
        buffer[index + 2] = (byte)((value >> 16) & 0xff);
        buffer[index + 1] = (byte)((value >> 8) & 0xff);
        buffer[index + 0] = (byte)(value & 0xff);
    }

    public static int readInt24(byte[] buffer, int index)
    {
        // The last byte is the most significant one; it is left unmasked so its sign spreads
        // over the top eight bits, as BigEndian.readInt24 does.
        int value = (buffer[index + 2] << 16) |
                    ((buffer[index + 1] & 0xff) << 8 ) |
                    ( buffer[index + 0] & 0xff);
        return value;
    }

    public static void writeInt24(byte[] buffer, int index, int value)
    {
        // Only the low 24 bits are kept; readInt24 rebuilds the sign from bit 23, so values from
        // -8388608 to 8388607 survive the round trip.
        buffer[index + 2] = (byte) ((value >> 16) & 0xff);
        buffer[index + 1] = (byte) ((value >> 8) & 0xff);
        buffer[index + 0] = (byte) (value & 0xff);
    }

    public static float readFloat(byte[] buffer, int index)
    {
        // The four bytes are taken as the float's IEEE 754 bit pattern, so writeFloat then
        // readFloat at one index gives the same number back.
        return Float.intBitsToFloat(readInt(buffer, index));
    }

    public static void writeFloat(byte[] buffer, int index, float num)
    {
        writeInt(buffer, index, Float.floatToIntBits(num));
    }

    public static double readDouble(byte[] buffer, int index)
    {
        return Double.longBitsToDouble(readLong(buffer, index));
    }

    public static void writeDouble(byte[] buffer, int index, double num)
    {
        writeLong(buffer, index, Double.doubleToLongBits(num));
    }

    /**
     * Strings have no byte order: the field is read as BigEndian reads it.
     */
    public static String readString(byte[] buffer, int index, int fieldLen)
    {
        return BigEndian.readString(buffer, index, fieldLen);
    }

    /**
     * Strings have no byte order: the field is written as BigEndian writes it.
     */
    public static void writeString(byte[] buffer, int index, String str, int len)
    {
        BigEndian.writeString(buffer, index, str, len);
    }
}
