/*
 * Tracks a task's percent complete, an optional failure exception and a lazily created map of
 * results. With a submonitor, each setPercentDone is rescaled into the given range and forwarded,
 * so one subtask drives a slice of an outer monitor's progress. Submonitors can themselves have
 * submonitors, so updates pass along the whole chain. setException also sets the percent to 100,
 * which isSuccessful reads together with the exception.
 */
package ca.syberia.util;

import java.util.HashMap;

/** An object that is used to monitor a task. Tasks provide percent done values. 
  * Operations may post exceptions when they encounter an irrecoverable error. This
  * may be investigated to determine the success or failure of the task. Tasks must
  * provide a mechanism for reporting results. This class has a hashmap, which may
  * be used for returning results after task completion.
  *
  * It is possible to create hierarchichal tasks by creating a ProgressMonitor with
  * a submonitor. Percent done values set on this monitor are scaled into the
  * submonitor's range and propagated to it.
  */

public class ProgressMonitor {
	private String m_name = null;
	private int m_percentDone = 0;
	private ProgressMonitor m_subMonitor = null;
	private int m_rangeMin = 0;
	private int m_rangeMax = 100;
	private HashMap m_results = null;
	private Exception m_exception = null;
	
	/** Construct a named ProgressMonitor. This version constructs an object 
	  * which does not have a submonitor. Note that the name is only set on
	  * construction.
	  */
	public ProgressMonitor(String name) {
		m_name = name;
	}

	/** Construct a ProgressMonitor with an optional submonitor.
	  * The name is taken from the submonitor.
	  */
	public ProgressMonitor(ProgressMonitor subMonitor, int rangeMin, int rangeMax) {
		if (subMonitor != null) {
			// With a null submonitor the name stays null and nothing is forwarded.
			m_name = subMonitor.getName(); 
			m_subMonitor = subMonitor;
		}
		m_rangeMin = rangeMin;
		m_rangeMax = rangeMax;
	}

	/** Return the name of the progress operation.
	  */
	public String getName() { return m_name; }

	/** Set the submonitor for this object.
	  */
	public void setSubMonitor(ProgressMonitor subMonitor, int rangeMin, int rangeMax) {
		m_rangeMin = rangeMin;
		m_rangeMax = rangeMax;
		// Replaces any earlier submonitor and range; the name is not updated.
		m_subMonitor = subMonitor;
	}

	/** Post an exception of failure. When an exception is posted, the m_percentDone
	  * value is forced to 100%.
	  */
	public void setException(Exception e) {
		m_exception = e;
		// Also pushes the top of the range on to any submonitor, so a failure completes the outer
		// slice while isSuccessful here returns false.
		setPercentDone(100);
	}
	/** Return the exception posted by this object. Will return null if no exception
	  * is posted.
	  */
	public Exception getException() { return m_exception; }

	/** Add a keyed object to the result collection.
	  * Access to them is achieved by specifying the key.
	  */
	public void addResult(Object key, Object  value) {
		if (m_results == null) {
			// Created on first use; under HashMap rules a repeated key replaces the earlier value.
			m_results = new HashMap();
		}
		m_results.put(key, value);
	} 

	/** Get the result named by key. 
	  */
	public Object getResult(Object key) {
		return m_results == null ? null : m_results.get(key);
	}

	/** Determine if the task was completed successfully. If this test returns true
	  * there must have been no exception posted.
	  */
	public boolean isSuccessful() {
		return getPercentDone() == 100 && m_exception == null; 
	}
	
	/** Return the percentage complete.
	  */
	public int getPercentDone() { return m_percentDone; }

	/** Set the percent done. This is the main accessor. The value is
	  * scaled into the range and passed on to the submonitor, if any.
	  */
	public void setPercentDone(int percentDone) {
		// Stores the unscaled value; only the submonitor sees the scaled one.
		m_percentDone = percentDone;
		// Scales with integer division, e.g. range 20..60 at 50 percent gives 20 + 50 * 40 / 100 =
		// 40, and the call recurses through each chained submonitor.
		if (m_subMonitor  != null)
			m_subMonitor.setPercentDone(m_rangeMin + (percentDone * (m_rangeMax - m_rangeMin))/100);
	}

	/** Return the minimum range value.
	  */
	public int getRangeMin() { return m_rangeMin; }

	/** Return the maximum range value.
	  */
	public int getRangeMax() { return m_rangeMax; }

	/** Return string describing local status.
	  */
	public String toString() { return "" + getPercentDone() + "%"; }
}
