package ca.syberia.miniSeed;

import ca.syberia.util.BigEndian;

import java.util.Arrays;

/**
 * Builds a Steim2 miniSEED record for the tests: the header of a record from
 * MiniSeed.encode, with blockette 1000 set to Steim2 and one frame of the
 * words and control codes given.
 */
public class Steim2Record
{
    /**
     * Packs differences into a word: dnib in the top two bits, then each
     * difference in bits bits, the last one in the lowest bits.
     */
    public static int pack(int dnib, int bits, int[] diffs)
    {
        int word = dnib << 30;
        for (int i = 0; i < diffs.length; i++)
            word |= (diffs[i] & ((1 << bits) - 1)) << ((diffs.length - 1 - i) * bits);
        return word;
    }

    /**
     * @param words the words of frame 0 from word 3 on
     * @param codes their 2 bit control codes
     */
    public static byte[] build(String network, String station, String channel, double start, int rate,
                               int recordLength, int x0, int numberOfSamples, int[] words, int[] codes)
    {
        byte[] record = MiniSeed.encode(new int[] { x0 }, rate, 1, network, station, channel,
                                        start, recordLength).toByteArray();
        BigEndian.writeShort(record, 30, (short) numberOfSamples);
        record[52] = 11; // blockette 1000 encoding: Steim2
        Arrays.fill(record, 64, record.length, (byte) 0);
        int controlCodes = 0;
        for (int i = 0; i < words.length; i++) {
            controlCodes |= codes[i] << ((12 - i) * 2);
            BigEndian.writeInt(record, 64 + 12 + i * 4, words[i]);
        }
        BigEndian.writeInt(record, 64, controlCodes);
        BigEndian.writeInt(record, 68, x0);
        return record;
    }
}
