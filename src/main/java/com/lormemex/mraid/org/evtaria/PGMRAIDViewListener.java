package com.lormemex.mraid.org.evtaria;

/**
 * Listener for MRAID banner events.
 * 
 */
public interface PGMRAIDViewListener {

    /**
     * Called when an MRAID banner has been fully loaded and its script told it is ready.
     *
     * @param mraidView the {@link PGMRAIDView} that has loaded
     */
    public void mraidViewLoaded(PGMRAIDView mraidView);

    /**
     * Called when the ad has expanded to the full screen.
     *
     * @param mraidView the {@link PGMRAIDView} that has expanded
     */
    public void mraidViewExpand(PGMRAIDView mraidView);

    /**
     * Called when the ad has closed: back from expanded or resized to its default size, or hidden.
     *
     * @param mraidView the {@link PGMRAIDView} that has closed
     */
    public void mraidViewClose(PGMRAIDView mraidView);

    /**
     * Called when the ad asks to be resized; it is resized only when this returns true.
     *
     * @param mraidView the {@link PGMRAIDView} to resize
     * @param width the new width, in dp
     * @param height the new height, in dp
     * @param offsetX the horizontal offset from the default position, in dp
     * @param offsetY the vertical offset from the default position, in dp
     * @return whether the ad may take that size
     */
    public boolean mraidViewResize(PGMRAIDView mraidView, int width, int height, int offsetX, int offsetY);
}
