/*
 * Checks each way into and out of pause on the shared game: star, taps at the bottom left and
 * bottom centre, and up or down off option 1 pause; select, pound, down onto 1 or a tap on the
 * overlay resume. Pause is judged by whether frameCounter stops or advances.
 */
package src;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Pause, resume and the canvas's own selection.
 */
public class PauseTest {
    private static final Game game = Game.start();
    /**
     * The grey read at the screen centre while the pause overlay is drawn.
     */
    private static final int[] PAUSE_OVERLAY = {90, 90, 90};

    private void assertPaused() throws InterruptedException {
        game.waitUntil("the pause", () -> game.is("paused"));
        int frame = game.getInt("frameCounter");
        Thread.sleep(200);
        assertEquals(frame, game.getInt("frameCounter"));
    }

    private void assertResumed() {
        int frame = game.getInt("frameCounter");
        game.waitUntil("play", () -> game.getInt("frameCounter") > frame);
        assertFalse(game.is("paused"));
    }

    @Test
    public void starPauseButtonAndBottomBannerPauseWhilePoundSelectAndOverlayResume() throws InterruptedException {
        game.play();
        game.key(Canvas.KEY_STAR);
        assertPaused();
        assertArrayEquals(PAUSE_OVERLAY, game.pixel(Game.WIDTH / 2, Game.HEIGHT / 2));
        assertEquals(1, game.midlet.loadImages.pauseButton.getFrame());
        game.key(-5);
        assertResumed();

        game.tap(2, Game.HEIGHT - 2);
        assertPaused();
        game.key(Canvas.KEY_POUND);
        assertResumed();

        game.tap(Game.WIDTH / 2, Game.HEIGHT - 5);
        assertPaused();
        game.tap(Game.WIDTH / 2, Game.HEIGHT / 2);
        assertResumed();
    }

    @Test
    public void upAndDownWrapBetweenZeroAndTwoStopPlayOffOneAndResumeOnIt() throws InterruptedException {
        game.play();
        // From option 1, up gives 0, up again wraps to 2, and down wraps 2 back to 0, with play
        // paused throughout.
        int[] expected = {0, 2, 0};
        int[] keys = {-1, -1, -2};
        for (int i = 0; i < keys.length; i++) {
            game.key(keys[i]);
            int option = expected[i];
            game.waitUntil("option " + option, () -> game.getInt("selectedOption") == option);
            assertTrue(game.is("paused"));
        }
        // Down from 0 lands on 1, which resumes play.
        game.key(-2);
        game.waitUntil("option 1", () -> game.getInt("selectedOption") == 1);
        assertResumed();
        // Up pauses on 0 and pound resumes; select then pauses again with selectedOption at 0.
        game.key(-1);
        game.key(Canvas.KEY_POUND);
        assertResumed();
        game.key(-5);
        assertPaused();
        assertEquals(0, game.getInt("selectedOption"));

        game.play();
        // A tap at y = 5, inside the 20 px top banner band, pauses a fresh game on option 0.
        game.tap(Game.WIDTH / 2, 5);
        assertPaused();
        assertEquals(0, game.getInt("selectedOption"));
    }
}
