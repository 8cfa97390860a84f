package src;

import javax.microedition.lcdui.Image;

/**
 * The two road images the canvas scrolls and leapfrogs.
 */
final class Road {
    Image imageA;
    Image imageB;
    int x1;
    int y1;
    int x2;
    int y2;
    int speed;

    Road(BalloonGameCanvas canvas) {
    }

    /**
     * Shifts both images, as the hit shake does.
     */
    void move(int dx, int dy) {
        x1 += dx;
        y1 += dy;
        x2 += dx;
        y2 += dy;
    }
}
