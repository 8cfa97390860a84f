package src;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class Midlet extends MIDlet implements CommandListener {
    static Image banner;
    /** The application attribute Platform, "" when it is absent. */
    static String platform;
    LoadImages loadImages;
    private BalloonGameCanvas canvas;
    private List menu;

    /**
     * The first start builds everything once the screen size is known; a later one (after
     * pauseApp) only shows the canvas again, since each canvas starts its own Timer.
     */
    protected final void startApp() {
        if (canvas == null) {
            Canvas screen = new Canvas() {
                protected void paint(Graphics g) {
                }
            };
            screen.setFullScreenMode(true);
            BalloonGameCanvas.screenWidth = screen.getWidth();
            BalloonGameCanvas.screenHeight = screen.getHeight();

            platform = getAppProperty("Platform");
            if (platform == null) {
                platform = "";
            }
            banner = Banner.serve(BalloonGameCanvas.screenWidth);
            loadImages = new LoadImages();
            canvas = new BalloonGameCanvas(this);
            // paint runs game logic, which needs startGame's state.
            canvas.startGame();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /**
     * Continue (0) shows the game as it stands, New Game (1) starts it afresh, Exit (2) ends the
     * MIDlet.
     */
    final void showMenu() {
        if (menu == null) {
            menu = new List("Menu", List.IMPLICIT, new String[] {"Continue", "New Game", "Exit"}, null);
            menu.setCommandListener(this);
        }
        Display.getDisplay(this).setCurrent(menu);
    }

    public final void commandAction(Command command, Displayable displayable) {
        switch (menu.getSelectedIndex()) {
            case 1:
                canvas.startGame();
                // and shows it, as Continue does
            case 0:
                Display.getDisplay(this).setCurrent(canvas);
                break;
            case 2:
                destroyApp(true);
                notifyDestroyed();
        }
    }
}
