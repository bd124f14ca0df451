package ca.syberia.miniSeed.blockettes;

import ca.syberia.miniSeed.SeedOutputStream;
import ca.syberia.util.EndianReader;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A Class representing a SEED data only blockette.
 *
 */
public class DataBlockette extends Blockette
{

    //************************
    // Constructors
    //************************

    /**
     * Construct a Blockette with obsolute SEED information.
     * Mainly used as a sort of factory for creating actual Blockettes.
     */
    public DataBlockette()
    {
    }


    /**
     * Construct a Version 2.3 Blockette of a certain type.
     *
     * @param  aType  type of the Blockette
     */
    public DataBlockette(int aType)
    {
        super(aType);
    }


    /**
     * Construct a Blockette of a certain type and version.
     *
     * @param  aType  type of the Blockette
     * @param  aVersion  version of the Blockette
     */
    public DataBlockette(int aType, double aVersion)
    {
        super(aType, 0, aVersion);
    }


    /**
     * Returns a DataBlockette that a concrete SubClass can use
     * to be copies of themselves.
     * This implementation doesn't provide any useful functionality.
     *
     * @param   shortReader  a reader Short Integers with the extended data in it
     * @param   intReader  a reader Integers with the extended data in it
     *
     * @return the cloned data blockette
     *
     */
    public Blockette clone(EndianReader shortReader,
                           EndianReader intReader,
                           double version)
    {
        return new DataBlockette(0, version);
    }


    public void write(DataOutputStream stream, boolean lastBlockette) throws IOException
    {
        SeedOutputStream blocketteStream = new SeedOutputStream(100);
        DataOutputStream streamAdaptor = new DataOutputStream(blocketteStream);
        writeBlockette(streamAdaptor);
        streamAdaptor.flush();

        // offset of the next blockette: 48 byte header, the blockettes already
        // written, the 4 bytes of type and next offset, and this blockette's data
        int length = blocketteStream.size() + 4 + stream.size() + defaultDataBlocketteOffset;
        stream.writeShort(getType());

        if (lastBlockette)
        {
            stream.writeShort(0);
        }
        else
        {
            stream.writeShort(length);
        }

        stream.write(blocketteStream.toByteArray(), 0, blocketteStream.size());
    }


    /**
     * Write the data unique to this blockette.  Must pad any spaces.  The type
     * and next blockette offset are written by the calling write method.
     */
    protected void writeBlockette(DataOutputStream stream) throws IOException
    {
    }

}
