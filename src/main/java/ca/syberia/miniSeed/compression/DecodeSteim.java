package ca.syberia.miniSeed.compression;

import ca.syberia.util.EndianReader;

/**
 * DecodeSteim is the base of the Steim decoders. It reads the 64 byte frames
 * of a data record, from the reader's offset (the start of the data) to the
 * end of the record, and hands the differences to Decode.
 * <P>
 * Word 0 of each frame holds sixteen 2 bit codes, one for each word of the
 * frame, word 0's in the top bits. In frame 0, word 1 is the first sample
 * (X0) and word 2 the last (Xn). A code of 0 holds no differences and a code
 * of 1 four 8 bit differences; codes 2 and 3 are read by the subclass.
 * 
 * @see DecodeSteim1
 * @see DecodeSteim2
 * @see SteimConstants
 */
public abstract class DecodeSteim extends Decode implements SteimConstants {

    private int initialSample = 0;

    private int dataOffset;

    public DecodeSteim(EndianReader aReader, int numOfSamples, int length) {
        super(aReader, numOfSamples, length);
        dataOffset = aReader.getOffset();
    }

    public double[] decode() {
        readFrames(false);
        correctNumberOfSamples(steimName, false);
        return getSamples();
    }

    public int[] decodeToInt() {
        readFrames(true);
        correctNumberOfIntSamples(steimName, false);
        retrieveFirstDifference();
        return getIntSamples();
    }

    public int getInitialSample() {
        return initialSample;
    }

    /**
     * @return the offset of the first frame in the reader
     */
    protected int getDataOffset() {
        return dataOffset;
    }

    /**
     * @param controlCodes word 0 of a frame
     * @param word the word of the frame
     * @return the 2 bit code of the word
     */
    protected int getControlCode(int controlCodes, int word) {
        int shift = (numberElementsPerFrame - 1 - word) * bitsPerDecompressFlag;
        return (controlCodes >> shift) & maskForBottom2Bits;
    }

    private void readFrames(boolean toInt) {
        int numberOfFrames = (getRecordLength() - getDataOffset()) / numberBytesPerFrame;
        getReader().setOffset(getDataOffset());

        for (int frame = 0; frame < numberOfFrames; frame++) {
            int controlCodes = getReader().readInt();

            for (int word = 1; word < numberElementsPerFrame; word++) {
                if (isDone(toInt)) {
                    return;
                }
                if (frame == 0 && word <= 2) {
                    int sample = getReader().readInt();
                    if (word == 1) {
                        initialSample = sample;
                    }
                    continue;
                }
                switch (getControlCode(controlCodes, word)) {
                case fourDifferences:
                    int value = getReader().readInt();
                    for (int i = 0; i < 4; i++) {
                        addDifference((byte) (value >> (24 - 8 * i)), toInt);
                    }
                    break;
                case typeTwoDifferences:
                    if (toInt) {
                        readTypeTwoDifferencesInt();
                    } else {
                        readTypeTwoDifferences();
                    }
                    break;
                case typeThreeDifferences:
                    if (toInt) {
                        readTypeThreeDifferencesInt();
                    } else {
                        readTypeThreeDifferences();
                    }
                    break;
                default:
                    getReader().readInt(); // no differences
                    break;
                }
            }
        }
    }

    private boolean isDone(boolean toInt) {
        if (toInt) {
            return getIntSampleCount() >= getNumberOfIntSamples();
        }
        return getSampleCount() >= getNumberOfSamples();
    }

    private void addDifference(int diff, boolean toInt) {
        if (toInt) {
            addToIntSamples(diff);
        } else {
            addToSamples(diff);
        }
    }

    protected abstract void readTypeTwoDifferences();

    protected abstract void readTypeTwoDifferencesInt();

    protected abstract void readTypeThreeDifferences();

    protected abstract void readTypeThreeDifferencesInt();

    /**
     * Sets the first difference of the record, once the samples are decoded.
     */
    protected abstract void retrieveFirstDifference();
}
