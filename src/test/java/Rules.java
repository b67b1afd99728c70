import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;

/** For rule tests: the started host, a second TrickSoccer whose setState no loop acts on, and an off-screen canvas. */
public abstract class Rules {
    static TrickSoccer game;
    static Graphics g;

    @BeforeClass
    public static void host() {
        Phone.start();
        game = new TrickSoccer();
        // An off-screen 176 by 208 image gives tests a Graphics to pass to paint.
        g = Image.createImage(176, 208).getGraphics();
    }
}
