/*
 * Stand-in for MicroEmulator's Sprite (org.microemu 2.0.x): its collidesWith(sprite, true) finds a
 * frame's place in the image by rows where it means columns, so it throws
 * IllegalArgumentException whenever two sprites overlap and either shows a frame other than 0,
 * which stops every paint of the canvas from then on. This class comes before microemu-midp on the
 * class path and stays out of the MIDlet JAR. It has only the members the game calls; the rest
 * (position, size, visibility) comes from MicroEmulator's Layer.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
    private Image image;
    private int frame;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    /**
     * Frames are cut from the image left to right, then top to bottom.
     */
    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
    }

    private int frameCount() {
        return (image.getWidth() / getWidth()) * (image.getHeight() / getHeight());
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public final int getFrame() {
        return frame;
    }

    public void nextFrame() {
        frame = (frame + 1) % frameCount();
    }

    private int frameX() {
        return frame % (image.getWidth() / getWidth()) * getWidth();
    }

    private int frameY() {
        return frame / (image.getWidth() / getWidth()) * getHeight();
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Only visible sprites collide. At pixel level, two sprites collide where both frames have a
     * pixel that is not fully transparent.
     */
    public final boolean collidesWith(Sprite sprite, boolean pixelLevel) {
        if (!isVisible() || !sprite.isVisible()) {
            return false;
        }
        int left = Math.max(getX(), sprite.getX());
        int top = Math.max(getY(), sprite.getY());
        int width = Math.min(getX() + getWidth(), sprite.getX() + sprite.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), sprite.getY() + sprite.getHeight()) - top;
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, width, height);
        int[] theirs = sprite.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The current frame's pixels under a screen rectangle that lies within this sprite.
     */
    private int[] pixels(int x, int y, int width, int height) {
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, frameX() + x - getX(), frameY() + y - getY(), width, height);
        return rgb;
    }
}
