package com.velvovik.mediation;

/** Something that names itself in the log. */
public interface DebugUnit {
    /**
     * The tag that names this object in log lines.
     */
    String getLogTag();
}
