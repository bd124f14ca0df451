/*
 * Checks that the big- and little-endian writers, readers and static helpers agree on each number
 * width, on fixed-size string fields, and on offsets into arrays and ByteArray views. It also
 * covers LittleEndianDataInput over a stream, the 16-bit Float16 format, DataBuffer's read of a
 * whole stream, ByteArrayHelper's hex and padding helpers, and ByteArray equality. writeAll and
 * assertReadsAll share one field layout of LENGTH bytes, so the two must change together.
 */
package ca.syberia.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashSet;

import org.junit.Test;

public class EndianTest
{
    /**
     * Bytes written by writeAll: an int, a short, a long, a 24-bit int, a float, a double, a byte
     * and a 6-byte string field, 36 in all.
     */
    private static final int LENGTH = 4 + 2 + 8 + 3 + 4 + 8 + 1 + 6;

    private static void writeAll(EndianWriter writer)
    {
        writer.writeInt(-123456789);
        writer.writeShort((short) -2);
        writer.writeLong(0x0102030405060708L);
        writer.writeInt24(-2);
        writer.writeFloat(1.5f);
        writer.writeDouble(-2.25);
        writer.writeByte((byte) 0xF0);
        // Only five characters are stored, as the read shows, because the 6-byte field keeps one
        // byte for the terminator.
        writer.writeString("ABCDEFG", 6);
    }

    private static void assertReadsAll(EndianReader reader, int start)
    {
        assertEquals(-123456789, reader.readInt());
        assertEquals(-2, reader.readShort());
        assertEquals(0x0102030405060708L, reader.readLong());
        assertEquals(-2, reader.readInt24());
        assertEquals(1.5f, reader.readFloat(), 0.0f);
        assertEquals(-2.25, reader.readDouble(), 0.0);
        assertEquals(0xF0, reader.readUByte());
        assertEquals("ABCDE", reader.readString(6));
        // Offsets count from where each reader starts: the BigEndianReader on a view that begins
        // at byte 2 counts from 0, while the LittleEndianReader on the raw array counts from 2.
        assertEquals(start + LENGTH, reader.getOffset());
    }

    @Test
    public void writersAndReadersOfBothByteOrdersAgree()
    {
        // Two spare bytes at the front check that the writers honour their start offset.
        byte[] big = new byte[LENGTH + 2];
        byte[] little = new byte[LENGTH + 2];
        writeAll(new BigEndianWriter(big, 2));
        writeAll(new LittleEndianWriter(little, 2));

        assertReadsAll(new BigEndianReader(new ByteArray(big, 2, LENGTH)), 0);
        assertReadsAll(new LittleEndianReader(little, 2), 2);

        // each number's bytes come in the reverse order
        for (int i = 0; i < 4; i++)
            assertEquals(big[2 + i], little[2 + 3 - i]);
        // The long starts at 2 + 4 + 2 = 8 bytes into the array.
        for (int i = 0; i < 8; i++)
            assertEquals(big[8 + i], little[8 + 7 - i]);
    }

    @Test
    public void readersOfTheSameBytesSeeReversedValues()
    {
        byte[] bytes = { 0, (byte) 0x80, 0x01, 0x02, 0x03, (byte) 0xFF };
        EndianReader big = new BigEndianReader(new ByteArray(bytes, 1, 5));
        EndianReader little = new LittleEndianReader(bytes, 1);

        // The bytes 80 01 02 03 read as 0x80010203 big-endian and as 0x03020180 little-endian; the
        // result is a long, so the top bit doesn't make it negative.
        assertEquals(0x80010203L, big.readUInt());
        assertEquals(0x03020180L, little.readUInt());
        assertEquals(0xFF, big.readUByte());
        assertEquals(0xFF, little.readUByte());
        // The big reader counts from its view at byte 1 and the little reader from the raw array,
        // so both rewind to the same 0x80 byte.
        big.setOffset(0);
        little.setOffset(1);
        assertEquals(0x8001, big.readUShort());
        assertEquals(0x0180, little.readUShort());
        big.setOffset(0);
        // The same two bytes read as a signed short give a negative value.
        assertEquals((short) 0x8001, big.readShort());
    }

