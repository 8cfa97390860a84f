/*
 * Drives the MIDlet's three-item menu on the shared game, opening it with the right soft key or a
 * press near the bottom-right corner. Each choice selects an index and sends SELECT_COMMAND on the
 * event thread, which reaches Midlet.commandAction.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;

import org.microemu.MIDletBridge;

/**
 * The MIDlet's menu, opened by the right soft key or a tap on the watermark.
 */
public class MenuTest {
    private static final Game game = Game.start();

    private Displayable current() {
        return Display.getDisplay(game.midlet).getCurrent();
    }

    private List awaitMenu() {
        game.waitUntil("the menu", () -> current() instanceof List);
        return (List) current();
    }

    private void choose(List menu, int index) {
        game.run(() -> {
            menu.setSelectedIndex(index, true);
            game.display().commandAction(List.SELECT_COMMAND, menu);
        });
    }

    @Test
    public void continueNewGameAndExit() throws InterruptedException {
        game.play();
        game.ticks(3);
        game.display().keyPressed(-7);
        List menu = awaitMenu();
        assertEquals(3, menu.size());
        // The first sleep lets a tick already under way finish, then frameCounter must hold still
        // for 200 ms while the menu is up.
        Thread.sleep(100);
        int frame = game.getInt("frameCounter");
        Thread.sleep(200);
        assertEquals(frame, game.getInt("frameCounter"));
        choose(menu, 0);
        game.waitUntil("the game", () -> current() == game.canvas);
        game.waitUntil("play to go on", () -> game.getInt("frameCounter") > frame);

        // Setting pendingGameOver directly ends the game within a few ticks without playing out
        // six hits.
        game.set("pendingGameOver", true);
        game.waitUntil("game over", () -> game.is("gameEnded"));
        game.display().pointerPressed(Game.WIDTH - 2, Game.HEIGHT - 2);
        choose(awaitMenu(), 1);
        game.waitUntil("the game", () -> current() == game.canvas);
        assertTrue(game.is("showingTitle"));
        assertEquals(0.0, (Double) game.get("score"), 0);
        // New Game brings back the title, a zero score and a full bar of 320 / 4 = 80 px.
        assertEquals(Game.HEIGHT / 4, game.getInt("barWidth"));

        game.display().keyPressed(-7);
        choose(awaitMenu(), 2);
        // Exit calls notifyDestroyed, so the emulator's current MIDlet changes.
        game.waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game.midlet);
    }
}
