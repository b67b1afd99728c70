/*
 * Leaves a Kickoff game in progress with GAME_B. It checks that the Kickoff top 5 opens unchanged
 * and without name entry, and that a key from there goes to the title.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LeaveGameTest {
    @Test
    public void gameBLeavesKickoffForItsTop5WithNoEntryThenAKeyGoesToTheTitle() {
        Phone.mainMenu();
        // The second difficulty, Normal, so the top-5 path does not depend on easy.
        Phone.pick(0, 0, 1);
        Phone.waitForScreen(KickoffCanvas.class);
        int[] scores = ModeScreen.kickoffScores.clone();
        // GAME_B is pressed before any ball is kicked, so there is no score to enter.
        Phone.press(Canvas.GAME_B);
        ModeScreen top = Phone.waitForScreen(ModeScreen.class);
        assertEquals(0, ModeScreen.mode);
        assertFalse(ModeScreen.enteringName);
        assertArrayEquals(scores, ModeScreen.scores);
        Phone.waitFor("the top 5 taking keys", () -> top.frameCount >= 10);
        // The top 5 ignores keys before its tenth frame. After that, FIRE goes to the title (state
        // -1).
        Phone.press(Canvas.FIRE);
        assertEquals(-1, Phone.waitForScreen(MenuCanvas.class).screenState);
    }
}
