package src;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player (image 1) or its shadow (image 2): a strip of two frames, 0 in play and 1 while hit.
 */
final class PlayerSprite {
    private Image image;
    private Sprite sprite;

    PlayerSprite(BalloonGameCanvas canvas) {
    }

    void loadImage(int number) {
        try {
            image = ImageScaler.scale(Image.createImage("/images/player" + number + ".png"),
                    2 * (BalloonGameCanvas.screenWidth / 6), BalloonGameCanvas.screenHeight / 8);
        } catch (Exception e) {
            System.out.println("Exception in loading Player " + e);
        }
    }

    void createSprite() {
        sprite = new Sprite(image, image.getWidth() / 2, image.getHeight());
    }

    Sprite sprite() {
        return sprite;
    }

    void setPosition(int x, int y) {
        sprite.setPosition(x, y);
    }

    void paint(Graphics g) {
        sprite.paint(g);
    }

    /**
     * Called after the canvas sets the frame. The sprite shows that frame and stands where
     * setPosition put it, since nothing else moves it, so there is nothing more to do.
     */
    void updateFrame() {
    }
}
