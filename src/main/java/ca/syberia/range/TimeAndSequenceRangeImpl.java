/*
 * Implements the time-and-sequence range by keeping the time bounds in a TimeIndexNode and the two
 * sequence numbers in plain ints. The time getters and setters delegate to that node. toString and
 * equals work on all four values together.
 */
package ca.syberia.range;

import java.util.Arrays;

public class TimeAndSequenceRangeImpl implements TimeAndSequenceRange {

	/**
	 * Final and created eagerly, so the time getters never see null; the setters change this node
	 * rather than replace it.
	 */
	private final TimeIndexNode m_timeNode = new TimeIndexNode();

	private int m_firstSeqNo;

	private int m_lastSeqNo;

	public TimeAndSequenceRangeImpl() {

	}

	public TimeAndSequenceRangeImpl(PacketRangeIF range) {
		this();
		setTime(range.getStartTime(), range.getEndTime());
		setFirstSeqNo(range.getFirstSeqNo());
		setLastSeqNo(range.getLastSeqNo());
	}

	public TimeAndSequenceRangeImpl(long startTime, long endTime, int firstSeqNo, int lastSeqNo) {
		this();
		setTime(startTime, endTime);
		setFirstSeqNo(firstSeqNo);
		setLastSeqNo(lastSeqNo);
	}

	public TimeAndSequenceRangeImpl(TimeRange time, int firstSeqNo, int lastSeqNo) {
		this();
		// Also stores the given TimeRange in the node, so getTime returns that same object until a
		// bound changes.
		setTime(time);
		setFirstSeqNo(firstSeqNo);
		setLastSeqNo(lastSeqNo);
	}

	protected TimeIndexNode getTimeNode() {
		return m_timeNode;
	}

	public TimeRange getTime() {
		return getTimeNode().getTime();
	}

	public long getStartTime() {
		return getTimeNode().getStartTime();
	}

	public long getEndTime() {
		return getTimeNode().getEndTime();
	}

	public void setTime(long startTime, long endTime) {
		m_timeNode.setStartTime(startTime);
		m_timeNode.setEndTime(endTime);
	}

	private void setTime(TimeRange time) {
		m_timeNode.setTime(time);
	}

	public int getFirstSeqNo() {
		return m_firstSeqNo;
	}

	public int getLastSeqNo() {
		return m_lastSeqNo;
	}

	public void setSeqNo(int firstSeqNo, int lastSeqNo) {
		m_firstSeqNo = firstSeqNo;
		m_lastSeqNo = lastSeqNo;
	}

	public void setFirstSeqNo(int firstSeqNo) {
		m_firstSeqNo = firstSeqNo;
	}

	public void setLastSeqNo(int lastSeqNo) {
		m_lastSeqNo = lastSeqNo;
	}

	public void setStartTime(long time) {
		m_timeNode.setStartTime(time);
	}

	public void setEndTime(long time) {
		m_timeNode.setEndTime(time);
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer("Seq: ");
		// -1 marks an unknown sequence number; e.g. 5..5 prints "Seq: 5", -1..-1 prints "Seq:
		// None.", and -1..7 prints "Seq: Unknown-7".
		if (getFirstSeqNo() == getLastSeqNo()) {
			if (getFirstSeqNo() == -1) {
				buffer.append("None.");
			} else {
				buffer.append(getFirstSeqNo());
			}
		} else {
			if (getFirstSeqNo() == -1) {
				buffer.append("Unknown");
			} else {
				buffer.append(getFirstSeqNo());
			}
			buffer.append("-");
			if (getLastSeqNo() == -1) {
				buffer.append("Unknown");
			} else {
				buffer.append(getLastSeqNo());
			}
		}

		buffer.append(" Time: ");

		buffer.append(getTimeNode().toString());
		return buffer.toString();
	}

	public boolean equals(Object obj) {

		// Equal to any TimeAndSequenceRange implementation with the same start time, end time,
		// first and last sequence numbers.
		if (obj instanceof TimeAndSequenceRange) {

			TimeAndSequenceRange that = (TimeAndSequenceRange) obj;
			return that.getFirstSeqNo() == this.getFirstSeqNo() && that.getLastSeqNo() == this.getLastSeqNo() && that.getStartTime() == this.getStartTime() && that.getEndTime() == this.getEndTime();
		} else {
			return false;
		}
	}

	public int hashCode() {
		return Arrays.hashCode(new long[] { getStartTime(), getEndTime(), getFirstSeqNo(), getLastSeqNo() });
	}
}
