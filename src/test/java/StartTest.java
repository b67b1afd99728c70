/*
 * Reaches the main menu, then checks that the highlight starts at zero, moves up from there to
 * Quit, and moves down again to Play.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashGivesWayToTitleThenMainMenuWhoseHighlightWraps() {
        MenuCanvas menu = Phone.mainMenu();
        assertEquals(0, menu.cursorIndex);
        // Index 0 has no entry above it, so reaching Quit shows that UP wraps around instead of
        // stopping.
        Phone.press(Canvas.UP);
        assertEquals("Quit", MenuCanvas.menuLabels[0][menu.cursorIndex]);
        Phone.press(Canvas.DOWN);
        assertEquals("Play", MenuCanvas.menuLabels[0][menu.cursorIndex]);
    }
}
