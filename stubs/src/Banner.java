/*
 * Stand-in for the ad network's banner, which is not rebuilt here: it serves a blank banner and
 * reports its height, so the canvas's layout and tap bands work as they would with a real ad.
 */
package src;

import javax.microedition.lcdui.Image;

public final class Banner {
    /** 0 until a banner is served. */
    public static int height;

    /**
     * Serves a blank banner the screen's width wide and sets height to its height.
     */
    public static Image serve(int width) {
        height = 20;
        return Image.createImage(width, height);
    }
}
