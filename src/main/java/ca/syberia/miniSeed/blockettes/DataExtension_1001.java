package ca.syberia.miniSeed.blockettes;

import ca.syberia.util.EndianReader;

/**
 * This Class represents a SEED Data Extension Blockette (type 1001).
 *
 */
public class DataExtension_1001 extends DataBlockette
{
    /**
     * Timing quality
     */
    private int timingQuality;


    /**
     * microseconds
     */
    private int microSec;


    /**
     * Number of 64-byte data frames in data record
     */
    private int numberFrames;



    //************************
    // Constructors
    //************************

    /**
     * Construct an empty Data Extension Blockette
     */
    public DataExtension_1001()
    {
    }


    /**
     * Construct a Data Extension Blockette
     *
     * @param  shortReader  the reader Short Integer with the extended data in it
     * @param  intReader  the reader Integer with the extended data in it
     * @param  version  the version of this blockette
     */
    public DataExtension_1001(EndianReader shortReader,
                              EndianReader intReader,
                              double version)
    {
        super(dataExtensionBlockette, version);

        setTimingQuality(shortReader.readUByte());
        setMicroSec(shortReader.readByte()); // signed, -50 to +49
        shortReader.readUByte(); //Reserved
        setNumberFrames(shortReader.readUByte());
    }


    /**
     * Returns a DataExtension_1001 Blockette
     *
     * @param   shortReader  the reader Short Integer with the extended data in it
     * @param   intReader  the reader Integer with the extended data in it
     *
     * @return the cloned DataExtension_1001 Blockette
     *
     */
    public Blockette clone(EndianReader shortReader,
                           EndianReader intReader,
                           double version)
    {
        return new DataExtension_1001(shortReader, intReader, version);
    }

    //************************
    // Attribute Accessors
    //************************
    /** return the timing quality. */
    public int getTimingQuality()
    {
        return timingQuality;
    }


    /** set the timing quality. */
    public void setTimingQuality(int timingQuality_)
    {
        this.timingQuality = timingQuality_;
    }


    /** return the microSec. */
    public int getMicroSec()
    {
        return microSec;
    }


    /** set the microSec. */
    public void setMicroSec(int microSec_)
    {
        this.microSec = microSec_;
    }


    /**
     * Get the number of 64-byte frames expected in the data record.
     */
    public int getNumberFrames()
    {
        return numberFrames;
    }


    /**
     * Set the number of 64-byte frames expected in the data record.
     *
     * @param   number
     */
    public void setNumberFrames(int number)
    {
        this.numberFrames = number;
    }

}
