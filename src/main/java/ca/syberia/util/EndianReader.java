package ca.syberia.util;

/**
 * EndianReader defines an interface that allows reading binary-ASCII data from bytes-streams
 * and other types of sources such as socket sources and files.
 */
public interface EndianReader
{
    public static final int BYTE_SIZE = 1;
    public static final int SHORT_SIZE = 2;
    public static final int INT_SIZE = 4;
    public static final int INT24_SIZE = 3;
    public static final int LONG_SIZE = 8;
    public static final int FLOAT_SIZE = 4;
    public static final int DOUBLE_SIZE = 8;

    /**
     * Gets the offset of this reader
     *
     * @return the offset of this reader
     */
    public int getOffset();

    /**
     * Sets the offset of this reader
     *
     * @param offset the offset of this reader
     */
    public void setOffset(int offset);

    /**
     * Read the bytes of data and return the number of bytes read.
     *
     * @param buffer a buffer in which to store the bytes.
     * @return the number of bytes read
     */
    public int read(byte[] buffer);

    /**
     * Read a defined number of bytes and store to a buffer starting at an offset.
     *
     * @param buffer a buffer to store the binary-ASCII data.
     * @param offset the destination offset.
     * @param length the number of bytes to read.
     * @return the number of bytes actually read.
     */
    public int read(byte[] buffer, int offset, int length);

    /**
     * Read a 4-byte integer
     *
     * @return a 4-byte integer
     */
    public int readInt();

    /**
     * Read an unsigned 4-byte integer
     *
     * @return an unsigned 4-byte integer as a long
     */
    public long readUInt();

    /**
     * Read 1-byte
     *
     * @return a 1-byte
     */
    public byte readByte();

    /**
     * Read an unsigned byte.  An unsigned byte is value between 0 .. 255
     *
     * @return an unsigned byte
     */
    public short readUByte();

    /**
     * Read a 2-byte short.
     *
     * @return a 2-byte short.
     */
    public short readShort();

    /**
     * Read an unsigned short.  An unsigned short is in the range 0 .. 65535
     *
     * @return an unsigned short
     */
    public int readUShort();

    /**
     * Read a 8-byte long.
     *
     * @return an 8-byte long.
     */
    public long readLong();

    /**
     * Read a 3-byte integer.
     *
     * @return a 3-byte integer.
     */
    public int readInt24();

    /**
     * Read a 4-byte float.
     *
     * @return a 4-byte float.
     */
    public float readFloat();

    /**
     * Read an 8-byte double.
     *
     * @return an 8-byte double.
     */
    public double readDouble();

    /**
     * Read a string.
     *
     * @param length the maximum-length of the string
     * @return the string representation.
     */
    public String readString(int length);
}
