package ca.syberia.miniSeed;

import static org.junit.Assert.*;

import ca.syberia.miniSeed.blockettes.ComponentId;
import ca.syberia.miniSeed.compression.EncodeSteim;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class MiniSeedEncodeTest
{
    private static int[] samples(int count)
    {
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

        assertEquals(0, bytes.length % 512);
        int decoded = 0;
        double start = 1700000000.0;
        for (int offset = 0; offset < bytes.length; offset += 512) {
            DataRecord record = MiniSeed.decodeToInt(Arrays.copyOfRange(bytes, offset, offset + 512));
            assertEquals(offset / 512 + 1, record.getSequenceNumber());
            assertEquals(start, record.getRecordStartTime(), 0.0001);
            int[] part = record.getIntSamples();
            assertArrayEquals(Arrays.copyOfRange(samples, decoded, decoded + part.length), part);
            decoded += part.length;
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
        assertTrue(records.size() > 1);
        assertEquals(samples.length, decoded);
    }
}
