package src;

import java.util.TimerTask;

/**
 * The game tick: each run repaints the canvas, and all game logic runs in its paint.
 */
final class FrameTask extends TimerTask {
    private BalloonGameCanvas canvas;

    FrameTask(BalloonGameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
