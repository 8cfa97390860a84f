/*
 * Plays the shared game through the canvas's own fields, staging sprites on the event thread with
 * game.run and waiting on frameCounter or sprite state between ticks. Tests that need control use
 * playWithoutSpawns, so only balloons placed by hand can hit the player.
 */
package src;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * Begin play, steer, coins, hits and game over.
 */
public class PlayTest {
    private static final Game game = Game.start();
    /**
     * One player frame's width, 240 / 6 = 40 px, which is where playerX stops at the left; the
     * right stop is 240 - 40 = 200.
     */
    private static final int PLAYER_WIDTH = Game.WIDTH / 6;
    private static final int[] BLAST = {255, 120, 0};

    /**
     * Read once; the tests then watch and move these same objects' sprites.
     */
    private static final Balloon[] balloons = (Balloon[]) game.get("balloons");
    private static final Coin[] coins = (Coin[]) game.get("coins");
    private static final PlayerSprite player = (PlayerSprite) game.get("player");

    /** Play with no balloons spawning, so only staged ones fall and only coins score. */
    private void playWithoutSpawns() {
        game.newGame();
        // Set between newGame and begin, so it is in place before the first tick of play.
        game.set("spawnInterval", Integer.MAX_VALUE);
        game.begin();
    }

    private int score() {
        return ((Double) game.get("score")).intValue();
    }

    /** Puts balloon i on the player, as if it had fallen there. */
    private void stageBalloonOnPlayer(int i) {
        Balloon balloon = balloons[i];
        game.run(() -> {
            // Placed on the event thread, so the balloon sits exactly on the player before the
            // next tick.
            balloon.sprite.setPosition(player.sprite().getX(), player.sprite().getY());
            balloon.sprite.setVisible(true);
        });
    }

    @Test
    public void selectBeginsPlayAndTheRoadBalloonsScoreAndSpeedsMove() {
        game.play();
        assertFalse(game.is("showingTitle"));
        // Frame 0 raises the road and balloon speeds and drops the spawn interval to 19.
        assertEquals(Game.HEIGHT / 40 + 2, game.getInt("road.speed"));
        assertEquals(Game.HEIGHT / 35 + 2, balloons[0].speed);
        int roadY = game.getInt("road.y1");
        game.waitUntil("a balloon", () -> game.call(() -> {
            for (Balloon balloon : balloons) {
                if (balloon.sprite.isVisible()) {
                    return true;
                }
            }
            return false;
        }));
        assertTrue(roadY != game.getInt("road.y1"));
        // frameCounter and score are read in one event-thread call so they match; at frame 40 the
        // expected score is 10 * (40 / 19) = 20.
        game.run(() -> {
            int frame = (Integer) Game.read(game.canvas, "frameCounter");
            assertEquals(10.0 * (frame / 19), (Double) Game.read(game.canvas, "score"), 0);
        });
        // Past frame 100 the road speed reaches 320 / 40 + 4 = 12.
        game.waitUntil("frame 101", () -> game.getInt("frameCounter") > 100);
        assertEquals(Game.HEIGHT / 40 + 4, game.getInt("road.speed"));
    }

    @Test
    public void heldKeysAndTapsSteerFivePixelsATickUntilReleased() {
        game.play();
        int start = game.getInt("playerX");
        // Left is held for three ticks at 5 px a tick, so the distance is a multiple of 5; three
        // more ticks check that it stopped and the sprite follows playerX.
        game.display().keyPressed(-3);
        game.ticks(3);
        game.display().keyReleased(-3);
        int left = game.getInt("playerX");
        assertTrue(left < start);
        assertEquals(0, (start - left) % 5);
        game.ticks(3);
        assertEquals(left, game.getInt("playerX"));
        assertEquals(left, player.sprite().getX());

        game.display().pointerPressed(Game.WIDTH - 10, Game.HEIGHT / 2);
        game.ticks(3);
        game.display().pointerReleased(Game.WIDTH - 10, Game.HEIGHT / 2);
        int right = game.getInt("playerX");
        assertTrue(right > left);
        game.ticks(3);
        assertEquals(right, game.getInt("playerX"));
    }

    @Test
    public void aHeldDirectionStopsAtItsBound() {
        game.play();
        game.display().keyPressed(-3);
        // Held left, playerX rests at 40 for three more ticks; held right, at 200.
        game.waitUntil("the left bound", () -> game.getInt("playerX") <= PLAYER_WIDTH);
        game.ticks(3);
        assertEquals(PLAYER_WIDTH, game.getInt("playerX"));
        game.display().keyReleased(-3);
        game.display().keyPressed(-4);
        game.waitUntil("the right bound", () -> game.getInt("playerX") >= Game.WIDTH - PLAYER_WIDTH);
        game.ticks(3);
        assertEquals(Game.WIDTH - PLAYER_WIDTH, game.getInt("playerX"));
        game.display().keyReleased(-4);
    }

