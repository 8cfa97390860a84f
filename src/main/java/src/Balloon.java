package src;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A balloon: a two-frame strip that falls down one of the three lanes.
 */
final class Balloon {
    Image image;
    Sprite sprite;
    int speed;

    Balloon(BalloonGameCanvas canvas, int count) {
    }

    /**
     * Puts the balloon at column x at the top of the screen, ready to fall.
     */
    void setColumn(int x) {
        sprite.setPosition(x, 0);
    }
}
