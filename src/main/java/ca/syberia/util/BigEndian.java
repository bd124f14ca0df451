/*
 * Static helpers that pack and unpack integers, floating-point values and zero-terminated strings
 * in big-endian order, most significant byte first. Most readers have a byte-array form and a
 * ByteArray form; the ByteArray form adds the array's offset to the index and calls the byte-array
 * form. Unsigned readers widen the signed result and mask off the sign bits. Float and double
 * values travel as their raw bit patterns through the int and long methods. The byte-array forms
 * do no bounds check of their own, so an index too near the end fails with the usual array
 * exception.
 */
package ca.syberia.util;

import java.util.Arrays;

/**
 * A simple static class used to read/write data to a buffer or ByteArray.
 * All data is converted to/from Big Endian format.
 */

public class BigEndian
{
    public static int readInt(byte[] buffer, int index)
    {
        // Each byte is masked with 0xff before shifting so that a negative byte does not
        // sign-extend over the higher bytes; bytes 0x12 0x34 0x56 0x78 give 0x12345678.
        int value = ((buffer[index + 0] & 0xff) << 24) |
            ((buffer[index + 1] & 0xff) << 16) |
            ((buffer[index + 2] & 0xff) << 8 ) |
            ( buffer[index + 3] & 0xff);
        return value;
    }
    
    public static int readInt(ByteArray array, int index)
	{
		return readInt(array.getArray(), array.getOffset() + index);
	}
	
    public static long readUInt(byte[] buffer, int index)
    {
    	// Masking the widened value keeps all 32 bits as a positive number: bytes FF FF FF FF read
    	// as int -1 but as unsigned 4294967295.
    	return (long) readInt(buffer, index) & 0xffffffffL;
    }

    public static long readUInt(ByteArray array, int index)
    {
        return readUInt(array.getArray(), array.getOffset() + index);
    }

    public static void writeInt(byte[] buffer, int index, int value)
    {
        // Each byte is the value shifted down and masked, the reverse of readInt, so readInt
        // returns the value that was written.
        buffer[index + 0] = (byte) ((value >> 24) & 0xff);
        buffer[index + 1] = (byte) ((value >> 16) & 0xff);
        buffer[index + 2] = (byte) ((value >> 8) & 0xff);
        buffer[index + 3] = (byte) (value & 0xff);
    }

    public static void writeInt(ByteArray array, int index, int value)
    {
        array.set( (byte) ((value >> 24) & 0xff), index + 0);
        array.set( (byte) ((value >> 16) & 0xff), index + 1);
        array.set( (byte) ((value >> 8) & 0xff), index + 2);
        array.set( (byte) (value & 0xff), index + 3);
    }

    public static short readShort(byte[] buffer, int index)
    {
        int value = ((buffer[index + 0] & 0xff) << 8 ) |
                     ( buffer[index + 1] & 0xff);
        // The cast keeps the sign, so bytes 0x80 0x00 give -32768.
        return (short) value;
    }

    public static short readShort(ByteArray array, int index)
    {
        return readShort(array.getArray(), array.getOffset() + index);
    }

    public static int readUShort(byte[] buffer, int index)
    {
    	// Masking to 16 bits drops the sign, so the same bytes 0x80 0x00 give 32768.
    	return readShort(buffer, index) & 0xffff;
    }

    public static int readUShort(ByteArray array, int index)
    {
        return readUShort(array.getArray(), array.getOffset() + index);
    }

    public static void writeShort(byte[] buffer, int index, short value)
    {
        buffer[index + 0] = (byte) ((value >> 8) & 0xff);
        buffer[index + 1] = (byte) (value & 0xff);
    }

    public static void writeShort(ByteArray array, int index, short value)
    {
        array.set( (byte) ((value >> 8) & 0xff), index + 0);
        array.set( (byte) (value & 0xff), index + 1);
    }

    public static long readLong(byte[] buffer, int index)
    {
        // Each byte is cast to long before shifting, because a shift on an int uses only the low
        // five bits of the distance and could not reach bit 56.
        long value = (((long)buffer[index + 0] & 0xff) << 56) |
            (((long)buffer[index + 1] & 0xff) << 48) |
            (((long)buffer[index + 2] & 0xff) << 40) |
            (((long)buffer[index + 3] & 0xff) << 32) |
            (((long)buffer[index + 4] & 0xff) << 24) |
            (((long)buffer[index + 5] & 0xff) << 16) |
            (((long)buffer[index + 6] & 0xff) << 8 ) |
            ((long) buffer[index + 7] & 0xff);
        return value;
    }

    public static long readLong(ByteArray array, int index)
	{
		return readLong(array.getArray(), array.getOffset() + index);
	}
	
    public static void writeLong(byte[] buffer, int index, long value)
    {
        buffer[index + 0] = (byte)((value >> 56) & 0xff);
        buffer[index + 1] = (byte)((value >> 48) & 0xff);
        buffer[index + 2] = (byte)((value >> 40) & 0xff);
        buffer[index + 3] = (byte)((value >> 32) & 0xff);
        buffer[index + 4] = (byte)((value >> 24) & 0xff);
        buffer[index + 5] = (byte)((value >> 16) & 0xff);
        buffer[index + 6] = (byte)((value >> 8) & 0xff);
        buffer[index + 7] = (byte)(value & 0xff);
    }

