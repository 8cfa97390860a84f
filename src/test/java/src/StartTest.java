/*
 * Starts the emulator with default arguments and checks the first screen: the canvas is current
 * with the 240x320 size, the title is up, and two pixels show the title and watermark colours.
 */
package src;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsTheCanvasWithTheTitleUp() {
        Game game = Game.start();
        assertSame(game.canvas, Display.getDisplay(game.midlet).getCurrent());
        assertEquals(Game.WIDTH, BalloonGameCanvas.screenWidth);
        assertEquals(Game.HEIGHT, BalloonGameCanvas.screenHeight);
        assertTrue(game.is("showingTitle"));
        assertArrayEquals(Game.TITLE, game.pixel(Game.WIDTH / 2, Game.HEIGHT / 2));
        assertArrayEquals(Game.WATERMARK, game.pixel(Game.WIDTH - 1, Game.HEIGHT - 1));
    }
}
