/*
 * Describes an ad size in dp along with a kind code, converts the size to pixels for a device, and
 * maps adaptive or inline sizes onto the largest fixed preset that fits. The presets are shared
 * static instances. equals and hashCode compare width, height and type together, so a smart 320x50
 * is not equal to BANNER.
 */
package ads;

import android.content.Context;

/**
 * Size of an ad view in dp; type 0 is fixed, 1 smart, 2 adaptive, 3 inline.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50, 0);
    public static final AdSize BANNER_SIZE = BANNER;
    public static final AdSize SMART_BANNER = new AdSize(320, 50, 1);
    public static final AdSize LEADERBOARD = new AdSize(728, 90, 0);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, 0);
    public static final AdSize MEDIUM_RECTANGLE_SIZE = MEDIUM_RECTANGLE;

    private final int width;
    private final int height;
    private final int type;

    public AdSize(int width, int height, int type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public boolean isAdaptive() { return type == 2; }

    public boolean isInline() { return type == 3; }

    /**
     * Rounds half up to whole pixels. For example, 50 dp at density 1.75 is 87.5, which becomes
     * 88.0 and is cast to 88.
     */
    public int widthPixels(Context context) {
        return (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int heightPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The largest fixed size that fits in this one, or null when none fits. */
    public AdSize toFixedSize() {
        // The largest preset is checked first. So 728x250 passes this test and gets
        // MEDIUM_RECTANGLE, not LEADERBOARD.
        if (width >= 300 && height >= 250) return MEDIUM_RECTANGLE;
        if (width >= 728 && height >= 90) return LEADERBOARD;
        if (width >= 320 && height >= 50) return BANNER;
        return null;
    }

    public AdSize toStandardSize() {
        // Fixed and smart sizes come back as they are. An adaptive or inline size too small for
        // every preset also comes back unchanged.
        if (type == 0 || type == 1) return this;
        AdSize fixed = toFixedSize();
        return fixed != null ? fixed : this;
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof AdSize)) return false;
        AdSize s = (AdSize) o;
        return s.width == width && s.height == height && s.type == type;
    }

    @Override public int hashCode() { return (width * 31 + height) * 31 + type; }

    /**
     * The type is left out, so BANNER and SMART_BANNER print the same, as (320x50).
     */
    @Override public String toString() { return "(" + width + "x" + height + ")"; }
}
