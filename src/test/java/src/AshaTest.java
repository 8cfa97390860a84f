/*
 * Starts the emulator with the asha descriptor and checks that its Platform attribute reaches
 * Midlet.platform, that the bottom-right pixel lacks the watermark colour, and that a tap there
 * opens no menu.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.Test;

/**
 * With the application attribute Platform set to asha, the watermark is neither drawn nor
 * tappable.
 */
public class AshaTest {
    @Test
    public void theAshaBuildHidesTheWatermark() throws InterruptedException {
        Game game = Game.start("--propertiesjad", "src/test/resources/asha.jad");
        assertEquals("asha", Midlet.platform);
        assertFalse(Arrays.equals(Game.WATERMARK, game.pixel(Game.WIDTH - 1, Game.HEIGHT - 1)));
        game.display().pointerPressed(Game.WIDTH - 2, Game.HEIGHT - 2);
        // The press is queued, so the sleep lets it be handled before the current screen is read.
        Thread.sleep(200);
        assertSame(game.canvas, Display.getDisplay(game.midlet).getCurrent());
    }
}
