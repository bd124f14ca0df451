package ca.syberia.util;

/**
 * An interface for the debug console that Log hands debug strings to.
 *
 * @see Log#installDebugConsole(Debugger)
 */
public interface Debugger
{
    /**
     * Report a debug string coming from an object.
     *
     * @param source the object reporting
     * @param message the string
     */
    public void report(Object source, String message);

    /**
     * Report a debug string.
     *
     * @param message the string
     */
    public void report(String message);
}
