package ca.syberia.miniSeed.blockettes;

import ca.syberia.util.HierarchalObservable;

public class Segment extends HierarchalObservable
{
	double []	samples;
	double	startTime, endTime;
	int		sampleCount; 		
	double	sampleRate;
	double 	maxSample, minSample; 

	public Segment (){
		clearChanged(); 
	}

	/**
	 *
	 * Stores the array of data (samples[]) in the Segment object.
	 * 
	 
	 */
	public Segment (double []someSamples, double aStartTime, int aSampleCount, double aSampleRate, 
						double aMaxSample, double aMinSample){

		samples = someSamples; 
		startTime = aStartTime; 
		sampleCount = aSampleCount;
		sampleRate = aSampleRate; 
		maxSample = aMaxSample; 
		minSample = aMinSample; 
		
		if (aSampleRate != 0)		
			endTime = aStartTime + aSampleCount/ aSampleRate;		
		else
			endTime = aStartTime; 

		clearChanged(); 	
	}

	// make a segment object out of part (or all of another segment)
	public Segment(Segment segment, double timeToStart, double timeToEnd){
			
		double segStartTime = segment.getStartTime();
		double segEndTime = segment.getEndTime();
		double segSampRate = segment.getSampleRate(); 
		double []segmentSamples = segment.getSamples(); 
		
		// clamp the requested times to the bounds of the source segment
		if (timeToStart < segStartTime) timeToStart = segStartTime; 
		if (timeToStart > segEndTime) timeToStart = segEndTime; 
		if (timeToEnd < timeToStart) timeToEnd = timeToStart; 
		if (timeToEnd > segEndTime) timeToEnd = segEndTime; 
		  
		// is there anything there? 
		if ( segmentSamples.length <= 0){
			return; 
		}

		// find which samples of the segment fall within the times of the new segment;
		int firstSample = (int) (segSampRate * (timeToStart - segStartTime)); 
		int lastSample = (int) (segSampRate * (timeToEnd - segStartTime)); 
			
		// keep both sample indices within the source array
		if (firstSample >= segmentSamples.length) firstSample = segmentSamples.length -1;  
		if (lastSample >= segmentSamples.length) lastSample = segmentSamples.length -1; 
	
		// trim the start/end times if necessary to start/end on the samples
		startTime = firstSample/segSampRate + segStartTime;
		endTime =  lastSample/segSampRate + segStartTime; 

		// set the variables accordingly
		sampleRate = segment.getSampleRate(); 
		sampleCount = lastSample - firstSample + 1; 
		samples = new double[sampleCount]; 

		// copy over the appropriate samples from the old segment
		System.arraycopy(segmentSamples, firstSample, samples, 0, sampleCount); 
	 
		recalcMinMaxSamples(); 
		clearChanged();
	}
			
	/**
	 * this function appends one Segment object to the current Segment
	 * object which allows us to add data without retiming. 
	 * 
	 **/ 

	public void mergeSegment(Segment segment){
	
		int totalSamples = segment.getSampleCount() + sampleCount; 

		// retrieve and assign new samples 
		double []newSamples = new double[totalSamples]; 
		System.arraycopy(samples, 0, newSamples, 0, sampleCount); 
		System.arraycopy(segment.getSamples(), 0, newSamples, sampleCount, segment.getSampleCount()); 
		samples = newSamples; 
		endTime = segment.getEndTime(); 	
		minSample = Math.min(minSample, segment.minSample);	
		maxSample = Math.max(maxSample, segment.maxSample);	

		sampleCount = totalSamples; 
		setChanged(); 
	}

	public void recalcMinMaxSamples(){

		maxSample = Double.NEGATIVE_INFINITY;
		minSample = Double.POSITIVE_INFINITY;
		
		
		// there may be no data yet
		if (samples == null){
			return; 
		}		
		
		for (int i = 0; i < samples.length; i++){ 
			recalcMinMaxSamples(samples[i]); 
		}
		
		// when no sample could be compared (no data or all NaN), set the max and min samples to 0
		if (maxSample < minSample){					
			minSample = 0.0d;
			maxSample = 0.0d;
		}
	}

	
	public void recalcMinMaxSamples(double val){

		if (val < minSample){
			minSample = val; 
			setChanged(); 
		}

		if (val > maxSample){
			maxSample = val;
			setChanged(); 
		}
	}

	public double getMaxSample(){
		return maxSample; 
	}
	
	public double getMinSample(){
		return minSample; 
	}

	public double getStartTime(){
		return startTime; 
	}

	public double getEndTime(){
		return endTime; 
	}

	public double getSampleRate(){
		return sampleRate; 
	}

	public int getSampleCount(){
		return sampleCount; 
	}
	
	public double[] getSamples(){ 
		return samples; 
	}

	private boolean compareSamples(double []samples1, double []samples2){
		if (samples1.length != samples2.length)
			return false; 

		for (int i = 0; i < samples1.length; i++){
			// infinite samples must match exactly, others within a tolerance
			if(Double.isInfinite(samples1[i])){
				if(samples1[i]!=samples2[i])
					return false;
			}
				
			else if ( ! (Math.abs(samples1[i]-samples2[i])<=1.0E-4) )
				return false; 
		}
		return true; 
		
	}


