// Stand-in for Media3's MediaCodecAdapter.Configuration: the format of the track.
package codec;
public class MediaCodecAdapterRequest {
    public final Format format;
    public MediaCodecAdapterRequest(String mimeType) { format = new Format(mimeType); }
    public static class Format {
        public final String mimeType;
        public Format(String mimeType) { this.mimeType = mimeType; }
    }
}
