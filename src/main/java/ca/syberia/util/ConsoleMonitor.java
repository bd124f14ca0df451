package ca.syberia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Monitor user input from the console, putting each line read on
 * {@link #getInputQueue() this input queue}.
 * Note that this object does not gracefully support restarting since
 * it is derived from {@link Thread}.
 *
 */
public class ConsoleMonitor extends Thread
{
    private static ConsoleMonitor s_monitor = null;

    private StringQueue m_queue = new StringQueue();
    private BufferedReader m_in = new BufferedReader (new InputStreamReader(System.in));
    
    /**
     * Get the input queue which receives console input.  
     * Creates a {@link ConsoleMonitor} to read the input if necessary.
     * 
     */
    public static StringQueue getInputQueue()
    {
        if (s_monitor == null)
        {
            s_monitor = new ConsoleMonitor();
            s_monitor.start();
        }
        return s_monitor.getQueue();
    }
    
    private ConsoleMonitor()
    {
        setDaemon(true);
    }

    private StringQueue getQueue()
    {
        return m_queue;
    }

    public void run()
    {
        // keep reading even after an I/O error
        for (;;)
        {
            try
            {
                String input;
                
                for (;;)
                {
                    input = m_in.readLine();
                    if (input != null)
                    {
                        input = input.trim();
                        if (input.length() > 0)
                        {
                            m_queue.put(input);
                        }
                    }
                    else
                    {
                       try
                       {
                           Thread.sleep(200);
                       }
                       catch (InterruptedException ie) {;}
                    }
                } // for (;;)
            }
            catch (IOException e)
            {
            }
        }
    }
}
