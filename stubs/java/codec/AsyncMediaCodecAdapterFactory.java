// Stand-in for Media3's AsynchronousMediaCodecAdapter.Factory of one track type.
package codec;
/**
 * Ignores the request; Media3's factory configures a codec from it.
 */
public class AsyncMediaCodecAdapterFactory implements HttpAdapterFactory {
    public boolean asyncFlag;
    private final int trackType;
    public AsyncMediaCodecAdapterFactory(int trackType) { this.trackType = trackType; }
    public MediaCodecAdapterResult createAdapter(MediaCodecAdapterRequest args) { return new MediaCodecAdapterResult(true, trackType); }
}
