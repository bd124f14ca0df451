package ca.syberia.util;

/**
 * Implementation of a Big Endian Byte Writer.
 *
 * This class allows for the writing of bytes, ints, shorts, etc. to a buffer of bytes.
 * All writes are written into the byte buffer starting at the current offset. The
 * offset is automatically incremented for every write operation.
 * 
 * @see java.io.DataOutputStream
 * 
 */
public class BigEndianWriter implements EndianWriter {

    private byte[] buffer;
    private int offset;

    /**
     * Creates a BigEndianWriter to write data into the given byte buffer.
     * @param aBuffer the buffer to write data into, starting at an offset of 0.
     */
    public BigEndianWriter(byte[] aBuffer) {
        this(aBuffer, 0);
    }

    /**
     * Creates a BigEndianWriter to write data into the given byte buffer, starting
     * a given offset into that buffer.
     * @param aBuffer the buffer to write data into.
     * @param anOffset the offset into the buffer to start writing data.
     */
    public BigEndianWriter(byte[] aBuffer, int anOffset) {
        buffer = aBuffer;
        offset = anOffset;
    }

    /**
     * Changes the internal offset appending writes to newOffset
     * @param newOffset the new offset from the beginning o the internal buffer.
     */
    public void setOffset(int newOffset){
        this.offset = newOffset;
    }

    public void write(byte[] barray, int start, int bytesToWrite) {
        System.arraycopy(barray, start, buffer, offset, bytesToWrite);
        offset = offset + bytesToWrite;
    }

    public void write(byte[] barray) {
        write(barray, 0, barray.length);
    }

    public void writeInt(int value) {
        BigEndian.writeInt(buffer, offset, value);
        offset += INT_SIZE;
    }
    
    public void writeByte(byte value) {
        buffer[offset] = value;
        offset += BYTE_SIZE;
    }

    public void writeShort(short value) {
        BigEndian.writeShort(buffer, offset, value);
        offset += SHORT_SIZE;
    }
    
    public void writeLong(long value) {
        BigEndian.writeLong(buffer, offset, value);
        offset += LONG_SIZE;
    }
    
    public void writeInt24(int value) {
        BigEndian.writeInt24(buffer, offset, value);
        offset += INT24_SIZE;
    }
    
    public void writeFloat(float value) {
    	BigEndian.writeFloat(buffer, offset, value);
    	offset += FLOAT_SIZE;
    }
    
    public void writeDouble(double value) {
    	BigEndian.writeDouble(buffer, offset, value);
    	offset += DOUBLE_SIZE;
    }

    public void writeString(String str, int len) {
        BigEndian.writeString(buffer, offset, str, len);
        offset += len;
    }
}
