/*
 * Tests decoding miniSEED records into int and double samples. Most records come from
 * MiniSeed.encode and are then changed byte by byte to reach cases encode does not write: little
 * endian frames, Steim2 frames of every packing, a sample count larger than the frames hold,
 * blockette 1001, and an older header layout. Wherever samples are compared, both
 * MiniSeed.decodeToInt and MiniSeed.decode are run on the same record, so both decoding paths must
 * give the same values.
 */
package ca.syberia.miniSeed;

import static org.junit.Assert.*;

import ca.syberia.util.BigEndian;

import java.util.Random;

import org.junit.Test;

public class MiniSeedDecodeTest
{
    /**
     * Start time in epoch seconds shared by the tests and compared against the decoded record
     * start.
     */
    private static final double START = 1700000000.0;

    /**
     * The fixed seed 7 gives the same samples on every run; every ninth sample, from index 0, is
     * drawn from -2000000 to 1999999 and the rest from -150 to 149, so the frames mix small and
     * large differences.
     */
    private int[] mixedSamples(int count)
    {
        Random random = new Random(7);
        int[] samples = new int[count];
        for (int i = 0; i < count; i++)
            samples[i] = (i % 9 == 0) ? random.nextInt(4000000) - 2000000 : random.nextInt(300) - 150;
        return samples;
    }

    @Test
    public void encodedSamplesDecodeBackAsIntsAndDoubles()
    {
        int[] samples = mixedSamples(400);
        byte[] record = MiniSeed.encode(samples, 40.0, samples.length, "XX", "ABC", "HHZ", START, 4096)
            .toByteArray();
        // The whole output being 4096 bytes also shows that the 400 samples fit in one record.
        assertEquals(4096, record.length);

        DataRecord ints = MiniSeed.decodeToInt(record);
        assertArrayEquals(samples, ints.getIntSamples());
        assertEquals("ABC", ints.getComponentId().getStation());
        assertEquals("HHZ", ints.getComponentId().getChannel());
        assertEquals("XX", ints.getComponentId().getNetwork());
        assertEquals(START, ints.getRecordStartTime(), 1e-6);
        assertEquals(40.0, ints.getSampleRatePerSecond(), 0.0);
        // The first difference of a record that starts the series is expected to equal its first
        // sample.
        assertEquals(samples[0], ints.getFirstDifference());

        double[] doubles = MiniSeed.decode(record).getSamples();
        assertEquals(samples.length, doubles.length);
        for (int i = 0; i < samples.length; i++)
            assertEquals(samples[i], doubles[i], 0.0);
    }

    @Test
    public void littleEndianSteim1RecordDecodes()
    {
        int[] samples = { 100, 103, 101, 2000, -2000, 70000, 70001, 70003, 69990, 69980 };
        byte[] record = MiniSeed.encode(samples, 100.0, samples.length, "XX", "ABC", "HHZ", START, 512)
            .toByteArray();
        // Each word of the data frames, from byte 64 to the end, is byte-reversed so it reads back
        // the same when taken little endian; the header before 64 stays big endian.
        for (int i = 64; i < 512; i += 4)
            BigEndian.writeInt(record, i, Integer.reverseBytes(BigEndian.readInt(record, i)));
        record[53] = 0; // word order: little endian

        DataRecord ints = MiniSeed.decodeToInt(record);
        assertArrayEquals(samples, ints.getIntSamples());
        assertEquals(100, ints.getFirstDifference());
        double[] doubles = MiniSeed.decode(record).getSamples();
        for (int i = 0; i < samples.length; i++)
            assertEquals(samples[i], doubles[i], 0.0);
    }

