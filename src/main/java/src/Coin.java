package src;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A coin: a five-frame strip that falls down a lane and, once collected, flies to the score bar.
 */
final class Coin {
    Image image;
    Sprite sprite;

    Coin(BalloonGameCanvas canvas) {
    }

    void setActive(boolean active) {
        sprite.setVisible(active);
    }

    void move(int dx, int dy) {
        sprite.move(dx, dy);
    }
}
