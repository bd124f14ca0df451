package ca.syberia.miniSeed.compression;

import ca.syberia.util.EndianReader;

/**
 * Base class for decoders that rebuild samples from differences.
 */
public abstract class Decode extends DecoderEncoder
{
	private EndianReader reader;

	private double lastSample = 0;  
	private int lastIntSample = 0; 

	protected int m_firstDiff = 0;

	/**
	 * Constructor
	 * 
	 * @param	aReader	Reader to read the input
	 */
	public Decode(EndianReader aReader, int numOfSamples, int length)
	{
		super(numOfSamples, length);

		reader = aReader;
		setSamples(new double[getNumberOfSamples()]);
		setIntSamples(new int[getNumberOfIntSamples()]);
	}

	/**
	 * Decodes the compressed samples
	 * 
	 * @return	Uncompressed samples found in record
	 */
	abstract public double[] decode();
	
	abstract public int[] decodeToInt();

	abstract public int getInitialSample();

	protected void setFirstDifference(int firstDiff){
		m_firstDiff = firstDiff; 
	}

	/**
	 * @return the first difference value
	 */
	public int getFirstDifference()
	{
		return m_firstDiff;
	}

	/**
	 * @return the EndianReader
	 */
	public EndianReader getReader()
	{
		return reader;
	}

	/**
	 * @return the last sample
	 */
	public double getLastSample()
	{
		return lastSample;
	}

	public int getLastIntSample() {
		return lastIntSample; 
	}

	/**
	 * Sets the last sample (updates)
	 * 
	 * @param	aDouble	value to set last sample
	 */
	protected void setLastSample(double aDouble)
	{
		this.lastSample = aDouble;
	}

	protected void setLastIntSample(int anInt) {
		this.lastIntSample = anInt; 
	}	

	/**
	 * Wraps a value above maxValue around into the negative range.
	 * 
	 * @param aNumber the value to check
	 * @param maxValue the largest positive value allowed
	 * @return the wrapped value
	 */
	protected int checkForOverflow(int aNumber, int maxValue){
		if ( aNumber > maxValue){
			aNumber -= 2 *( maxValue + 1 );
		}
		return aNumber; 
	}

	/**
	 * Checks whether sample is first or not
	 * 
	 * @return True is first sample or false if not the first sample
	 */
	protected boolean isFirstSample()
	{
		return this.getSampleCount() == 0;
	}

	protected boolean isFirstIntSample() {
		return this.getIntSampleCount() == 0; 
	}

	/**
	 * Adds values to the samples array and updates the last sample.
	 */
	protected void addToSamples(int diff)
	{

		if(isFirstSample())
		{
			setLastSample(this.getInitialSample() - diff);
		}

		if(getSampleCount() < getNumberOfSamples())
		{
			setLastSample(diff + getLastSample());
			
			setNextSample(lastSample);
			
		}

	}

	protected void addToIntSamples(int diff) {
		
		if(isFirstIntSample())
		{
			setLastIntSample(this.getInitialSample() - diff);
		}

		if(getIntSampleCount() < getNumberOfIntSamples())
		{
			setLastIntSample(diff + getLastIntSample());
			
			setNextIntSample(lastIntSample);
		}

	}
	
}