    @Test
    public void aCoinThatTouchesThePlayerCountsOnceForTheTickItOverlaps() {
        playWithoutSpawns();
        // Coins drop at frame 150, here in the centre lane, where the player stands.
        game.set("random", new Random() {
            public int nextInt(int bound) {
                return 1;
            }
        });
        // Starting at 140 brings the frame-150 drop close; each coin adds 20, so one gives 20 and
        // all six give 120.
        game.set("frameCounter", 140);
        game.waitUntil("a coin", () -> game.getInt("coinsCollected") > 0);
        assertEquals(1, game.getInt("coinsCollected"));
        assertEquals(20, score());
        game.waitUntil("the whole line", () -> game.getInt("coinsCollected") == 6);
        assertEquals(120, score());
    }

    @Test
    public void aCollectedCoinRetiresAtTheScoreBar() {
        playWithoutSpawns();
        boolean[] collected = (boolean[]) game.get("coinCollected");
        // A coin staged as collected mid-screen must, once hidden, have its flag cleared and leave
        // coinsCollected at 0.
        game.run(() -> {
            coins[0].setActive(true);
            coins[0].sprite.setPosition(Game.WIDTH / 2, Game.HEIGHT / 2);
            collected[0] = true;
        });
        game.waitUntil("the coin to retire", () -> game.call(() -> !coins[0].sprite.isVisible()));
        assertFalse(collected[0]);
        // It flies 32 px a tick, less the 8 it falls, and retires at the bar's row, 50 - the top banner.
        int y = coins[0].sprite.getY();
        // With the 20 px banner the coin stops at a y in (6, 30], at most one net 24 px step above
        // row 30.
        assertTrue(y <= 50 - Banner.height && y > 50 - Banner.height - 24);
        assertEquals(0, game.getInt("coinsCollected"));
    }

    @Test
    public void eachHitShakesTheRoadThenShrinksTheBarAndTheSixthEndsTheGame() {
        playWithoutSpawns();
        Blast blast = (Blast) game.get("blast");
        // Each hit takes 320 / 20 = 16 px off the 80 px bar: 64, 48, 32, 16, then 0 after the
        // fifth.
        int step = Game.HEIGHT / 20;
        for (int hit = 1; hit <= 6; hit++) {
            int roadX = game.getInt("road.x1");
            stageBalloonOnPlayer(0);
            // Per hit, in order: blast over the player, road shaken, player on frame 1, blast
            // hidden, then the bar is read.
            game.waitUntil("the blast", () -> blast.sprite.isVisible());
            assertEquals(player.sprite().getX(), blast.sprite.getX());
            assertArrayEquals(BLAST, game.pixel(blast.sprite.getX() + 1, blast.sprite.getY() + 1));
            game.waitUntil("the shake", () -> game.getInt("road.x1") != roadX);
            game.waitUntil("the hit frame", () -> player.sprite().getFrame() == 1);
            game.waitUntil("the end of the shake", () -> game.call(() -> !blast.sprite.isVisible()));
            if (hit < 6) {
                assertEquals(Game.HEIGHT / 4 - hit * step, game.getInt("barWidth"));
                assertFalse(game.is("gameEnded"));
            }
        }
        game.waitUntil("game over", () -> game.is("gameEnded"));
        assertArrayEquals(new int[] {255, 255, 255}, game.pixel(Game.WIDTH / 2, Game.HEIGHT / 2));
    }

    @Test
    public void aSecondHitIsNotCountedWhileTheBlastShows() {
        playWithoutSpawns();
        Blast blast = (Blast) game.get("blast");
        stageBalloonOnPlayer(0);
        game.waitUntil("the blast", () -> blast.sprite.isVisible());
        int blastX = blast.sprite.getX();
        // A second balloon beside the blast during the shake must not move it or cost a second
        // step, so the bar ends at 80 - 16 = 64.
        game.run(() -> {
            balloons[1].sprite.setPosition(blastX + 5, player.sprite().getY());
            balloons[1].sprite.setVisible(true);
        });
        game.ticks(2);
        assertEquals(blastX, blast.sprite.getX());
        game.waitUntil("the end of the shake", () -> game.call(() -> !blast.sprite.isVisible()));
        game.ticks(2);
        assertFalse(blast.sprite.isVisible());
        assertEquals(Game.HEIGHT / 4 - Game.HEIGHT / 20, game.getInt("barWidth"));
    }
}