    @Test
    public void stringsStopAtTheFieldAndKeepRoomForTheTerminator()
    {
        byte[] buffer = { 9, 9, 9, 9, 9 };
        // A 4-byte field takes 3 characters plus a zero terminator, and the fifth byte is left
        // untouched.
        BigEndian.writeString(buffer, 0, "ABCDE", 4);
        assertArrayEquals(new byte[] { 'A', 'B', 'C', 0, 9 }, buffer);

        byte[] bytes = { 9, 9, 9, 9, 9, 9 };
        ByteArray field = new ByteArray(bytes, 1, 4);
        BigEndian.writeString(field, 0, "ABCDE", 4);
        assertArrayEquals(new byte[] { 9, 'A', 'B', 'C', 0, 9 }, bytes);
        assertEquals("ABC", BigEndian.readString(field, 0, 4));
        LittleEndian.writeString(buffer, 0, "XY", 4);
        assertEquals("XY", LittleEndian.readString(buffer, 0, 4));

        try {
            // Index 4 lies past the 4-byte view even though the array behind it is longer.
            field.get(4);
            fail("read past the ByteArray");
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    @Test
    public void littleEndianDataInputReadsNumbersLeastSignificantByteFirst() throws IOException
    {
        byte[] bytes = new byte[2 + 4 + 8 + 4 + 8];
        LittleEndianWriter writer = new LittleEndianWriter(bytes);
        writer.writeShort((short) -3);
        writer.writeInt(70000);
        writer.writeLong(-5L);
        writer.writeFloat(0.25f);
        writer.writeDouble(1e10);
        LittleEndianDataInput in = new LittleEndianDataInput(new DataInputStream(new ByteArrayInputStream(bytes)));

        // -3 read as an unsigned short is 0xFFFD.
        assertEquals(0xFFFD, in.readUnsignedShort());
        assertEquals(70000, in.readInt());
        assertEquals(-5L, in.readLong());
        assertEquals(0.25f, in.readFloat(), 0.0f);
        assertEquals(1e10, in.readDouble(), 0.0);
    }

    @Test
    public void float16KeepsNineBitsOfMantissa()
    {
        assertEquals(1.5f, Float16.makeFloat16(Float16.floatToBits(1.5f)).floatValue(), 0.0f);
        assertEquals(-1000.0f, new Float16(-1000.0f).floatValue(), 0.0f);
        assertEquals(0.0f, Float16.bitsToFloat(Float16.floatToBits(0.0f)), 0.0f);
        // 1 + 1/1024 rounds to 1 + 1/512
        assertEquals(1.0f + 1.0f / 512, new Float16(1.0f + 1.0f / 1024).floatValue(), 0.0f);
        byte[] bytes = new byte[2];
        BigEndian.writeShort(bytes, 0, (short) Float16.floatToBits(3.0f));
        // Float16 bits stored big-endian read back as 3.0.
        assertEquals(3.0, BigEndian.readFloat16(bytes, 0), 0.0);
    }

    @Test
    public void dataBufferReadsAWholeStream() throws IOException
    {
        byte[] bytes = new byte[3000];
        bytes[2999] = 7;
        // A length of 0 makes DataBuffer read until the stream ends, here 3000 bytes.
        DataBuffer unknownLength = new DataBuffer(new ByteArrayInputStream(bytes), 0);
        assertEquals(3000, unknownLength.getLength());
        assertEquals(7, unknownLength.getByteArray().get(2999));

        try {
            // Asking for more bytes than the stream holds throws IOException giving how many were
            // read.
            new DataBuffer(new ByteArrayInputStream(bytes), 3001);
            fail("a short stream was taken");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Read 3000 of 3001"));
        }
    }

    @Test
    public void byteArrayHelperConvertsHexAndPads()
    {
        byte[] bytes = ByteArrayHelper.hexToBytes("ff0a10");
        assertArrayEquals(new byte[] { (byte) 0xFF, 0x0A, 0x10 }, bytes);
        // Leading zero bytes are kept.
        assertArrayEquals(new byte[] { 0, 0, 0x0A }, ByteArrayHelper.hexToBytes("00000a"));
        assertArrayEquals(new byte[] { 0 }, ByteArrayHelper.hexToBytes("00"));
        // With the flag true, a space follows each byte, the last one included.
        assertEquals("ff 0a 10 ", ByteArrayHelper.byteArrayToHexString(bytes, true));
        // The padding goes in front of the data to reach the requested length.
        assertArrayEquals(new byte[] { ' ', ' ', 1, 2 },
                          ByteArrayHelper.createPaddedArray(4, new byte[] { 1, 2 }, (byte) ' '));
        // Trailing pad bytes are not counted in the length.
        assertEquals(2, ByteArrayHelper.unPaddedLength(new byte[] { 1, 2, 0, 0 }, (byte) 0));
    }

    @Test
    public void equalByteArraysAreOneKeyInAHashSet()
    {
        HashSet set = new HashSet();
        // A view of three bytes at offset 1 equals a plain array of the same three bytes, so
        // equality and hashing follow the contents.
        set.add(new ByteArray(new byte[] { 9, 1, 2, 3 }, 1, 3));
        set.add(new ByteArray(new byte[] { 1, 2, 3 }));

        assertEquals(1, set.size());
    }
}
