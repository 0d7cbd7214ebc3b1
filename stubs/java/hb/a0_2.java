// Stand-in for a JSON value (kotlinx.serialization's JsonObject in Vungle's SDK) handed to an MRAID command.
package hb;
public class a0_2 {
    public final String text;
    public a0_2(String text) { this.text = text; }
}
