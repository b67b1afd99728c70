/*
 * Opens the Penalty top 5 from the main menu with no score to enter. It then checks that leaving
 * it goes to the title, and that the title leads back to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HiscoreTest {
    @Test
    public void hiscorePenaltyShowsItsTableThenTheTitleAndBackReturnsToTheMainMenu() {
        Phone.mainMenu();
        // Second main-menu item, then the second table, which is Penalty (mode 1).
        Phone.pick(1, 1);
        ModeScreen top = Phone.waitForScreen(ModeScreen.class);
        assertEquals(1, ModeScreen.mode);
        assertEquals("Penalty", ModeScreen.modeName);
        // scores must be the Penalty array itself, not a copy, since the screen works on whichever
        // table is selected.
        assertSame(ModeScreen.penaltyScores, ModeScreen.scores);
        assertFalse(ModeScreen.enteringName);
        // Keys are ignored before the tenth frame.
        Phone.waitFor("the top 5 taking keys", () -> top.frameCount >= 10);
        Phone.press(Canvas.FIRE);
        MenuCanvas title = Phone.waitForScreen(MenuCanvas.class);
        assertEquals(-1, title.screenState);
        Phone.press(Canvas.FIRE);
        // From the main menu, the second item opens the top-5 menu (state 5), and its fourth item
        // returns to the main menu.
        Phone.pick(1);
        assertEquals(5, title.screenState);
        Phone.pick(3);
        assertEquals(0, title.screenState);
    }
}
