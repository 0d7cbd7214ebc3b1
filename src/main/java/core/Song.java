/*
 * A plain holder of one song's public fields; playlist lookups match songs by identity, since
 * equals is not overridden.
 */
package core;

public class Song {
    public int index;
    public String name;
    public String label;
    public String time;
    public int image;
    public boolean liked;
}
