// Stand-in for IronSource's ISContainerParams: a banner container's width and height.
package com.ironsource.mediationsdk;

public class ISContainerParams {

    private final int width;
    private final int height;

    public ISContainerParams(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
