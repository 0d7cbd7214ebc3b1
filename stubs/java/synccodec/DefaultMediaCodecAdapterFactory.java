// Stand-in for Media3's SynchronousMediaCodecAdapter.Factory.
package synccodec;
import codec.*;
public class DefaultMediaCodecAdapterFactory implements HttpAdapterFactory {
    /**
     * Fixed result, no codec created, unlike Media3.
     */
    public MediaCodecAdapterResult createAdapter(MediaCodecAdapterRequest args) { return new MediaCodecAdapterResult(false, -1); }
}
