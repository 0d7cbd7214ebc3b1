// Stand-in for Media3's MediaCodecAdapter.Factory.
package codec;
public interface HttpAdapterFactory {
    MediaCodecAdapterResult createAdapter(MediaCodecAdapterRequest args) throws java.io.IOException;
}
