/*
 * Plays an easy Penalty game good enough for the top 5, types a name on the grid, and checks where
 * the score, the name and the level land. It then clears the tables and builds a new ModeScreen,
 * which must reload the same rows from the record store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HighScoreTest {
    @Test
    public void aPenaltyScoreBeatingTheFifthRowIsNamedPlacedAndKeptInTheRecordStore() {
        Phone.mainMenu();
        // The first main-menu item, the second game and easy.
        Phone.pick(0, 1, 0);
        ShotScreen shot = Phone.waitForScreen(ShotScreen.class);
        int[] before = ModeScreen.penaltyScores.clone();
        int hole = Phone.bestHole();
        // Kicking into the hole with the most points gives the best score the first kick can make.
        Phone.kick(shot, ShotScreen.targetXs[hole], ShotScreen.targetYs[hole]);
        for (int kick = 1; kick < 4; kick++) {
            // x of -1 fires at any arrow position. PenaltyTest shows these kicks at height 75
            // score nothing.
            Phone.kick(shot, -1, 75);
        }
        Phone.waitFor("the result screen", () -> shot.gameOver);
        int score = shot.score;
        assertTrue("beats the 5th row", score > before[4]);
        // From this result screen, GAME_B opens the top 5 with name entry on.
        Phone.press(Canvas.GAME_B);
        ModeScreen entry = Phone.waitForScreen(ModeScreen.class);
        assertTrue(ModeScreen.enteringName);
        // The screen takes keys only after its tenth frame.
        Phone.waitFor("the name entry taking keys", () -> entry.frameCount >= 10);
        // A, B, O, then del removes the O, then ok.
        Phone.press(Canvas.FIRE, Canvas.RIGHT, Canvas.FIRE, Canvas.DOWN, Canvas.FIRE);
        assertEquals("ABO", entry.enteredName);
        // These presses leave the name AB, which the table keeps padded with spaces to six
        // characters.
        Phone.press(Canvas.UP, Canvas.UP, Canvas.LEFT, Canvas.FIRE, Canvas.RIGHT, Canvas.FIRE);
        Phone.frames(2);

        // The new row goes below every row whose score is equal or higher.
        int rank = 0;
        while (before[rank] >= score) {
            rank++;
        }
        // Builds the expected table: rows above rank stay, the new score goes at rank, and the
        // rows below move down one, with the old fifth row dropped.
        int[] after = new int[5];
        System.arraycopy(before, 0, after, 0, rank);
        after[rank] = score;
        System.arraycopy(before, rank, after, rank + 1, 4 - rank);
        assertArrayEquals(after, ModeScreen.penaltyScores);
        assertEquals("AB    ", ModeScreen.penaltyNames[rank]);
        // The game was played on easy, so the row's level is 0.
        assertEquals(0, ModeScreen.penaltyLevels[rank]);

        String[] names = ModeScreen.penaltyNames.clone();
        byte[] levels = ModeScreen.penaltyLevels.clone();
        Phone.press(Canvas.FIRE);
        Phone.waitForScreen(MenuCanvas.class);
        // Overwrites the static tables so that only what the constructor loads can make the
        // assertions pass.
        Arrays.fill(ModeScreen.penaltyScores, 0);
        Arrays.fill(ModeScreen.penaltyNames, "");
        Arrays.fill(ModeScreen.penaltyLevels, (byte) 2);
        new ModeScreen(Phone.game);
        assertArrayEquals(after, ModeScreen.penaltyScores);
        assertArrayEquals(levels, ModeScreen.penaltyLevels);
        for (int i = 0; i < 5; i++) {
            // Only the first six characters are compared, since that is the length of a typed
            // name.
            assertEquals(names[i], ModeScreen.penaltyNames[i].substring(0, 6));
        }
    }
}
