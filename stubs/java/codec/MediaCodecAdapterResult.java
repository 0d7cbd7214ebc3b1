// Stand-in for Media3's MediaCodecAdapter: which factory made it and whether it runs asynchronously.
package codec;
public class MediaCodecAdapterResult {
    public final boolean asynchronous;
    public final int trackType;
    public MediaCodecAdapterResult(boolean asynchronous, int trackType) { this.asynchronous = asynchronous; this.trackType = trackType; }
}
