/*
 * Chooses the quit item on the main menu and checks that the emulator's host thread ends with no
 * MIDlet current and the game in state 14.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void quitOnTheMainMenuEndsTheMidlet() {
        Phone.mainMenu();
        // UP from the top item moves to the quit item.
        Phone.press(Canvas.UP);
        // Only the press is sent. The MIDlet ends on it, so no release is needed.
        Phone.down(Canvas.FIRE);
        Phone.waitFor("the MIDlet ended", () -> !Phone.host.isAlive() && MIDletBridge.getCurrentMIDlet() == null);
        assertEquals(14, Phone.game.state);
    }
}
