import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts TrickSoccer in MicroEmulator's headless host and presses its keys as a player does. */
public class Phone {
    static Thread host;
    static TrickSoccer game;

    static void start() {
        // The system class loader makes the MIDlet's static fields the same ones the tests read.
        host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", "TrickSoccer"}));
        // A daemon thread lets the JVM exit when the tests end.
        host.setDaemon(true);
        host.start();
        // The MIDlet exists before its display is set, so both are awaited.
        waitFor("TrickSoccer started", () -> MIDletBridge.getCurrentMIDlet() instanceof TrickSoccer
                && ((TrickSoccer) MIDletBridge.getCurrentMIDlet()).display != null);
        game = (TrickSoccer) MIDletBridge.getCurrentMIDlet();
        waitFor("the first screen", () -> screen() != null);
    }

    static Canvas screen() {
        return (Canvas) game.display.getCurrent();
    }

    static void down(int action) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(screen().getKeyCode(action));
        // One frame after each key lets the game loop see it before the next one.
        frames(1);
    }

    static void up(int action) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(screen().getKeyCode(action));
        frames(1);
    }

    /** Presses and releases FIRE with no wait, for a moving target. */
    static void fire() {
        int fire = screen().getKeyCode(Canvas.FIRE);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(fire);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(fire);
    }

    static void press(int... actions) {
        for (int action : actions) {
            down(action);
            up(action);
        }
    }

    /** Holds the key until the game gets there. */
    static void hold(int action, String until, BooleanSupplier there) {
        down(action);
        waitFor(until, there);
        up(action);
    }

    /** Lets about n frames of TrickSoccer's 50 ms loop run. */
    static void frames(int n) {
        try {
            // 60 ms per frame stays ahead of the 50 ms loop.
            Thread.sleep(60L * n);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, BooleanSupplier done) {
        // Each wait fails the test after 30 seconds, naming what it waited for.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            Assert.assertTrue("timed out waiting for: " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T> T waitForScreen(Class<T> type) {
        waitFor(type.getName(), () -> type.isInstance(screen()));
        // Two frames let the new screen paint once before it is used.
        frames(2);
        return type.cast(screen());
    }

    /** From the splash to the main menu. */
    static MenuCanvas mainMenu() {
        start();
        MenuCanvas menu = (MenuCanvas) screen();
        // The splash is screenState -3. A key is pressed only once its fade is under 15.
        Assert.assertEquals("the splash", -3, menu.screenState);
        waitFor("the splash shown", () -> menu.fadeAmount < 15);
        press(Canvas.FIRE);
        // The title must have finished fading in before FIRE opens the menu.
        waitFor("the title", () -> menu.screenState == -1 && menu.fadeAmount == 0);
        press(Canvas.FIRE);
        waitFor("the main menu", () -> menu.screenState == 0);
        return menu;
    }

    /** Chooses each item in turn on the menus shown, as DOWN presses from the top and FIRE. */
    static void pick(int... items) {
        for (int item : items) {
            for (int i = 0; i < item; i++) {
                press(Canvas.DOWN);
            }
            press(Canvas.FIRE);
        }
    }

    /** The Penalty hole worth the most points now. */
    static int bestHole() {
        int hole = 0;
        // On equal points, the lower hole wins.
        for (int i = 1; i < 5; i++) {
            if (ShotScreen.targetPoints[i] > ShotScreen.targetPoints[hole]) {
                hole = i;
            }
        }
        return hole;
    }

    /** Stops the Penalty arrows with their centres at x (-1: anywhere), then y, each within a step, and kicks. */
    static void kick(ShotScreen shot, int x, int y) {
        // A moving horizontal arrow with no kick animation marks the start of a new kick.
        waitFor("the next kick", () -> !shot.resetPending && shot.kickAnimFrame == 0 && shot.arrowSpeedX != 0);
        // The arrow's centre is 6 pixels past arrowX. One pixel either way is allowed, since the
        // arrow moves between polls.
        waitFor("the arrow at x " + x, () -> x == -1 || Math.abs(shot.arrowX + 6 - x) <= 1);
        fire();
        // arrowSpeedX drops to 0 once x is fixed and the vertical arrow runs.
        waitFor("the vertical arrow", () -> shot.arrowSpeedX == 0);
        waitFor("the arrow at y " + y, () -> Math.abs(shot.arrowY + 6 - y) <= 1);
        fire();
        waitFor("the kick", () -> shot.kickAnimFrame > 0);
    }
}
