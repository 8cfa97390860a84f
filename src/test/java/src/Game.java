package src;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the Midlet in headless MicroEmulator on a 240x320 screen, once per test JVM, and reaches
 * the canvas as the host does: key and pointer events through the display's event queue, and
 * staging and reading on its event thread, between ticks.
 */
final class Game {
    static final int WIDTH = 240;
    static final int HEIGHT = 320;
    static final int[] TITLE = {0, 160, 0};
    static final int[] WATERMARK = {0, 200, 200};

    final Midlet midlet;
    final BalloonGameCanvas canvas;

    private Game(Midlet midlet) {
        this.midlet = midlet;
        this.canvas = (BalloonGameCanvas) Display.getDisplay(midlet).getCurrent();
    }

    /** Starts the emulator, with more of its arguments before the defaults. */
    static Game start(String... more) {
        String[] args = new String[6 + more.length];
        System.arraycopy(more, 0, args, 0, more.length);
        System.arraycopy(new String[] {"--resizableDevice", "" + WIDTH, "" + HEIGHT, "--appclassloader", "system",
                "src.Midlet"}, 0, args, more.length, 6);
        Headless.main(args);
        waitUntil("the start", () -> MIDletBridge.getCurrentMIDlet() instanceof Midlet
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
        return new Game((Midlet) MIDletBridge.getCurrentMIDlet());
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Runs on the event thread, between two ticks, and waits for its result. */
    <T> T call(Supplier<T> action) {
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                result[0] = action.get();
            } catch (RuntimeException | Error e) {
                result[1] = e;
            }
            done.countDown();
        });
        try {
            if (!done.await(5, TimeUnit.SECONDS)) {
                throw new AssertionError("the event thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (result[1] != null) {
            throw new AssertionError(result[1]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    void run(Runnable action) {
        call(() -> {
            action.run();
            return null;
        });
    }

    /** A field of the canvas, or of what it holds, by a path such as "road.speed". */
    Object get(String path) {
        return call(() -> read(canvas, path));
    }

    int getInt(String path) {
        return ((Number) get(path)).intValue();
    }

    boolean is(String path) {
        return (Boolean) get(path);
    }

    void set(String name, Object value) {
        run(() -> {
            try {
                Field field = canvas.getClass().getDeclaredField(name);
                field.setAccessible(true);
                field.set(canvas, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static Object read(Object owner, String path) {
        try {
            for (String name : path.split("\\.")) {
                Field field = owner.getClass().getDeclaredField(name);
                field.setAccessible(true);
                owner = field.get(owner);
            }
            return owner;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
    }

    void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    /** A new game, as the menu's New Game starts it, with the title up. */
    void newGame() {
        run(() -> {
            Display.getDisplay(midlet).setCurrent(canvas);
            canvas.startGame();
        });
    }

    void play() {
        newGame();
        begin();
    }

    /** Dismisses the title with select, as a player begins, and waits for the first tick. */
    void begin() {
        key(-5);
        waitUntil("play", () -> getInt("frameCounter") > 0);
    }

    /** Waits for the condition, checked between ticks; fails after ten seconds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the given number of ticks to pass. */
    void ticks(int count) {
        int target = getInt("frameCounter") + count;
        waitUntil(count + " ticks", () -> getInt("frameCounter") >= target);
    }

    /** The colour of a pixel after one paint of the canvas, as an {r, g, b} triple. */
    int[] pixel(int x, int y) {
        Image image = Image.createImage(WIDTH, HEIGHT);
        int[] rgb = new int[1];
        run(() -> {
            Graphics g = image.getGraphics();
            canvas.paint(g);
            image.getRGB(rgb, 0, 1, x, y, 1, 1);
        });
        return new int[] {(rgb[0] >> 16) & 255, (rgb[0] >> 8) & 255, rgb[0] & 255};
    }
}
