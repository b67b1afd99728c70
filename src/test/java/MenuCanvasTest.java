/*
 * Sends key events straight to MenuCanvas instances, without the display loop, and checks three
 * things. The menu path sets the difficulty and the game state. A key during the title fade-in
 * opens the menu but leaves the intro music unstarted. The help text is wrapped only once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class MenuCanvasTest extends Rules {
    /**
     * Sends a press and a release for each time, since the menu reacts to a completed press.
     */
    static void press(MenuCanvas menu, int action, int times) {
        for (int i = 0; i < times; i++) {
            menu.keyPressed(menu.getKeyCode(action));
            menu.keyReleased(menu.getKeyCode(action));
        }
    }

    @Test
    public void choosingADifficultySetsTheFlagAndNameAndStartsThatGamesScreen() {
        String[] names = {"Easy", "Normal", "Hard"};
        // The game.state each mode starts: Kickoff 5, Penalty 8, Footbag 3.
        int[] states = {5, 8, 3};
        for (int mode = 0; mode < 3; mode++) {
            // Runs the difficulties in reverse order of the modes, so all three modes and all
            // three difficulties are covered in three passes.
            int level = 2 - mode;
            MenuCanvas menu = new MenuCanvas(game);
            press(menu, Canvas.FIRE, 1);
            press(menu, Canvas.DOWN, mode);
            press(menu, Canvas.FIRE, 1);
            press(menu, Canvas.DOWN, level);
            press(menu, Canvas.FIRE, 1);
            assertEquals(level, game.difficulty);
            assertEquals(names[level], TrickSoccer.difficultyName);
            assertEquals(states[mode], game.state);
            // Choosing a difficulty leaves the menu in state 4.
            assertEquals(4, menu.screenState);
        }
    }

    @Test
    public void aKeyWhileTheTitleFadesInOpensTheMenuAndReleasesTheIntroMusicNotYetStarted() throws Exception {
        MenuCanvas menu = new MenuCanvas(game);
        menu.open();
        menu.paint(g);
        // FIRE during the fade-in skips ahead toward the title, which is waited for below.
        press(menu, Canvas.FIRE, 1);
        for (int i = 0; i < 40 && menu.screenState != -1; i++) {
            menu.paint(g);
        }
        press(menu, Canvas.FIRE, 1);
        assertEquals(0, menu.screenState);
        // The player is a private field, read by reflection to check its state.
        Field player = MidiTrack.class.getDeclaredField("player");
        player.setAccessible(true);
        // REALIZED and not STARTED means the music is ready but was never played.
        assertEquals(Player.REALIZED, ((Player) player.get(TrickSoccer.introMusic)).getState());
    }

    @Test
    public void theHelpTextIsWrappedOnceAndNotAgain() {
        MenuCanvas menu = new MenuCanvas(game);
        // State 6 shows the Kickoff help, which is wrapped on its first paint.
        menu.screenState = 6;
        menu.paint(g);
        int lines = MenuCanvas.kickoffLines.size();
        assertTrue(lines > 1);
        // A second paint must not wrap the text again and add lines.
        menu.paint(g);
        assertEquals(lines, MenuCanvas.kickoffLines.size());
    }
}
