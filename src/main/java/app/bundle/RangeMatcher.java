/*
 * Declares one yes-or-no test over five integer arguments.
 */
package app.bundle;

public interface RangeMatcher {

    boolean matches(int mediaType, int clipDuration, int videoWidth, int videoHeight, int bitrate);
}
