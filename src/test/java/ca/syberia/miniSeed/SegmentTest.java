/*
 * Tests Segment: built from a decoded record, cut to a time window, merged with a segment that
 * follows it, and asked for the amplitude and nearest peak at a time. SAMPLES, at 4 per second
 * from 100 s, has a peak of 3 at sample 2 and a trough of -5 at sample 6.
 */
package ca.syberia.miniSeed;

import static org.junit.Assert.*;

import ca.syberia.miniSeed.blockettes.Segment;

import org.junit.Test;

public class SegmentTest
{
    private static final double[] SAMPLES = { 0, 1, 3, 1, 0, -2, -5, -2, 0, 1 };

    @Test
    public void recordSamplesMakeASegment()
    {
        int[] samples = { 4, 8, -3, 100, 7 };
        byte[] record = MiniSeed.encode(samples, 20.0, samples.length, "XX", "ABC", "HHZ", 1700000000.0, 512)
            .toByteArray();

        Segment segment = MiniSeed.decode(record).createSegment();

        assertEquals(5, segment.getSampleCount());
        assertEquals(20.0, segment.getSampleRate(), 0.0);
        // 5 samples at 20 per second span 0.25 s, so the end is the start plus 0.25.
        assertEquals(1700000000.25, segment.getEndTime(), 1e-6);
        assertEquals(-3.0, segment.getMinSample(), 0.0);
        assertEquals(100.0, segment.getMaxSample(), 0.0);
    }

    @Test
    public void aWindowKeepsTheSamplesInsideIt()
    {
        Segment segment = new Segment(SAMPLES, 100.0, SAMPLES.length, 4.0, 0, 0);

        Segment window = new Segment(segment, 100.25, 101.25);

        // The window from 100.25 to 101.25 s keeps samples 1 to 5 (100.25, 100.5, 100.75, 101.0
        // and 101.25 s), whose values are 1, 3, 1, 0 and -2.
        assertArrayEquals(new double[] { 1, 3, 1, 0, -2 }, window.getSamples(), 0.0);
        assertEquals(100.25, window.getStartTime(), 0.0);
        assertEquals(101.25, window.getEndTime(), 0.0);
        assertEquals(-2.0, window.getMinSample(), 0.0);
        assertEquals(3.0, window.getMaxSample(), 0.0);

        Segment clamped = new Segment(segment, 90.0, 200.0);
        // A window wider than the segment keeps all ten samples.
        assertEquals(SAMPLES.length, clamped.getSampleCount());

        window.mergeSegment(new Segment(new double[] { 9, -9 }, 101.5, 2, 4.0, 9, -9));
        // Two samples follow from 101.5 s: 5 + 2 = 7 samples, ending at 101.5 + 2 / 4 = 102.0 s.
        assertEquals(7, window.getSampleCount());
        assertEquals(102.0, window.getEndTime(), 0.0);
        assertEquals(9.0, window.getMaxSample(), 0.0);
        assertEquals(-9.0, window.getMinSample(), 0.0);
    }

    @Test
    public void amplitudeAndPeaksAreFoundAtTheNearestSample()
    {
        Segment segment = new Segment(SAMPLES, 100.0, SAMPLES.length, 4.0, 0, 0);

        // 100.55 s is nearest sample 2 at 100.5 s, value 3; a time before the start gives the
        // first sample and one after the end the last.
        assertEquals(3.0, segment.getAmplitudeAtTime(100.55).doubleValue(), 0.0);
        assertEquals(0.0, segment.getAmplitudeAtTime(99.0).doubleValue(), 0.0);
        assertEquals(1.0, segment.getAmplitudeAtTime(110.0).doubleValue(), 0.0);
        // a peak at sample 2 (100.5 s) and a trough at sample 6 (101.5 s)
        assertEquals(100.5, segment.getTimeOfNearestPeak(100.5).doubleValue(), 0.0);
        assertEquals(100.5, segment.getTimeOfNearestPeak(100.8).doubleValue(), 0.0);
        assertEquals(101.5, segment.getTimeOfNearestPeak(101.25).doubleValue(), 0.0);
        // A time before the start gives the start time.
        assertEquals(100.0, segment.getTimeOfNearestPeak(99.0).doubleValue(), 0.0);
        // between the last sample (101.5 s) and the end (102.0 s)
        Segment four = new Segment(new double[] { 1, 2, 3, 4 }, 100.0, 4, 2.0, 0, 0);
        // 101.8 s lies past the last sample, so the last value, 4, is returned.
        assertEquals(4.0, four.getAmplitudeAtTime(101.8).doubleValue(), 0.0);
    }
}
