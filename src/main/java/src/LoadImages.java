package src;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The screens' images, built by the Midlet once BalloonGameCanvas.screenWidth and screenHeight
 * are set, since everything is scaled from them.
 */
final class LoadImages {
    Image pauseOverlay;
    Image titleImage;
    Image gameOverBg;
    Image gameOverText;
    Image watermark;
    /** Frame 0 while playing, 1 while paused. */
    Sprite pauseButton;

    LoadImages() {
        int w = BalloonGameCanvas.screenWidth;
        int h = BalloonGameCanvas.screenHeight;
        try {
            titleImage = ImageScaler.scale(Image.createImage("/images/ready.png"),
                    (int) (w * 0.8541666666666666), (int) (h * 0.215625));
            // Half the width of the canvas's pauseImage, which it centres at w / 2 - width / 4.
            pauseOverlay = ImageScaler.scale(Image.createImage("/images/pause.png"),
                    (int) (w * 0.7333333333333333) / 2, (int) (h * 0.309375));
            gameOverBg = ImageScaler.scale(Image.createImage("/images/gameover_bg.png"), w * 7 / 8, h / 2);
            gameOverText = ImageScaler.scale(Image.createImage("/images/gameover.png"), w * 3 / 4, h / 8);
            watermark = ImageScaler.scale(Image.createImage("/images/watermark.png"), w / 4, h / 16);
            Image button = ImageScaler.scale(Image.createImage("/images/pause_button.png"), 2 * (w / 8), w / 8);
            pauseButton = new Sprite(button, button.getWidth() / 2, button.getHeight());
        } catch (IOException e) {
            System.out.println("Exception in LoadImages " + e);
        }
    }

    /**
     * Both callers stop play: the pause button goes back to its first frame.
     */
    void reset() {
        pauseButton.setFrame(0);
    }
}