    @Test
    public void steim2RecordOfEveryPackingDecodes()
    {
        int[][] diffs = { { 9, 1, -2, 3 }, { 100000000 }, { 1000, -1000 }, { 100, -200, 300 },
                          { 1, -1, 2, -2, 31 }, { 15, -16, 1, 2, 3, 4 }, { 7, -8, 1, -1, 0, 2, -3 } };
        // Seven words: four 8 bit differences under code 1, then dnib 1, 2 and 3 under code 2 for
        // widths 30, 15 and 10, then dnib 0, 1 and 2 under code 3 for widths 6, 5 and 4; 4 + 1 + 2
        // + 3 + 5 + 6 + 7 = 28 differences.
        int[] words = { Steim2Record.pack(0, 8, diffs[0]), Steim2Record.pack(1, 30, diffs[1]),
                        Steim2Record.pack(2, 15, diffs[2]), Steim2Record.pack(3, 10, diffs[3]),
                        Steim2Record.pack(0, 6, diffs[4]), Steim2Record.pack(1, 5, diffs[5]),
                        Steim2Record.pack(2, 4, diffs[6]) };
        int[] codes = { 1, 2, 2, 2, 3, 3, 3 };
        int[] expected = new int[28];
        int n = 0;
        // The running value starts at X0 less the first difference, 500 - 9 = 491, so adding 9
        // gives 500 as the first sample, and each later sample adds its difference to the one
        // before.
        int last = 500 - 9;
        for (int w = 0; w < diffs.length; w++)
            for (int d = 0; d < diffs[w].length; d++)
                expected[n++] = last += diffs[w][d];

        byte[] record = Steim2Record.build("XX", "ABC", "HHZ", START, 40, 4096, 500, 28, words, codes);

        assertArrayEquals(expected, MiniSeed.decodeToInt(record).getIntSamples());
        double[] doubles = MiniSeed.decode(record).getSamples();
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], doubles[i], 0.0);
    }

    @Test
    public void recordClaimingMoreSamplesThanItsFramesHoldIsRefused()
    {
        int[] samples = mixedSamples(100);
        byte[] record = MiniSeed.encode(samples, 40.0, samples.length, "XX", "ABC", "HHZ", START, 4096)
            .toByteArray();
        // Raises the header's sample count to 101 while the frames hold only 100, so each decode
        // path must throw SeedReaderException with the count in its message.
        BigEndian.writeShort(record, 30, (short) 101);

        try {
            MiniSeed.decodeToInt(record);
            fail("decodeToInt took a short record");
        } catch (SeedReaderException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("101"));
        }
        try {
            MiniSeed.decode(record);
            fail("decode took a short record");
        } catch (SeedReaderException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("101"));
        }
    }

    @Test
    public void startTimeIsWrittenToTheNearestTenthOfAMillisecond()
    {
        double start = START + 5.3999999; // as encode adds up record spans of 1.81, 1.78 and 1.81 s
        byte[] record = MiniSeed.encode(mixedSamples(10), 100.0, 10, "XX", "ABC", "HHZ", start, 512)
            .toByteArray();

        assertEquals(512, record.length);
        // Rounding to the nearest tenth of a millisecond turns 5.3999999 s into 5.4; truncating
        // would give 5.3999.
        assertEquals(START + 5.4, MiniSeed.decodeToInt(record).getRecordStartTime(), 1e-6);
    }

    @Test
    public void blockette1001MicrosecondsAreSigned()
    {
        byte[] record = MiniSeed.encode(mixedSamples(10), 100.0, 10, "XX", "ABC", "HHZ", START, 512)
            .toByteArray();
        record[39] = 2; // two blockettes: 1000 at 48, then 1001 at 56
        BigEndian.writeShort(record, 50, (short) 56);
        BigEndian.writeShort(record, 56, (short) 1001);
        record[61] = -3; // microseconds

        // A microseconds byte of -3 moves the start back 3 µs only if it is read signed; read
        // unsigned it would be 253.
        assertEquals(START - 0.000003, MiniSeed.decodeToInt(record).getRecordStartTime(), 1e-7);
    }

    @Test
    public void timeCorrectionIsReadFromTheHeaderOfAnOlderVersion()
    {
        byte[] record = MiniSeed.encode(mixedSamples(10), 100.0, 10, "XX", "ABC", "HHZ", START, 512)
            .toByteArray();
        byte[] older = new byte[512]; // no network code: the fields from the start time on begin at 18
        System.arraycopy(record, 0, older, 0, 18);
        // Copies the 28 bytes from 20 on to 18, dropping the two network code bytes so later
        // fields sit two bytes earlier: the blockette count at 39 lands at 37 and the field at 40
        // at 38.
        System.arraycopy(record, 20, older, 18, 28);
        older[37] = 0; // no blockettes
        // 1234 in this field reads back as 0.1234 s, so it counts units of 0.0001 s.
        BigEndian.writeInt(older, 38, 1234);

        // The 2.2 given here is the version this older header layout is read as.
        DataRecord read = new DataRecord(new SeedInputStream(older), older, 2.2);
        read.readBinary(true, true);

        assertEquals(START, read.getRecordStartTime(), 1e-6);
        assertEquals(10, read.getNumberSamples());
        assertEquals(0.1234, read.getTimeCorrection(), 1e-9);
    }

    @Test
    public void sampleRateFollowsTheSignsOfFactorAndMultiplier()
    {
        // A positive factor is samples per second and a negative one seconds per sample; a
        // positive multiplier multiplies and a negative one divides: 20 × 1 = 20, 20 / 2 = 10, 1 /
        // 10 = 0.1, 1 / 10 / 2 = 0.05.
        int[][] factorAndMultiplier = { { 20, 1 }, { 20, -2 }, { -10, 1 }, { -10, -2 } };
        double[] rates = { 20.0, 10.0, 0.1, 0.05 };
        for (int i = 0; i < rates.length; i++) {
            DataRecord record = new DataRecord();
            record.setSampleRateFactor(factorAndMultiplier[i][0]);
            record.setSampleRateMultiplier(factorAndMultiplier[i][1]);
            assertEquals(rates[i], record.getSampleRatePerSecond(), 1e-12);
        }
    }
}
