package src;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The blast shown where a balloon hits the player, while the road shakes.
 */
final class Blast {
    Image image;
    Sprite sprite;

    Blast(BalloonGameCanvas canvas) {
    }

    void setActive(boolean active) {
        sprite.setVisible(active);
    }
}
