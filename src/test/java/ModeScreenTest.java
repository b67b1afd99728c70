/*
 * Tests ModeScreen's top-5 rules. An equal score needs a higher difficulty to enter or to take a
 * row, and rows below the new one move down. All three tables are written to and read back from
 * one 225-byte record. The name grid wraps, and a name holds at most six characters. The result
 * helper first saves a known Penalty table, then opens name entry, so every test sees the same
 * rows.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ModeScreenTest extends Rules {
    /** Saves a known Penalty table, then opens ModeScreen for a result of score at level. */
    static ModeScreen result(int score, int level) {
        // Penalty tables are used, and name entry is off while the known table is built and saved.
        ModeScreen.mode = 1;
        ModeScreen.enteringName = false;
        ModeScreen table = new ModeScreen(game);
        // Scores 250, 150, 100, 100 and 10 at levels 0, 1, 0, 0 and 1, with names six characters
        // long.
        System.arraycopy(new int[] {250, 150, 100, 100, 10}, 0, ModeScreen.penaltyScores, 0, 5);
        System.arraycopy(new byte[] {0, 1, 0, 0, 1}, 0, ModeScreen.penaltyLevels, 0, 5);
        for (int i = 0; i < 5; i++) {
            ModeScreen.penaltyNames[i] = "row " + i + " ";
        }
        table.saveScores();
        ModeScreen.pendingScore = score;
        ModeScreen.enteringName = true;
        game.difficulty = (byte) level;
        // The second screen checks pendingScore against the saved table at the given level, which
        // decides enteringName.
        ModeScreen entry = new ModeScreen(game);
        // Ten frames, because the screen ignores keys before its tenth frame.
        for (int i = 0; i < 10; i++) {
            entry.paint(g);
        }
        return entry;
    }

    /**
     * Presses one key and checks which grid cell is now selected.
     */
    static void key(ModeScreen s, int action, char selected) {
        s.keyPressed(s.getKeyCode(action));
        assertEquals(selected, s.selectedChar);
    }

    @Test
    public void onlyAHigherScoreOrAnEqualOneAtAHigherDifficultyEntersTheTable() {
        // 9 is below the fifth row's 10.
        assertFalse(result(9, 2).enteringName);
        // Equal to 10 at level 1, the same level as the fifth row, is not enough.
        assertFalse(result(10, 1).enteringName);
        // Equal at level 2, a higher difficulty than the row's level 1, enters.
        assertTrue(result(10, 2).enteringName);
    }

    @Test
    public void anEqualScoreTakesTheRowOnlyAtAHigherDifficultyAndTheRowsBelowMoveDown() {
        // 100 at level 1 beats row 2's 100 at level 0 but not row 1's 150, so it goes in at index
        // 2.
        ModeScreen s = result(100, 1);
        // UP from the first cell A wraps to the bottom row's '(' cell.
        key(s, Canvas.UP, '(');
        // FIRE on '(' ends the entry at once, with an empty name.
        key(s, Canvas.FIRE, '(');
        assertFalse(ModeScreen.enteringName);
        assertArrayEquals(new int[] {250, 150, 100, 100, 100}, ModeScreen.penaltyScores);
        // Index 2 now holds the new score's level 1, and row 4's 10 drops out.
        assertArrayEquals(new byte[] {0, 1, 1, 0, 0}, ModeScreen.penaltyLevels);
        // The empty name is stored as six spaces. Row 3 keeps index 3 and row 2 ends in the last
        // row.
        String[] names = {"row 0 ", "row 1 ", "      ", "row 3 ", "row 2 "};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], ModeScreen.penaltyNames[i].substring(0, 6));
        }
    }

    @Test
    public void allThreeTablesRoundTripThroughThe225ByteRecord() throws Exception {
        int[][] scores = {ModeScreen.kickoffScores, ModeScreen.penaltyScores, ModeScreen.footbagScores};
        String[][] names = {ModeScreen.kickoffNames, ModeScreen.penaltyNames, ModeScreen.footbagNames};
        byte[][] levels = {ModeScreen.kickoffLevels, ModeScreen.penaltyLevels, ModeScreen.footbagLevels};
        // A score of 0 does not enter, so s is just a screen to call saveScores and loadScores on.
        ModeScreen s = result(0, 0);
        for (int m = 0; m < 3; m++) {
            for (int i = 0; i < 5; i++) {
                // Each row gets a different value from 16383 down to 0, so a row written to the
                // wrong slot would show.
                scores[m][i] = 16383 >> (3 * i + m);
                // Six-character names that mix case, punctuation and a space, with a different
                // digit in each of the 15 rows.
                names[m][i] = "Ab.! " + (char) ('0' + 3 * m + i);
                // Levels run through 0, 1 and 2 across the rows.
                levels[m][i] = (byte) ((i + m) % 3);
            }
        }
        s.saveScores();
        // 3 tables of 5 rows in 225 bytes is 15 bytes a row, all kept in record 1.
        assertEquals(225, RecordStore.openRecordStore("TrickSoccer2004HiScores", false).getRecordSize(1));
        int[][] savedScores = new int[3][];
        String[][] savedNames = new String[3][];
        byte[][] savedLevels = new byte[3][];
        for (int m = 0; m < 3; m++) {
            savedScores[m] = scores[m].clone();
            savedNames[m] = names[m].clone();
            savedLevels[m] = levels[m].clone();
            // Clears every value so that only loadScores can restore it.
            Arrays.fill(scores[m], -1);
            Arrays.fill(names[m], "");
            Arrays.fill(levels[m], (byte) -1);
        }
        s.loadScores();
        for (int m = 0; m < 3; m++) {
            assertArrayEquals(savedScores[m], scores[m]);
            assertArrayEquals(savedLevels[m], levels[m]);
            for (int i = 0; i < 5; i++) {
                // Names are compared on their first six characters.
                assertEquals(savedNames[m][i], names[m][i].substring(0, 6));
            }
        }
    }

    @Test
    public void theNameGridWrapsItsRowsMovesBetweenThemAndTypesUpToSixCharacters() {
        // 300 tops the table, so name entry is on.
        ModeScreen s = result(300, 0);
        // The first row runs A to M, and LEFT from A wraps to M. The second row runs N to Z.
        key(s, Canvas.LEFT, 'M');
        key(s, Canvas.RIGHT, 'A');
        key(s, Canvas.DOWN, 'N');
        key(s, Canvas.LEFT, 'Z');
        key(s, Canvas.RIGHT, 'N');
        // The third row starts at 0, and LEFT from 0 wraps to its last cell.
        key(s, Canvas.DOWN, '0');
        key(s, Canvas.LEFT, '<');
        // The cells shown as '<', ';' and ':' type '!', a space and '.', as the assertion below
        // shows.
        key(s, Canvas.FIRE, '<');
        key(s, Canvas.LEFT, ';');
        key(s, Canvas.FIRE, ';');
        key(s, Canvas.LEFT, ':');
        key(s, Canvas.FIRE, ':');
        assertEquals("! .", s.enteredName);
        // Down from ':' is the bottom row's ')' cell. FIRE there deletes the last character.
        key(s, Canvas.DOWN, ')');
        key(s, Canvas.FIRE, ')');
        assertEquals("! ", s.enteredName);
        // UP goes back through the rows in the same column, and from J it wraps to the bottom row.
        key(s, Canvas.UP, '9');
        key(s, Canvas.UP, 'W');
        key(s, Canvas.UP, 'J');
        key(s, Canvas.UP, ')');
        // The bottom row has just '(' and ')'. DOWN from '(' wraps to the top row, and UP from it
        // reaches '3'.
        key(s, Canvas.LEFT, '(');
        key(s, Canvas.DOWN, 'D');
        key(s, Canvas.UP, '(');
        key(s, Canvas.UP, '3');
        key(s, Canvas.RIGHT, '4');
        key(s, Canvas.RIGHT, '5');
        // Down from '5' lands on '('. Down from ')' wraps to the top row at J.
        key(s, Canvas.DOWN, '(');
        key(s, Canvas.RIGHT, ')');
        key(s, Canvas.DOWN, 'J');
        // Five more characters after "! " would make seven. The fifth J is not added.
        for (int i = 0; i < 5; i++) {
            key(s, Canvas.FIRE, 'J');
        }
        assertEquals("! JJJJ", s.enteredName);
    }
}