    public static void writeLong(ByteArray array, int index, long value)
    {
        array.set((byte)((value >> 56) & 0xff), index + 0);
        array.set((byte)((value >> 48) & 0xff), index + 1);
        array.set((byte)((value >> 40) & 0xff), index + 2);
        array.set((byte)((value >> 32) & 0xff), index + 3);
        array.set((byte)((value >> 24) & 0xff), index + 4);
        array.set((byte)((value >> 16) & 0xff), index + 5);
        array.set((byte)((value >> 8) & 0xff), index + 6);
        array.set((byte)(value & 0xff), index + 7);
    }

    public static int readInt24(byte[] buffer, int index)
    {
        // Only the first byte is left unmasked, so its sign spreads over the top eight bits: bytes
        // FF FF FE give -2.
        int value = (buffer[index + 0] << 16) | 
                    ((buffer[index + 1] & 0xff) << 8 ) |
                    ( buffer[index + 2] & 0xff);
        return value;
    }
    
    public static int readInt24(ByteArray array, int index)
	{
		return readInt24(array.getArray(), array.getOffset() + index);
	}
	
    public static int readUInt24(byte[] buffer, int index)
    {
    	// Masking to 24 bits removes that sign extension, so bytes FF FF FE give 16777214.
    	return readInt24(buffer, index) & 0xffffff;
    }

    public static int readUInt24(ByteArray array, int index)
    {
        return readUInt24(array.getArray(), array.getOffset() + index);
    }

    public static void writeInt24(byte[] buffer, int index, int value)
    {
        buffer[index + 0] = (byte) ((value >> 16) & 0xff);
        buffer[index + 1] = (byte) ((value >> 8) & 0xff);
        buffer[index + 2] = (byte) (value & 0xff);
    }

    public static void writeInt24(ByteArray array, int index, int value)
    {
        array.set( (byte) ((value >> 16) & 0xff), index + 0);
        array.set( (byte) ((value >> 8) & 0xff), index + 1);
        array.set( (byte) (value & 0xff), index + 2);
    }

    public static float readFloat(byte[] buffer, int index) {
      // The four bytes are read as a big-endian int and taken as IEEE 754 single-precision bits,
      // the reverse of writeFloat.
      final int bits = readInt(buffer, index);
      return Float.intBitsToFloat(bits);
    }
    
    public static float readFloat(ByteArray array, int index)
	{
		return readFloat(array.getArray(), array.getOffset() + index);
	}
	
    public static void writeFloat(byte[] buffer, int index, float num){
      final int asInt = Float.floatToIntBits(num);
      writeInt(buffer, index, asInt);
    }
    
    public static void writeFloat(ByteArray array, int index, float num){
        final int asInt = Float.floatToIntBits(num);
        writeInt(array, index, asInt);
    }
    
    public static double readDouble(byte[] buffer, int index) {
        final long bits = readLong(buffer, index);
        return Double.longBitsToDouble(bits);
    }
    
    public static double readDouble(ByteArray array, int index)
	{
		return readDouble(array.getArray(), array.getOffset() + index);
	}
	
    public static void writeDouble(byte[] buffer, int index, double num){
      final long asLong = Double.doubleToLongBits(num);
      writeLong(buffer, index, asLong);
    }
    
    public static void writeDouble(ByteArray array, int index, double num){
        final long asLong = Double.doubleToLongBits(num);
        writeLong(array, index, asLong);
    }
    
    public static double readFloat16(byte[] buffer, int index)
    {
        // The two bytes go to Float16 as an unsigned 16-bit pattern, so the sign bit is not spread
        // across the int.
        return Float16.bitsToFloat(readUShort(buffer, index));
    }
    
    public static double readFloat16(ByteArray array, int index)
	{
		return readFloat16(array.getArray(), array.getOffset() + index);
	}
	
    public static String readString(byte[] buffer, int index, int fieldLen)
    {
        int len = 0;
        // Reading stops at the first zero byte or after fieldLen bytes, whichever comes first, so
        // a field filled to its end needs no terminator.
        while( (len < fieldLen) && (buffer[index + len] != 0) )
            len++;
        // The bytes are decoded with the platform default charset; a field whose first byte is
        // zero gives an empty string.
        if( len > 0)
            return (new String(buffer, index, len) );
        else
            return (new String());
    }
    
    public static String readString(ByteArray array, int index, int fieldLen)
	{
		return readString(array.getArray(), array.getOffset() + index, fieldLen);
	}
	
    public static void writeString(byte[] buffer, int index, String str, int len)
    {
        // One byte of the field is kept for the terminator, so "ABCDE" with len 4 writes "ABC" and
        // then a zero.
        byte[] data = str.getBytes();

        // only write the length that is there or leave room for the null
        int bytesToCopy = Math.min(data.length, len - 1);
        // The zero goes right after the copied bytes, and any later bytes of the field are left
        // unchanged.
        if( bytesToCopy > 0)
            System.arraycopy( data, 0, buffer, index, bytesToCopy);

        // the null terminator
        buffer[index + bytesToCopy] = 0;
    }
    
    public static void writeString(ByteArray array, int index, String str, int len)
	{
		byte[] data = str.getBytes();

		// only write the length that is there or leave room for the null
		int bytesToCopy = Math.min(data.length, len - 1);
		if( bytesToCopy > 0)
			array.set( Arrays.copyOf(data, bytesToCopy), index);

		// the null terminator
		array.set((byte) 0, index + bytesToCopy);
	}
	
}
