/*
 * Mutable holder of a start and end time in nanoseconds. It builds a TimeRange view of those times
 * on demand and reuses it while the bounds are unchanged. It prints the times in ISO 8601 form
 * with milliseconds.
 */
package ca.syberia.range;

import ca.syberia.util.DateFormats;

public class TimeIndexNode {

    private static final long NS_PER_MS = 1000000;

    private long m_startTime;
    private long m_endTime;

    /**
     * Cached view returned by getTime; it may be stale after a setter runs, which getTime detects.
     */
    private TimeRange m_timeRange;

    public TimeIndexNode() {}

    public TimeIndexNode(long startTime, long endTime) {
        this();
        setStartTime(startTime);
        setEndTime(endTime);
    }

    public TimeIndexNode(TimeRange time) {
        this();
        setTime(time);
    }

    protected void setTime(TimeRange time) {
        // Keeps the given object as the cached view and copies its bounds, so getTime returns it
        // as is until a bound changes.
        m_timeRange = time;
        setStartTime(time.getStart());
        setEndTime(time.getEnd());
    }

    /**
     * Widens the node to cover both intervals; e.g. 10-20 merged with 5-15 gives 5-20. A node from
     * the no-argument constructor starts at 0-0, so 0 stays as its start.
     */
    public void mergeTimes(long startTime, long endTime) {
        setStartTime(Math.min(getStartTime(), startTime));
        setEndTime(Math.max(getEndTime(), endTime));
    }

    public boolean equals(Object o) {

        if (!(o instanceof TimeIndexNode)) {
            return false;
        }

        TimeIndexNode node = (TimeIndexNode) o;

        if (node.getStartTime() == this.getStartTime() && node.getEndTime() == this.getEndTime()) {
            return true;
        } else {
            return false;
        }
    }


    public String toString() {
        // A zero-length interval prints as one instant instead of a pair.
        if (getStartTime() == getEndTime()) {
            return DateFormats.getISO8601WithMillis().formatNanos(getStartTime());
        } else {
            return new StringBuffer().append(DateFormats.getISO8601WithMillis().formatNanos(getStartTime())).append("-").append(DateFormats.getISO8601WithMillis().formatNanos(getEndTime())).toString();
        }
    }

    public TimeRange getTime() {
        // Rebuilds the view as an InclusiveExclusiveTimeRange whenever a setter has moved either
        // bound, so the result always matches the current times.
        if (m_timeRange == null || m_timeRange.getStart() != m_startTime || m_timeRange.getEnd() != m_endTime) {
            m_timeRange = new InclusiveExclusiveTimeRange(m_startTime, m_endTime);
        }
        return m_timeRange;
    }

    public long getStartTime() {
        return m_startTime;
    }

    private long getStartMillis() {
        return getStartTime() / NS_PER_MS;
    }

    public void setStartTime(long time) {
        m_startTime = time;
    }

    public long getEndTime() {
        return m_endTime;
    }

    private long getEndMillis() {
        return getEndTime() / NS_PER_MS;
    }

    public void setEndTime(long time) {
        m_endTime = time;
    }

}