	public boolean equals(Object anObject){
		if (this == anObject)
			return true; 

		if (!(anObject instanceof Segment))
			return false; 

		Segment anSegment = (Segment) anObject; 
		return ( Blockette.equalDoubles(anSegment.getEndTime(), this.getEndTime(), 0.009) 
					&& Blockette.equalDoubles(anSegment.getMaxSample(), this.getMaxSample())
					&& Blockette.equalDoubles(anSegment.getMinSample(), this.getMinSample())
					&& anSegment.getSampleCount() == this.getSampleCount()
					&& Blockette.equalDoubles(anSegment.getSampleRate(), this.getSampleRate())
					&& Blockette.equalDoubles(anSegment.getStartTime(), this.getStartTime())
					&& compareSamples(anSegment.getSamples(), this.getSamples()));
					}

	/**
	 * Finds the amplitude in the segment at the given time
	 * 
	 * @param time the time to look up
	 * @return the amplitude of the sample nearest to the given time
	 **/ 
	public Double getAmplitudeAtTime (double time){
		int index = this.getNearestSampleIndex(time);
		if (index < 0)
				return new Double (samples[0]);
		return new Double( samples[index]);
	}
	
	/**
	 * Finds the time of the peak nearest to the given time
	 * 
	 * @param time the time around which to search
	 * @return the time of the nearest peak, or null if no start sample could be found
	 **/ 
	 public Double getTimeOfNearestPeak (double time){
		
		
		
		if (time < startTime) 
			return new Double( startTime);
		if (time > endTime - (1/sampleRate))
			return new Double (endTime - (1/sampleRate));
		
		int startSample = this.getNearestSampleIndex( time );
		if (startSample < 0)
			return null; 
		
		// find the nearest peak to the left and to the right- then return
		// whichever one we're closer to; ties go to the left. 
		int leftSample = findSampleOfNearestPeak( startSample, "left");
		int rightSample = findSampleOfNearestPeak( startSample, "right"); 
		
		int finalSample = rightSample; 
		
		if (Math.abs(startSample - leftSample) <= Math.abs(startSample - rightSample ) )
			finalSample = leftSample; 
		
		return new Double( startTime + finalSample/sampleRate ); 
	 }
	
	/** Find the index of the nearest sample to that time*/ 
	public int getNearestSampleIndex( double timeAtStartSample ){

		if (timeAtStartSample <= startTime )
			return 0;
		if (timeAtStartSample >= endTime)
			return samples.length - 1; 

		
		double fromRightSample; 
		double fromLeftSample; 
					 		
			
		double startOffset =  Math.abs(timeAtStartSample - startTime);
		
		// get left and right bounding samples
		fromRightSample = Math.floor ( startOffset * sampleRate )  ; 
		fromLeftSample = Math.ceil ( startOffset  * sampleRate )  ; 

		// get left and right bounding times
		double fromRightTime = (fromRightSample/sampleRate) + startTime; 
		double fromLeftTime  = (fromLeftSample/sampleRate) + startTime; 

		// pick the closer of the two; ties go to the later sample
		int retSamp;
		if (Math.abs(timeAtStartSample - fromLeftTime) > Math.abs(timeAtStartSample - fromRightTime)  ){
			retSamp =  (int) fromRightSample;
		} else{ 
			retSamp =   (int) fromLeftSample;
		}

		return Math.min(retSamp, samples.length - 1);  
	}


	/**
	 * Finds the peak nearest to a sample, searching in one direction
	 * 
	 * @param startSample starting sample for the search
	 * @param direction "left" to search backwards, anything else to search forwards
	 * @return the index of the peak sample found, or -1 if the start sample is out of range
	 **/ 
	private int findSampleOfNearestPeak( int startSample, String direction){
		
		int inc = 1; 
		if (direction.equals("left"))
			inc = -1;

	
		int currSample = startSample + inc;
		int lastSample = startSample; 
			
		// the start sample must be inside the array
		if (	( lastSample > samples.length-1 ) 	
			|| 	( lastSample < 0) 
			)
			return -1; 

		// make sure not to walk off either end		
		if (	( currSample > samples.length-1 ) 	
			|| 	( currSample < 0) 
			)
			return lastSample; 
			
		double lastAmp = samples[lastSample];
		double currAmp = samples[currSample]; 
	
	
		// if our start sample is a local peak or trough, then
		// our peak is the start sample
		if ( lastSample - inc >= 0 && lastSample - inc < samples.length){ 	
			double otherAmp = samples[lastSample - inc]; 
			if ( ( 	(lastAmp > currAmp ) && (lastAmp > otherAmp))
		 			|| ( (	lastAmp < currAmp ) && (lastAmp < otherAmp))	){
		 		return lastSample; 
			}
		}

		// follow the samples while they keep decreasing (or keep not decreasing)
		if (samples[currSample] - samples[lastSample] < 0){
			while (samples[currSample] - samples[lastSample] < 0){
				currSample += inc;
				lastSample += inc; 

				if (	( currSample > samples.length-1 ) 	
					|| 	( currSample < 0) 
					|| 	( lastSample > samples.length-1 ) 	
					|| 	( lastSample < 0) 
					){
					break; // lastSample is the edge sample, the extreme one this way
				}
			}
		} else {
			while (samples[currSample] - samples[lastSample] >= 0){
				currSample += inc;
				lastSample += inc; 
				
				if (	( currSample > samples.length-1 ) 	
					|| 	( currSample < 0) 
					|| 	( lastSample > samples.length-1 ) 	
					|| 	( lastSample < 0) 
					){ 
					break; // lastSample is the edge sample, the extreme one this way
				}
					
			}
		}
		
		return lastSample; 
	}
}
