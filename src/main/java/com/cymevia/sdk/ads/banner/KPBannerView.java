/*
 * Keeps a banner hidden until it is both loaded and shown. It also matches its gravity in a
 * FrameLayout parent to the chosen position. load marks the banner ready and shows it at once when
 * auto-show is on. close hides it and clears the loaded flag, so a later show does nothing until
 * the next load.
 */
package com.cymevia.sdk.ads.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The SDK's banner view: shown only once loaded, placed at its position inside a FrameLayout.
 */
public class KPBannerView extends FrameLayout {

    public enum Position {
        TOP_CENTER(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
        BOTTOM_CENTER(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
        TOP_LEFT(Gravity.TOP | Gravity.LEFT),
        TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
        BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
        BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

        final int gravity;

        Position(int gravity) {
            this.gravity = gravity;
        }
    }

    /**
     * Bottom center until set. The field is kept even when no layout params exist yet, so show can
     * apply it later.
     */
    private Position position = Position.BOTTOM_CENTER;
    private boolean autoShow;
    private boolean loaded;

    public KPBannerView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void setBannerPosition(Position position) {
        this.position = position;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only FrameLayout params carry gravity. With other params, or none, only the field
        // changes.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = position.gravity;
            setLayoutParams(params);
        }
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void load() {
        loaded = true;
        if (autoShow) {
            show();
        }
    }

    public void show() {
        if (loaded) {
            // Reapplies the stored position in case layout params arrived after setBannerPosition
            // was called.
            setBannerPosition(position);
            setVisibility(View.VISIBLE);
        }
    }

    public void close() {
        loaded = false;
        setVisibility(View.GONE);
    }
}
