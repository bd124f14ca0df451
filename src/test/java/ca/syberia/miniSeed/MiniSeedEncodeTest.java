/*
 * Tests encoding samples into miniSEED records and reading them back. A long series must split
 * into records of the length asked for, numbered from 1 and timed so that each starts where the
 * one before ends. Records taken straight from EncodeSteim get their header fields set by the
 * test, are written through SeedOutputStream and decoded again. Fractional rates and double
 * samples are checked, and a last test writes bit fields across byte edges of DDLWorkingBuffer.
 */
package ca.syberia.miniSeed;

import static org.junit.Assert.*;

import ca.syberia.miniSeed.blockettes.ComponentId;
import ca.syberia.miniSeed.compression.DDLWorkingBuffer;
import ca.syberia.miniSeed.compression.EncodeSteim;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class MiniSeedEncodeTest
{
    private static int[] samples(int count)
    {
        // The fixed seed 11 repeats the series; every thirteenth sample is a random int shifted
        // right by 4, up to about ±134 million, and the rest run from -30000 to 29999, so some
        // differences need more than 16 bits.
        Random random = new Random(11);
        int[] samples = new int[count];
        for (int i = 0; i < count; i++)
            samples[i] = (i % 13 == 0) ? random.nextInt() >> 4 : random.nextInt(60000) - 30000;
        return samples;
    }

    @Test
    public void manySamplesMakeRecordsOfTheLengthAskedThatFollowEachOther()
    {
        int[] samples = samples(4000);
        byte[] bytes = MiniSeed.encode(samples, 100.0, samples.length, "XX", "ABC", "HHZ", 1700000000.0, 512)
            .toByteArray();

        // 4000 samples take many 512 byte records, and the output must be whole records.
        assertEquals(0, bytes.length % 512);
        int decoded = 0;
        double start = 1700000000.0;
        for (int offset = 0; offset < bytes.length; offset += 512) {
            DataRecord record = MiniSeed.decodeToInt(Arrays.copyOfRange(bytes, offset, offset + 512));
            // Sequence numbers count from 1 in the first record.
            assertEquals(offset / 512 + 1, record.getSequenceNumber());
            assertEquals(start, record.getRecordStartTime(), 0.0001);
            int[] part = record.getIntSamples();
            assertArrayEquals(Arrays.copyOfRange(samples, decoded, decoded + part.length), part);
            decoded += part.length;
            // The next record must start at this one's end time, within 0.1 ms.
            start = record.getRecordEndTime();
        }
        assertEquals(samples.length, decoded);
    }

    @Test
    public void intSamplesEncodeToRecordsThatWriteAndReadBack()
    {
        int[] samples = samples(700);
        EncodeSteim encoder = new EncodeSteim(samples, samples.length, 512);
        encoder.encodeFromInt();

        List records = encoder.getDataRecords();
        int decoded = 0;
        for (int i = 0; i < records.size(); i++) {
            DataRecord record = (DataRecord) records.get(i);
            // The test sets component, rate and start on each record before writing; the start is
            // 1700000000 s plus the samples written so far over 40 per second.
            record.setComponentId(new ComponentId("DEF", "", "BHN", 0, "YY"));
            record.setSampleRateFactor(40);
            record.setRecordStartTime(1700000000.0 + decoded / 40.0);
            SeedOutputStream out = new SeedOutputStream();
            record.write(out);

            DataRecord read = MiniSeed.decodeToInt(out.toByteArray());
            assertEquals(512, out.size());
            assertEquals("BHN", read.getComponentId().getChannel());
            int[] part = read.getIntSamples();
            assertArrayEquals(Arrays.copyOfRange(samples, decoded, decoded + part.length), part);
            decoded += part.length;
        }
        // 700 samples must spread over more than one 512 byte record, or the loop would check only
        // one.
        assertTrue(records.size() > 1);
        assertEquals(samples.length, decoded);
    }

    @Test
    public void fractionalRatesAndSamplesKeepTheirValues()
    {
        double[] rates = { 2.5, 0.1 };
        for (int i = 0; i < rates.length; i++) {
            DataRecord record = MiniSeed.decodeToInt(MiniSeed.encode(new int[] { 1, 2, 3 }, rates[i], 3, "XX", "ABC",
                                                                     "LHZ", 1700000000.0, 512).toByteArray());
            assertEquals(rates[i], record.getSampleRatePerSecond(), 1e-9);
            // The end time is the start plus count over rate: 3 / 2.5 = 1.2 s and 3 / 0.1 = 30 s.
            assertEquals(1700000000.0 + 3 / rates[i], record.getRecordEndTime(), 1e-6);
        }

        double[] large = { 70000.5, -80000.25, 3.5 };
        DataRecord record = MiniSeed.decodeToInt(MiniSeed.encode(large, 20.0, 3, "XX", "ABC", "HHZ", 1700000000.0, 512)
                                                 .toByteArray());
        // Double samples come back as ints with the fraction dropped toward zero: 70000.5 gives
        // 70000, -80000.25 gives -80000, 3.5 gives 3.
        assertArrayEquals(new int[] { 70000, -80000, 3 }, record.getIntSamples());
    }

    @Test
    public void bitsWrittenOffTheByteEdgeLeaveTheirNeighboursAlone()
    {
        DDLWorkingBuffer buffer = new DDLWorkingBuffer(48);
        buffer.writeBits(2, 3);
        // This 32 bit field begins at bit 2, so it crosses byte edges; reading every field back
        // shows that writing it left the bits on either side as they were.
        buffer.writeBits(32, -2);
        buffer.writeBits(8, -1);
        buffer.writeBits(2, 1);

        buffer.resetCurrentIndex();
        assertEquals(3, buffer.getBitsFrom(0, 2));
        // With the index reset, the fields read back in order; -2 comes back unsigned as
        // 0xfffffffe.
        assertEquals(0xfffffffeL, buffer.getBitsFrom(0, 32));
        assertEquals(0xff, buffer.getBitsFrom(0, 8));
        assertEquals(1, buffer.getBitsFrom(0, 2));
    }
}
