// Stand-in for a JSON value (kotlinx.serialization's JsonObject in Vungle's SDK) handed to an MRAID command.
package hb;
public class a0_2 {
}
