/*
 * Read and write access to a range spanning both a time interval and a sequence-number interval,
 * with combined and per-bound setters.
 */
package ca.syberia.range;

public interface TimeAndSequenceRange {

	TimeRange getTime();
	
    long getStartTime();

    long getEndTime();

    void setTime(long startTime, long endTime);

    void setStartTime(long startTime);

    void setEndTime(long endTime);

    int getFirstSeqNo();

    int getLastSeqNo();

    void setSeqNo(int firstSeqNo, int lastSeqNo);

    void setFirstSeqNo(int firstSeqNo);

    void setLastSeqNo(int lastSeqNo);

}
