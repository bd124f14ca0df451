package ca.syberia.util;

/**
 * An interface for components that do their work until they are told to stop.
 */
public interface Stoppable
{
    /**
     * Stop the component's work.
     */
    public void stop();
}
