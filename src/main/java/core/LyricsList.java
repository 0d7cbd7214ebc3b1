/*
 * A string list with two public fields, a context and a count, which the list itself never reads.
 */
package core;

import android.content.Context;

import java.util.ArrayList;

public class LyricsList extends ArrayList<String> {
    public Context context;
    public int count;
}
