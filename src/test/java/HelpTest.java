/*
 * Opens the Footbag help in the running MIDlet. It checks that the text is wrapped to lines
 * narrower than 168 pixels with no character lost, and that scrolling stops at the end of the text
 * and at the top. LEFT leaves the help for its menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;

public class HelpTest {
    @Test
    public void footbagHelpIsWrappedToTheScreenScrollsWithinItsLengthAndLeadsBack() {
        MenuCanvas menu = Phone.mainMenu();
        // Third main-menu item, then the third help entry, which shows screenState 8.
        Phone.pick(2, 2);
        Phone.waitFor("the Footbag help", () -> menu.screenState == 8 && MenuCanvas.footbagLines.size() > 0);
        Phone.frames(2);
        // Face 0, style 0 and size 8 are the system face, plain style and small size, which the
        // help lines are measured with.
        Font font = Font.getFont(0, 0, 8);
        String all = "";
        for (Object line : MenuCanvas.footbagLines) {
            assertTrue("fits 168 pixels: " + line, font.stringWidth(((String) line).trim()) < 168);
            all += line;
        }
        // Joining the lines gives back the help text without its first character, so the wrap only
        // splits the text.
        assertEquals(MenuCanvas.helpText.substring(1), all);

        // The y position just below the last line when textScroll is 0. Scrolling moves the text
        // up by a negative textScroll.
        int bottom = 5 + MenuCanvas.footbagLines.size() * menu.lineHeight;
        Phone.hold(Canvas.DOWN, "the end of the text", () -> bottom + menu.textScroll < 164);
        // Once DOWN is released, the text must have moved but still reach the 160-pixel mark.
        assertTrue("scrolled, not past the end", menu.textScroll < 0 && bottom + menu.textScroll >= 160);
        Phone.down(Canvas.UP);
        Phone.waitFor("the top of the text", () -> menu.textScroll == 0);
        // Holding UP for five more frames at the top must leave textScroll at 0.
        Phone.frames(5);
        assertEquals(0, menu.textScroll);
        Phone.up(Canvas.UP);

        // LEFT goes back to the help menu (state 3). Its fourth item returns to the main menu
        // (state 0).
        Phone.press(Canvas.LEFT);
        assertEquals(3, menu.screenState);
        Phone.pick(3);
        assertEquals(0, menu.screenState);
    }
}
