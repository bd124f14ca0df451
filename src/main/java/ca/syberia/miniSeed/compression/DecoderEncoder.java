/*
 * Holds the state shared by Steim encoders and decoders: an expected sample count, the record
 * length, and two separate sample stores (doubles and ints), each with its own write cursor.
 * Subclasses fill a store through setNextSample or setNextIntSample, which write at the cursor and
 * then advance it. Afterwards they call correctNumberOfSamples or correctNumberOfIntSamples, which
 * compare that cursor with the expected count and throw on any mismatch.
 */
package ca.syberia.miniSeed.compression;

import ca.syberia.miniSeed.SeedReaderException;
import ca.syberia.miniSeed.SeedWriterException;

/**
 * DecoderEncoder is an abstract class that is used for performing the steim
 * compression/decompression.
 * <P>
 * It holds the samples either as doubles or as ints, together with the
 * expected number of samples and the record length.
 * 
 * @see DecodeSteim2
 */
public abstract class DecoderEncoder {

    /**
     * These bound the signed 8, 16 and 32 bit ranges, and the "negative" ones are the most
     * negative values; for example 0xffffff80 is -128, so a difference d fits a byte when -128 <=
     * d <= 127.
     */
    protected final static int max8BitPositiveNum = 0x0000007f;

    protected final static int max16BitPositiveNum = 0x00007fff;

    protected final static int max32BitPositiveNum = 0x7fffffff;

    protected final static int max8BitNegativeNum = 0xffffff80;

    protected final static int max16BitNegativeNum = 0xffff8000;

    protected final static int max32BitNegativeNum = 0x80000000;

    private int numberOfSamples = 0;

    private int recordLength = 0;

    /**
     * Index of the next double slot to fill, which also counts the samples handled so far.
     */
    private int sampleCount = 0;

    private double[] samples;

    private int numberOfIntSamples = 0;

    private int intSampleCount = 0;

    private int[] intSamples;

    /**
     * Both expected counts start equal, but only numberOfSamples has a setter, so the int count
     * keeps this value.
     */
    public DecoderEncoder(int numOfSamples, int length) {
        numberOfSamples = numOfSamples;
        numberOfIntSamples = numOfSamples;
        recordLength = length;
    }

    /**
     * Throws NullPointerException if the store was never set.
     */
    public int getSamplesLength() {
        return getSamples().length;
    }

    public int getIntSamplesLength() {
        return getIntSamples().length;
    }

    public double[] getSamples() {
        return samples;
    }

    public int[] getIntSamples() {
        return intSamples;
    }

    public double getSample(int index) {
        return samples[index];
    }

    public int getIntSample(int index) {
        return intSamples[index];
    }

    public int getNumberOfSamples() {
        return numberOfSamples;
    }

    public int getNumberOfIntSamples() {
        return numberOfIntSamples;
    }

    /**
     * Returns the double store only, even when the int store holds the samples.
     */
    public Object getResults() {
        return samples;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int getIntSampleCount() {
        return intSampleCount;
    }

    public int getRecordLength() {
        return recordLength;
    }

    protected void setSampleCount(int anInt) {
        sampleCount = anInt;
    }

    protected void setIntSampleCount(int anInt) {
        intSampleCount = anInt;
    }

    protected void setNumberOfSamples(int numSamples) {
        numberOfSamples = numSamples;
    }

    protected void setSamples(double[] aDoubleArray) {
        samples = aDoubleArray;
    }

    protected void setIntSamples(int[] _intSamples) {
        intSamples = _intSamples;
    }

    /**
     * There is no bounds check, so writing past the end throws ArrayIndexOutOfBoundsException, and
     * in that case the cursor does not advance.
     */
    protected void setNextSample(double nextSample) {
        samples[getSampleCount()] = nextSample;
        incrementSampleCount();
    }

    protected void setNextIntSample(int nextSample) {
        intSamples[getIntSampleCount()] = nextSample;
        incrementIntSampleCount();
    }

    /**
     * Looks only at the double cursor and ignores the int one.
     */
    protected boolean isFirstSample() {
        return getSampleCount() == 0;
    }

    public void incrementSampleCount() {
        sampleCount++;
    }

    protected void incrementIntSampleCount() {
        intSampleCount++;
    }

    /**
     * The encoding flag picks the exception type (writer or reader), and name only appears in the
     * message; for example, 2 counted against 3 expected throws.
     */
    protected void correctNumberOfSamples(String name, boolean encoding) {

        if (getSampleCount() != getNumberOfSamples()) {
            if (encoding) {
                throw new SeedWriterException("While encoding (using " + name
                        + ")" + " the number of samples encoded was: "
                        + getSampleCount()
                        + " the number of samples excepted was: "
                        + getNumberOfSamples());
            }

            throw new SeedReaderException("While decoding (using " + name + ")"
                    + " the number of samples decoded was: " + getSampleCount()
                    + " the number of samples excepted was: "
                    + getNumberOfSamples());
        }
    }

    /**
     * Same check as above, but against the int cursor and the int expected count.
     */
    protected void correctNumberOfIntSamples(String name, boolean encoding) {

        if (getIntSampleCount() != getNumberOfIntSamples()) {
            if (encoding) {
                throw new SeedWriterException("While encoding ints (using "
                        + name + ")" + " the number of samples encoded was: "
                        + getIntSampleCount()
                        + " the number of samples excepted was: "
                        + getNumberOfIntSamples());
            }

            throw new SeedReaderException("While decoding ints (using " + name
                    + ")" + " the number of samples decoded was: "
                    + getIntSampleCount()
                    + " the number of samples excepted was: "
                    + getNumberOfIntSamples());
        }
    }
}
