package ca.syberia.miniSeed.blockettes;

import ca.syberia.util.EndianReader;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Representing a SEED blockette 100.
 *
 */
public class SampleRate_100 extends DataBlockette
{

    /**
     * Nominal sample rate.
     */
    private double sampleRate;


    /**
     * Flags
     */
    private byte flags;


    //************************
    // Constructors
    //************************

    /**
     * Construct a Version 2.3 Sample Rate Blockette 100.
     */
    public SampleRate_100()
    {
        super(sampleRateBlockette);
    }


    /**
     * Construct a Sample Rate Blockette.
     *
     * @param rate the nominal sample rate
     */

    public SampleRate_100(double rate)
    {
        this();
        setSampleRate(rate);
    }


    /**
     * Construct a Sample Rate Extension Blockette
     *
     * @param  shortReader  the reader Short Integer with the extended data in it
     * @param  intReader  the reader Integer with the extended data in it
     * @param  version  the version of this blockette
     */
    public SampleRate_100(EndianReader shortReader,
                          EndianReader intReader,
                          double version)
    {
        super(sampleRateBlockette, version);

        setSampleRate(intReader.readFloat());
        shortReader.readInt();           // reserved
        setFlags(shortReader.readByte());
    }


    /**
     * Returns a SampleRateExtension Blockette
     *
     * @param   shortReader  the reader Short Integer with the extended data in it
     * @param   intReader  the reader Integer with the extended data in it
     * @param   version  the version of this blockette
     *
     * @return the cloned SampleRateExtension Blockette
     *
     */
    public Blockette clone(EndianReader shortReader,
                           EndianReader intReader,
                           double version)
    {
        return new SampleRate_100(shortReader, intReader, version);
    }


    /**
     * Write the data unique to this blockette.  Must pad any spaces.  The type
     * and next blockette offset are written by the calling write method.
     */
    protected void writeBlockette(DataOutputStream stream) throws IOException
    {
        stream.writeFloat((float)getSampleRate());
        stream.writeByte(getFlags());
        stream.write(new byte[3]);       // reserved
    }


    //************************
    // Attribute Accessor
    //************************

    /**
     * get the sample rate
     */
    public double getSampleRate()
    {
        return sampleRate;
    }


    /**
     * set the sample rate
     */
    public void setSampleRate(double rate)
    {
        sampleRate = rate;
    }


    /**
     * get the flags.
     */
    public byte getFlags()
    {
        return flags;
    }


    /**
     * set the flags.
     */
    public void setFlags(byte flags_)
    {
        this.flags = flags_;
    }
}
