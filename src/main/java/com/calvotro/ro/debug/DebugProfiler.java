/*
 * Profiler whose report writes the average run time and the number of runs it covers to the
 * verbose log, tagged with the key given at construction.
 */
package com.calvotro.ro.debug;

import com.calvotro.ro.profiling.Profiler;
import com.calvotro.ro.log.Logger;

/**
 * Subclass of Profiler that runs debug reporting.
 *
 */

public class DebugProfiler extends Profiler
{
    String key;

    public DebugProfiler(String key, int sampleWindow)
    {
        super(sampleWindow);
        this.key = key;
    }

    @Override
    public void report(long average, int window)
    {
        Logger.verboseTagged(key, "Run time is: " + average + " in " + window + " runs" );
    }
}
