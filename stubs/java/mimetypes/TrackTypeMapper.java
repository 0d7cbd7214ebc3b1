// Stand-in for Media3's MimeTypes.getTrackType: track type of a MIME type.
package mimetypes;
public final class TrackTypeMapper {
    /**
     * Application types stay unknown here; Media3 maps subtitle types to text and ID3 to metadata.
     */
    public static int trackTypeOf(String mimeType) {
        if (mimeType == null) return -1;
        if (mimeType.startsWith("audio/")) return 1;
        if (mimeType.startsWith("video/")) return 2;
        if (mimeType.startsWith("text/")) return 3;
        if (mimeType.startsWith("image/")) return 4;
        return -1;
    }
}
