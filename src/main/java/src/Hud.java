package src;

/**
 * The canvas draws the score bar, coin count and health bar itself; it only builds this.
 */
final class Hud {
    Hud(BalloonGameCanvas canvas) {
    }
}
