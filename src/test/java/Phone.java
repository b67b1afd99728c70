import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts TrickSoccer in MicroEmulator's headless host and presses its keys as a player does. */
public class Phone {
    static TrickSoccer game;

    static TrickSoccer start() {
        Thread host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "TrickSoccer"}));
        host.setDaemon(true);
        host.start();
        waitFor("TrickSoccer started", () -> MIDletBridge.getCurrentMIDlet() instanceof TrickSoccer
                && ((TrickSoccer) MIDletBridge.getCurrentMIDlet()).display != null);
        return game = (TrickSoccer) MIDletBridge.getCurrentMIDlet();
    }

    static Canvas screen() {
        return (Canvas) game.display.getCurrent();
    }

    static void down(int action) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(screen().getKeyCode(action));
        frames(1);
    }

    static void up(int action) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(screen().getKeyCode(action));
        frames(1);
    }

    static void press(int... actions) {
        for (int action : actions) {
            down(action);
            up(action);
        }
    }

    /** Lets about n frames of TrickSoccer's 50 ms loop run. */
    static void frames(int n) {
        try {
            Thread.sleep(60L * n);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            Assert.assertTrue("timed out waiting for: " + what, System.currentTimeMillis() < end);
            frames(1);
        }
    }

    /** From the splash to the main menu. */
    static MenuCanvas mainMenu() {
        start();
        MenuCanvas menu = (MenuCanvas) screen();
        Assert.assertEquals("the splash", -3, menu.screenState);
        press(Canvas.FIRE);
        waitFor("the title", () -> menu.screenState == -1 && menu.fadeAmount == 0);
        press(Canvas.FIRE);
        waitFor("the main menu", () -> menu.screenState == 0);
        return menu;
    }
}
