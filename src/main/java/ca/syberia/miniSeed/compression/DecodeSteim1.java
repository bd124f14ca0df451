package ca.syberia.miniSeed.compression;

import ca.syberia.util.EndianReader;

/**
 * DecodeSteim1 decodes Steim 1 data frames into samples. A code of 2 holds
 * two 16 bit differences and a code of 3 one 32 bit difference.
 * 
 * @see DecodeSteim
 * @see SteimConstants
 */
public class DecodeSteim1 extends DecodeSteim {

    public DecodeSteim1(EndianReader aReader, int numOfSamples, int length) {
        super(aReader, numOfSamples, length);
    }

    protected void readTypeTwoDifferences() {
        int value = getReader().readInt();
        addToSamples((short) (value >> 16));
        addToSamples((short) value);
    }

    protected void readTypeTwoDifferencesInt() {
        int value = getReader().readInt();
        addToIntSamples((short) (value >> 16));
        addToIntSamples((short) value);
    }

    protected void readTypeThreeDifferences() {
        addToSamples(getReader().readInt());
    }

    protected void readTypeThreeDifferencesInt() {
        addToIntSamples(getReader().readInt());
    }

    /**
     * Reads again the first difference stored in frame 0, after X0 and Xn.
     */
    protected void retrieveFirstDifference() {
        getReader().setOffset(getDataOffset());
        int controlCodes = getReader().readInt();
        getReader().setOffset(getDataOffset() + 12);

        for (int word = 3; word < numberElementsPerFrame; word++) {
            switch (getControlCode(controlCodes, word)) {
            case fourDifferences:
                setFirstDifference(getReader().readInt() >> 24);
                return;
            case typeTwoDifferences:
                setFirstDifference(getReader().readInt() >> 16);
                return;
            case typeThreeDifferences:
                setFirstDifference(getReader().readInt());
                return;
            default:
                getReader().readInt();
                break;
            }
        }
    }
}
