/*
 * Runs a full-screen lane game on a Canvas in which each paint call both draws the scene and,
 * while play is running, advances it one step: it scrolls two stacked road images, spawns balloons
 * in three columns, drops bursts of coins, moves the player and handles collisions. The
 * constructor loads images, builds sprites and schedules a FrameTask on a Timer every 50 ms after
 * a 100 ms delay. startGame resets positions, speeds and counters from screenWidth and
 * screenHeight, so those static fields must be set before it runs. Key and pointer handlers only
 * set flags such as movingLeft, paused, showingTitle and gameActive, and paint reads them on its
 * next call.
 */
package src;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BalloonGameCanvas extends Canvas {
    private Timer timer;
    /**
     * Set to Banner.height when a banner exists, else 0; it lifts the score sprite and the line at
     * 50 - topOffset where flying coins vanish.
     */
    private static int topOffset = 0;
    /**
     * Both true, so the constructor makes the selectable range run from 0 (menu) to optionCount +
     * 1 (pause).
     */
    private static boolean[] optionFlags = {true, true};
    private static final int STATE_PLAY = 1;
    private static final int STATE_MENU = 2;
    private static final int STATE_OVER = 3;
    /**
     * Static and starting at STATE_PLAY; paint draws nothing but the background unless it equals
     * STATE_PLAY.
     */
    private static int state = STATE_PLAY;
    /**
     * Gains 10 on every spawn tick and 20 per coin pickup; it is drawn cut to an int.
     */
    private static double score;

    /**
     * Gates the simulation in paint and also gates keyReleased, so releases while paused or on the
     * title leave movement flags as they were.
     */
    private static boolean gameActive = true;
    public static int screenHeight;
    public static int screenWidth;
    private int optionCount = 1;
    /**
     * 0 selects the menu, optionCount + 1 (here 2) selects pause, and 1 means playing.
     */
    private int selectedOption = 1;
    /**
     * When false, paint only clears gameActive and the key and pointer handlers ignore input.
     */
    private boolean initialized = true;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private int balloonCount = 3;
    private int coinCount = 6;
    private Midlet midlet;
    private Road road;
    private PlayerSprite player;
    private PlayerSprite shadow;
    private Balloon[] balloons = new Balloon[balloonCount];
    private Coin[] coins = new Coin[coinCount];
    private Blast blast;
    private Hud hud;
    private boolean movingLeft;
    private boolean movingRight;
    /**
     * Advanced once per active paint; difficulty steps, balloon spawns and coin drops are all
     * keyed to its multiples.
     */
    private int frameCounter;
    private int spawnIndex;
    /**
     * Counts active frames of a coin drop; a coin is released each time it is a multiple of
     * screenHeight / 80.
     */
    private int coinTimer;
    /**
     * Next coin slot to release in the current drop; it wraps to 0 when the drop ends.
     */
    private int coinIndex;
    /**
     * Health bar length, starting at screenHeight / 4 and drawn at twice this width; each finished
     * blast takes barStep off it.
     */
    private int barWidth;
    private int barStep;
    private int coinsCollected;
    /**
     * Frames elapsed in the current blast shake; the shake ends when it reaches 12.
     */
    private int blastStep;
    /**
     * Frames between spawn attempts; it starts at 20 and each difficulty step lowers it, down to
     * 8.
     */
    private int spawnInterval;
    private int playerX;
    /**
     * The three balloon and coin lanes are centerX, leftX and rightX, chosen by random index 1, 0
     * and 2.
     */
    private int centerX;
    private int leftX;
    private int rightX;
    private int playerY;
    /**
     * Lane of the latest coin drop; paint also uses it to pick the direction every collected coin
     * flies.
     */
    private int coinLane;
    private Random random;
    /**
     * Set when a blast ends with an empty bar; paint turns it into gameEnded in the same call.
     */
    private boolean pendingGameOver;
    private boolean paused;
    private boolean showingTitle;

    private boolean coinDropping;
    private static boolean gameEnded;
    private int minOption;
    private int maxOption;

    private Sprite scoreSprite;
    private Image scoreImage;
    private Image scoreBar;
    private Image pauseImage;
    /**
     * True for a coin that touched the player; paint then moves it toward the score bar through
     * moveCoin until it vanishes.
     */
    private boolean[] coinCollected = new boolean[coinCount];
    /**
     * Static frame index for the player sprite: 1 while a blast is shown or the game is lost, 0
     * otherwise.
     */
    private static int playerFrame;
    /**
     * road.speed captured at the moment of a hit; it is passed to road.move as the x offset when
     * the blast ends.
     */
    private int savedScroll;

    /**
     * Builds every game object before loading images, because loadImages stores images on those
     * objects; createSprites then reads those images, so it must follow loadImages.
     */
    BalloonGameCanvas(Midlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;

        road = new Road(this);
        player = new PlayerSprite(this);
        shadow = new PlayerSprite(this);

        for (int i = 0; i < balloonCount; i++) {
            balloons[i] = new Balloon(this, balloonCount);
        }

        for (int i = 0; i < coinCount; i++) {
            coins[i] = new Coin(this);
        }

        blast = new Blast(this);
        hud = new Hud(this);

        // With both flags true, minOption is 0 and maxOption is 2, so up and down keys cycle
        // through 0, 1 and 2.
        if (optionFlags[0]) minOption = 0;
        else minOption = 1;
        if (optionFlags[1]) maxOption = optionCount + 1;
        else maxOption = optionCount;

        loadImages();
        createSprites();

        if (timer == null) {
            timer = new Timer();
            timer.schedule(new FrameTask(this), 100, 50);
        }
    }

    /**
     * Resets a round but leaves it waiting on the title image: gameActive stays false until a tap
     * or the select key clears showingTitle.
     */
    public final void startGame() {
        if (Midlet.banner != null) {
            topOffset = Banner.height;
        } else {
            topOffset = 0;
        }
        showingTitle = true;
        gameActive = false;
        paused = false;
        pendingGameOver = false;
        gameEnded = false;
        selectedOption = 1;
        random = new Random();

        road.x1 = 0;
        road.y1 = 0;
        road.x2 = 0;
        // Puts the second road image one screen above the first so that the two scroll as a
        // continuous strip.
        road.y2 = road.y1 - screenHeight;

        playerX = screenWidth / 2 - player.sprite().getWidth() / 2;
        centerX = screenWidth / 2 - player.sprite().getWidth() / 2;
        // For a 240-pixel width this gives leftX 30 and rightX 180, with centerX at 120 minus half
        // the player width.
        leftX = screenWidth / 8;
        rightX = screenWidth - screenWidth / 4;
        // For a 320-pixel height, barWidth is 80 and barStep 16, so five hits empty the bar and
        // the sixth ends the game.
        barWidth = screenHeight / 4;
        barStep = screenHeight / 20;

        for (int i = 0; i < balloonCount; i++) {
            balloons[i].sprite.setVisible(false);
            // Balloons start at screenHeight / 35 pixels per frame, 9 for a 320-pixel height; the
            // road starts at screenHeight / 40, which is 8.
            balloons[i].speed = screenHeight / 35;
        }

        for (int i = 0; i < coinCount; i++) {
            coins[i].sprite.setVisible(false);
            coinCollected[i] = false;
        }

        road.speed = screenHeight / 40;
        coinTimer = 1;
        frameCounter = 0;
        spawnInterval = 20;
        // Places the player above the bottom by 50 pixels, the shadow height and half its own
        // height, shifted down by Banner.height.
        playerY = screenHeight - 50 + Banner.height - shadow.sprite().getHeight() - player.sprite().getHeight() / 2;
        player.setPosition(playerX, playerY);
        playerFrame = 0;
        updatePlayer();
        blast.setActive(false);
        coinsCollected = 0;
        score = 0;
        scoreSprite.setPosition(0, 50 - topOffset);
    }

    /**
     * Draws the play screen and, when play is running, performs one simulation step, so the game
     * moves at the rate paint is called.
     */
    protected final void paint(Graphics g) {
        if (!initialized) {
            gameActive = false;
            return;
        }
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (state == STATE_PLAY) {
            g.drawImage(road.imageA, road.x1, road.y1, 0);
            g.drawImage(road.imageB, road.x2, road.y2, 0);

            for (int i = 0; i < coinCount; i++) {
                coins[i].sprite.paint(g);
            }

            player.paint(g);

            for (int i = 0; i < balloonCount; i++) {
                balloons[i].sprite.paint(g);
            }
            blast.sprite.paint(g);

            // scoreSprite has two frames; a coin pickup's nextFrame wraps it to 0, and this puts
            // it back to frame 1.
            if (scoreSprite.getFrame() == 0) {
                scoreSprite.setFrame(1);
            }

            if (paused) {
                g.drawImage(midlet.loadImages.pauseOverlay,
                        screenWidth / 2 - pauseImage.getWidth() / 4,
                        screenHeight / 2 - pauseImage.getHeight() / 2, 0);
            }

            if (showingTitle) {
                g.drawImage(midlet.loadImages.titleImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            // The simulation runs only when play is active and no pause, title, pending loss or
            // ended game is showing.
            if (gameActive && !pendingGameOver && !paused && !showingTitle && !gameEnded) {
                road.y1 += road.speed;
                road.y2 += road.speed;
                // Whichever road image has slid fully below the screen is moved one screen height
                // above the other, so the strip never shows a gap.
                if (road.y1 >= screenHeight) {
                    road.y1 = road.y2 - screenHeight;
                }
                if (road.y2 >= screenHeight) {
                    road.y2 = road.y1 - screenHeight;
                }

                // shake the road while the blast is shown, then take damage off the bar
                if (blast.sprite.isVisible()) {
                    // blastStep is raised before it is tested, so the first frame of a blast is
                    // step 1; steps 1 to 11 jolt the road and hold playerFrame at 1.
                    blastStep++;
                    if (blastStep == 0 || blastStep == 2) {
                        road.move(-screenHeight / 40, -4);
                        playerFrame = 1;
                    } else if (blastStep == 1 || blastStep == 3) {
                        road.move(screenHeight / 40, 4);
                        playerFrame = 1;
                    } else if (blastStep == 4 || blastStep == 5) {
                        playerFrame = 1;
                        road.move(-2, 0);
                    } else if (blastStep == 6 || blastStep == 7) {
                        playerFrame = 1;
                        road.move(-2, 0);
                    } else if (blastStep == 8 || blastStep == 9) {
                        playerFrame = 1;
                        road.move(2, 0);
                    } else if (blastStep == 10 || blastStep == 11) {
                        playerFrame = 1;
                        road.move(2, 0);
                    } else if (blastStep == 12) {
                        blast.sprite.setVisible(false);
                        blastStep = 0;
                        road.move(savedScroll, 0);
                        playerFrame = 0;
                        if (barWidth > 0) {
                            barWidth -= barStep;
                        } else {
                            playerFrame = 1;
                            pendingGameOver = true;
                            gameActive = false;
                        }
                    }
                }

                for (int i = 0; i < balloonCount; i++) {
                    // A hit counts only when no blast is showing, so each blast absorbs one
                    // collision however long the balloon overlaps the player.
                    if (balloons[i].sprite.isVisible()
                            && balloons[i].sprite.collidesWith(player.sprite(), true)
                            && !blast.sprite.isVisible()) {
                        blast.setActive(true);
                        blast.sprite.setPosition(balloons[i].sprite.getX(), balloons[i].sprite.getY());
                        savedScroll = road.speed;
                    }
                }

                checkCoinCollisions();

                // The player moves 5 pixels per frame and stays between one player width from the
                // left and one player width from the right edge.
                if (movingLeft && playerX > player.sprite().getWidth()) {
                    playerX -= 5;
                    player.setPosition(playerX, playerY);
                }

                if (movingRight && playerX < getWidth() - player.sprite().getWidth()) {
                    playerX += 5;
                    player.setPosition(playerX, playerY);
                }

                // The check comes before frameCounter is raised, so steps fire on frames 0, 100,
                // 200, 600, 1200 and so on; only multiples of 1200, frame 0 included, also speed
                // up every balloon by 2.
                if (frameCounter % 600 == 0 || frameCounter == 100 || frameCounter == 200) {
                    if (frameCounter % 1200 == 0) {
                        for (int i = 0; i < balloonCount; i++) {
                            balloons[i].speed += 2;
                        }
                    }

                    road.speed += 2;
                    if (spawnInterval > 8) {
                        spawnInterval--;
                    }
                }

                frameCounter++;
                // Picks a random slot and a random lane; if the slot's balloon is still visible
                // nothing spawns, but the 10 points are still added.
                if (frameCounter % spawnInterval == 0) {
                    spawnIndex = random.nextInt(balloonCount);
                    if (!balloons[spawnIndex].sprite.isVisible()) {
                        // random.nextInt(balloonCount) gives 0 to 2 for three balloons, matching
                        // the three lane cases.
                        switch (random.nextInt(balloonCount)) {
                            case 0:
                                balloons[spawnIndex].setColumn(leftX);
                                break;
                            case 1:
                                balloons[spawnIndex].setColumn(centerX);
                                break;
                            case 2:
                                balloons[spawnIndex].setColumn(rightX);
                        }
                        balloons[spawnIndex].sprite.setVisible(true);
                    }
                    score += 10.0;
                }

                for (int i = 0; i < balloonCount; i++) {
                    if (balloons[i].sprite.isVisible()) {
                        balloons[i].sprite.move(0, balloons[i].speed);
                        // A balloon is hidden once its bottom edge reaches the screen bottom,
                        // which frees its slot for later spawns.
                        if (balloons[i].sprite.getY() + balloons[i].sprite.getHeight() >= screenHeight) {
                            balloons[i].sprite.setVisible(false);
                        }
                    }
                }

                // frameCounter is at least 1 here, so drops start on frames 150, 300 and so on,
                // each in a random lane.
                if (frameCounter % 150 == 0) {
                    coinDropping = true;
                    switch (random.nextInt(balloonCount)) {
                        case 0:
                            coinLane = leftX;
                            break;
                        case 1:
                            coinLane = centerX;
                            break;
                        case 2:
                            coinLane = rightX;
                    }
                }

                if (coinDropping) {
                    // screenHeight must be at least 80 or this modulus divides by zero; for 320
                    // pixels a coin is released every 4th frame of the drop.
                    if (coinTimer % (screenHeight / 80) == 0) {
                        if (coinIndex >= coinCount) {
                            coinIndex = 0;
                            coinTimer = 0;
                            coinDropping = false;
                        }

                        // A slot whose coin is still visible is not reused; coinIndex stays put
                        // and the release is tried again at the next multiple.
                        if (!coins[coinIndex].sprite.isVisible()) {
                            coins[coinIndex].setActive(true);
                            coins[coinIndex].sprite.setPosition(coinLane, 0);
                            coinIndex++;
                        }
                    }
                    coinTimer++;
                }

                for (int i = 0; i < coinCount; i++) {
                    if (coins[i].sprite.isVisible()) {
                        // Coins fall screenHeight / 40 pixels per frame and are deactivated once
                        // their top passes the canvas height.
                        if (coins[i].sprite.getY() < getHeight()) {
                            coins[i].move(0, screenHeight / 40);
                        } else {
                            coins[i].setActive(false);
                        }
                    }
                }

                // Animation runs at half the frame rate: the player frame is refreshed and visible
                // coins and balloons advance one frame every second step.
                if (frameCounter % 2 == 0) {
                    updatePlayer();
                    for (int i = 0; i < coinCount; i++) {
                        if (coins[i].sprite.isVisible()) {
                            coins[i].sprite.nextFrame();
                        }
                    }
                    for (int i = 0; i < balloonCount; i++) {
                        if (balloons[i].sprite.isVisible()) {
                            balloons[i].sprite.nextFrame();
                        }
                    }
                }

                if (Midlet.banner != null) {
                    g.setColor(255, 255, 0);
                    // The health bar starts at mid-screen and is drawn below the top banner when
                    // there is one.
                    g.fillRect(getWidth() / 2, Banner.height, barWidth * 2, scoreBar.getHeight());
                } else {
                    g.setColor(255, 255, 0);
                    g.fillRect(getWidth() / 2, 0, barWidth * 2, scoreBar.getHeight());
                }

                for (int i = 0; i < coinCount; i++) {
                    // The flight step depends on the current coinLane rather than the coin's own
                    // lane; for 240 by 320 the x step is -2, -13 or -24 and y always -32.
                    if (coinCollected[i]) {
                        if (coinLane == leftX) {
                            moveCoin(-screenWidth / 120, -screenHeight / 10, i);
                        }
                        if (coinLane == centerX) {
                            moveCoin(-screenWidth / 18, -screenHeight / 10, i);
                        }
                        if (coinLane == rightX) {
                            moveCoin(-screenWidth / 10, -screenHeight / 10, i);
                        }
                    }
                }

                g.setColor(0, 0, 0);
                if (Midlet.banner == null) {
                    g.drawImage(scoreBar, 0, 0, Graphics.LEFT | Graphics.TOP);
                    // The coin count and score are written beside the score bar, offset by
                    // multiples of the score sprite's size and shifted down by the banner height
                    // when a banner is shown.
                    g.drawString("      " + coinsCollected, scoreSprite.getWidth() * 3 / 4, scoreSprite.getHeight() / 2,
                            Graphics.LEFT | Graphics.TOP);
                    g.drawString((int) score + "", scoreSprite.getWidth() * 3, scoreSprite.getHeight() / 2,
                            Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawImage(scoreBar, 0, Banner.height, Graphics.LEFT | Graphics.TOP);
                    g.drawString("      " + coinsCollected, scoreSprite.getWidth() * 3 / 4,
                            scoreSprite.getHeight() / 2 + Banner.height, Graphics.LEFT | Graphics.TOP);
                    g.drawString((int) score + "", scoreSprite.getWidth() * 3,
                            scoreSprite.getHeight() / 2 + Banner.height, Graphics.LEFT | Graphics.TOP);
                }
            }

            // Outside the simulation block so that a loss flagged this frame shows the game over
            // screen on the same call.
            if (pendingGameOver) {
                pendingGameOver = false;
                gameActive = false;
                gameEnded = true;
            }

            if (gameEnded) {
                g.setFont(font);
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(255, 255, 255);
                g.drawImage(midlet.loadImages.gameOverBg, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(midlet.loadImages.gameOverText, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            // The banner is drawn twice: bottom-anchored at Banner.height for the top strip, and
            // at the foot of the canvas.
            if (Midlet.banner != null) {
                g.drawImage(Midlet.banner, 0, Banner.height, Graphics.LEFT | Graphics.BOTTOM);
            }

            if (Midlet.banner != null) {
                g.drawImage(Midlet.banner, 0, getHeight() - Banner.height, Graphics.LEFT | Graphics.TOP);
            }

            // The watermark is drawn, and can be tapped in pointerPressed, unless the platform
            // equals "asha", compared ignoring case.
            if (!Midlet.platform.equalsIgnoreCase("asha")) {
                g.drawImage(midlet.loadImages.watermark,
                        screenWidth - midlet.loadImages.watermark.getWidth(),
                        screenHeight - midlet.loadImages.watermark.getHeight(), Graphics.LEFT | Graphics.TOP);
            }

            // Frame 1 of the pause button shows while paused and frame 0 while playing; it is kept
            // in the bottom-left corner.
            if (!gameEnded) {
                if (paused) {
                    midlet.loadImages.pauseButton.setFrame(1);
                } else {
                    midlet.loadImages.pauseButton.setFrame(0);
                }
                midlet.loadImages.pauseButton.setPosition(0, getHeight() - midlet.loadImages.pauseButton.getHeight());
                midlet.loadImages.pauseButton.paint(g);
            }
        }
    }

    /**
     * A coin overlapping the player is marked collected, adds one to coinsCollected and 20 to
     * score, and advances scoreSprite; any exception is printed and the loop abandoned for this
     * frame.
     */
    private void checkCoinCollisions() {
        try {
            for (int i = 0; i < coinCount; i++) {
                if (coins[i].sprite.collidesWith(player.sprite(), true)) {
                    coinCollected[i] = true;
                    coinsCollected++;
                    score += 20.0;
                    if (scoreSprite != null) {
                        scoreSprite.nextFrame();
                    }
                }

                if (coins[i] != null && player != null && coins[i].sprite.isVisible() &&
                        !coinCollected[i] && coins[i].sprite.collidesWith(player.sprite(), true)) {
                    coinCollected[i] = true;
                    coinsCollected++;
                    score += 20.0;
                    if (scoreSprite != null) {
                        scoreSprite.nextFrame();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in Coin-Collision " + e);
        }
    }

    /**
     * Moves a collected coin by one flight step and, once it reaches the score bar line at 50 -
     * topOffset, hides it and clears its mark so its slot can drop again.
     */
    private void moveCoin(int x, int y, int index) {
        coins[index].move(x, y);

        if (coins[index].sprite.getY() <= 50 - topOffset) {
            coins[index].sprite.setVisible(false);
            coinCollected[index] = false;
        }
    }

    /**
     * Applies playerFrame to the player sprite before letting PlayerSprite update its own frame
     * state.
     */
    private void updatePlayer() {
        player.sprite().setFrame(playerFrame);
        player.updateFrame();
    }

    /**
     * Each image group loads in its own try block, so one missing resource is printed and the
     * others still load.
     */
    private void loadImages() {
        try {
            scoreImage = Image.createImage("/images/test1.png");
            scoreBar = ImageScaler.scale(Image.createImage("/images/score.png"), screenWidth, (int) (screenHeight * 0.15625));
            pauseImage = ImageScaler.scale(Image.createImage("/images/pause.png"),
                    (int) (screenWidth * 0.7333333333333333), (int) (screenHeight * 0.309375));
            ImageScaler.scale(Image.createImage("/images/ready.png"),
                    (int) (screenWidth * 0.8541666666666666), (int) (screenHeight * 0.215625));
        } catch (IOException e) {
            System.out.println("Exception loadImage--MyGameCanvas " + e);
        }

        try {
            road.imageA = ImageScaler.scale(Image.createImage("/images/road.png"), screenWidth + 20, screenHeight + 20);
            road.imageB = ImageScaler.scale(Image.createImage("/images/road.png"), screenWidth + 20, screenHeight + 20);
        } catch (Exception e) {
            System.out.println("Exception in loading Background " + e);
        }

        player.loadImage(1);
        shadow.loadImage(2);

        for (int i = 0; i < balloonCount; i++) {
            try {
                // Balloon sheets are two frames wide and the coin sheet five, matching the frame
                // widths createSprites cuts them into.
                balloons[i].image = ImageScaler.scale(Image.createImage("/images/b_" + (i + 1) + ".png"),
                        2 * (int) (screenWidth * 0.1333333333333333), (int) (screenHeight * 0.171875));
            } catch (Exception e) {
                System.out.println("Exception in loading Balloon" + e);
            }
        }

        for (int i = 0; i < coinCount; i++) {
            try {
                coins[i].image = ImageScaler.scale(Image.createImage("/images/coin.png"),
                        5 * (int) (screenWidth * 0.1041666666666667), (int) (screenHeight * 0.084375));
            } catch (Exception e) {
                System.out.println("Exception loading Bomb " + e);
            }
        }

        try {
            blast.image = ImageScaler.scale(Image.createImage("/images/blast.png"),
                    (int) (screenWidth * 0.1875), (int) (screenHeight * 0.1375));
        } catch (Exception e) {
            System.out.println("Exception in loading Blast " + e);
        }
    }

    /**
     * Cuts each loaded sheet into equal frames: two per balloon, five per coin, one for the blast
     * and two for the score sprite.
     */
    private void createSprites() {
        player.createSprite();
        shadow.createSprite();

        for (int i = 0; i < balloonCount; i++) {
            balloons[i].sprite = new Sprite(balloons[i].image, balloons[i].image.getWidth() / 2, balloons[i].image.getHeight());
        }

        for (int i = 0; i < coinCount; i++) {
            coins[i].sprite = new Sprite(coins[i].image, coins[i].image.getWidth() / 5, coins[i].image.getHeight());
        }

        blast.sprite = new Sprite(blast.image);
        scoreSprite = new Sprite(scoreImage, scoreImage.getWidth() / 2, scoreImage.getHeight());
        scoreSprite.setFrame(1);
    }

    /**
     * A tap first dismisses the title, then the left and right halves outside the banner strips
     * act as the -3 and -4 keys.
     */
    protected final void pointerPressed(int x, int y) {
        if (showingTitle) {
            showingTitle = false;
            gameActive = true;
        }

        if (state != STATE_OVER && state == STATE_PLAY) {
            // left and right halves of the screen act as the left and right keys
            if (x > 0 && x < getWidth() / 2 && y > Banner.height && y < getHeight() - Banner.height) {
                keyPressed(-3);
            }
            if (x > getWidth() / 2 && x < getWidth() && y > Banner.height && y < getHeight() - Banner.height) {
                keyPressed(-4);
            }
        }

        // A tap inside the watermark's bottom-right rectangle opens the midlet menu, unless the
        // platform is "asha".
        if (x > screenWidth - midlet.loadImages.watermark.getWidth() &&
                y > screenHeight - midlet.loadImages.watermark.getHeight() &&
                !Midlet.platform.equalsIgnoreCase("asha")) {
            midlet.showMenu();
        }
    }

    /**
     * Every release clears both movement flags first, so lifting a finger stops the player; this
     * works only while gameActive, because keyReleased checks it.
     */
    protected final void pointerReleased(int x, int y) {
        keyReleased(-3);
        keyReleased(-4);

        if (initialized) {
            if (state == STATE_PLAY || state == STATE_MENU) {
                // The bottom-left pause button pauses, the top banner strip selects and opens the
                // menu, and the bottom banner strip selects and runs the pause action.
                if (x < midlet.loadImages.pauseButton.getWidth() + 5 &&
                        y > screenHeight - midlet.loadImages.pauseButton.getHeight()) {
                    paused = true;
                    gameActive = false;
                } else if (y < Banner.height) {
                    selectedOption = 0;
                    openMenu();
                } else if (y >= screenHeight - Banner.height) {
                    selectedOption = optionCount + 1;
                    pauseGame();
                }

                // While paused, a release in the band pauseImage's height above or below
                // mid-screen resumes play and selects option 1.
                if (x > 0 && x < screenWidth && y > screenHeight / 2 - pauseImage.getHeight() &&
                        y < screenHeight / 2 + pauseImage.getHeight() && paused) {
                    paused = false;
                    gameActive = true;
                    selectedOption = 1;
                }
            }
            repaint();
        }
    }

    /**
     * Handles raw key codes only in STATE_PLAY and repaints after every press while initialized.
     */
    protected final void keyPressed(int keyCode) {
        if (initialized) {
            if (state == STATE_PLAY) {
                // raw device key codes: -1..-4 arrows, -5 select, -7 right soft key
                switch (keyCode) {
                    // Select acts on the highlighted option: menu at 0, pause at optionCount + 1,
                    // and otherwise dismissing the title or pause and resuming.
                    case -5:
                        if (selectedOption == 0) {
                            openMenu();
                        } else if (selectedOption == optionCount + 1) {
                            pauseGame();
                        } else {
                            if (showingTitle) {
                                showingTitle = false;
                                gameActive = true;
                            }
                            if (paused) {
                                paused = false;
                            }
                            selectedOption = 1;
                            gameActive = true;
                        }
                        break;
                    case -4:
                        movingRight = true;
                        break;
                    case -3:
                        movingLeft = true;
                        break;
                    case -7:
                        midlet.showMenu();
                        break;
                    case Canvas.KEY_POUND:
                        paused = false;
                        gameActive = true;
                        break;
                    case Canvas.KEY_STAR:
                        paused = true;
                        gameActive = false;
                        break;
                    // Down cycles 1, 2, 0, 1: leaving option 1 pauses, and returning to 1 resumes
                    // and clears paused, so from 2 a press wraps to 0 and stays paused.
                    case -2:
                        selectedOption++;
                        if (selectedOption != optionCount) {
                            gameActive = false;
                            paused = true;
                        }
                        if (selectedOption == optionCount) {
                            gameActive = true;
                        }
                        if (selectedOption > maxOption) {
                            selectedOption = minOption;
                        }
                        if (selectedOption == 1 && paused) {
                            paused = false;
                        }
                        break;
                    // Up mirrors down in reverse, wrapping below minOption to maxOption, so from 0
                    // a press lands on 2 and stays paused.
                    case -1:
                        selectedOption--;
                        if (selectedOption != optionCount) {
                            gameActive = false;
                            paused = true;
                        }
                        if (selectedOption == optionCount) {
                            gameActive = true;
                        }
                        if (selectedOption < minOption) {
                            selectedOption = maxOption;
                        }
                        if (selectedOption == 1 && paused) {
                            paused = false;
                        }
                }
            }
            repaint();
        }
    }

    /**
     * Releasing -7 stops play and opens the menu; releasing -4 or -3 stops sideways movement, and
     * the other listed keys do nothing.
     */
    protected final void keyReleased(int keyCode) {
        if (initialized && gameActive) {
            switch (keyCode) {
                case -7:
                    gameActive = false;
                    midlet.showMenu();
                    break;
                case -4:
                    movingRight = false;
                    break;
                case -3:
                    movingLeft = false;
                    break;
                case -2:
                case -1:
                case Canvas.KEY_NUM2:
                case Canvas.KEY_NUM4:
                case Canvas.KEY_NUM6:
                case Canvas.KEY_NUM8:
                    break;
            }
        }
    }

    /**
     * Pauses play and calls reset on the midlet's loadImages; openMenu below runs the same three
     * steps.
     */
    private void pauseGame() {
        paused = true;
        gameActive = false;
        midlet.loadImages.reset();
    }

    private void openMenu() {
        paused = true;
        gameActive = false;
        midlet.loadImages.reset();
    }
}
