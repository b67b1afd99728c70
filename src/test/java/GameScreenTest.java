/*
 * Runs GameScreen's rules on an off-screen canvas. Each paint call is one frame, and key events
 * are sent to the screen directly. The footbag helper sets the difficulty on the shared game
 * before building the screen, so values taken from the difficulty are in place when resetGame
 * runs.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameScreenTest extends Rules {
    /**
     * The difficulty must be set before the constructor runs, since the balls, the clock and the
     * tricks per ball come from it.
     */
    static GameScreen footbag(int difficulty) {
        game.difficulty = (byte) difficulty;
        GameScreen s = new GameScreen(game);
        s.resetGame();
        return s;
    }

    /**
     * The 200-frame cap keeps a ball that never lands from stalling the test.
     */
    static void paintUntilLanded(GameScreen s) {
        for (int i = 0; i < 200 && !s.ballLanded; i++) {
            s.paint(g);
        }
    }

    @Test
    public void eachDifficultySetsItsBallsClockAndTricksPerBall() {
        // Each row is balls, minutes, seconds and tricks per ball. Easy gives 4 balls, 0:45 and
        // 10. Normal gives 3, 1:30 and 15. Hard gives 2, 2:00 and 15.
        int[][] expected = {{4, 0, 45, 10}, {3, 1, 30, 15}, {2, 2, 0, 15}};
        for (int difficulty = 0; difficulty < 3; difficulty++) {
            GameScreen s = footbag(difficulty);
            assertArrayEquals(expected[difficulty], new int[] {GameScreen.ballsPerGame, s.minutes, s.seconds, s.hitsLeft});
            assertEquals(50, s.penalty);
        }
    }

    @Test
    public void aLandingCostsThePenaltyAndABallOnce() {
        GameScreen s = footbag(0);
        paintUntilLanded(s);
        // A hundred more frames with the ball on the ground must not count the same landing again.
        for (int i = 0; i < 100; i++) {
            s.paint(g);
        }
        assertEquals(1, s.ballsUsed);
        assertEquals(-50, s.score);
    }

    @Test
    public void theClockGoesFromOneMinuteTo59SecondsAndEndsTheGameAfterZero() throws Exception {
        GameScreen s = footbag(1);
        s.minutes = 1;
        s.seconds = 0;
        // Sleeping just over a second lets the next paint count exactly one second of wall-clock
        // time, so 1:00 becomes 0:59.
        Thread.sleep(1100);
        s.paint(g);
        assertEquals(0, s.minutes);
        assertEquals(59, s.seconds);
        s.seconds = 0;
        Thread.sleep(1100);
        s.paint(g);
        // With 0:00 left, a second more ends the game. The result shows by the second paint.
        s.paint(g);
        assertTrue(s.showResult);
    }

    @Test
    public void theLastTrickOfEachRunGivesABallBackAndANewGameClearsTheHitCounts() {
        GameScreen s = footbag(0);
        paintUntilLanded(s);
        s.keyPressed(s.getKeyCode(Canvas.FIRE));
        s.keyReleased(s.getKeyCode(Canvas.FIRE));
        assertEquals(1, GameScreen.partHits[3]);
        // Leaves a single trick, so the clap below is the run's last one.
        s.hitsLeft = 1;
        s.keyPressed(s.getKeyCode(Canvas.GAME_A));
        for (int i = 0; i < 12 && s.bonus == 0; i++) {
            s.paint(g);
        }
        assertEquals(2, s.bonus);
        // The last trick gives back the ball that landed: ballsUsed goes from 1 to 0, and the
        // trick count is refilled to easy's 10.
        assertEquals(0, s.ballsUsed);
        assertEquals(10, s.hitsLeft);

        // partHits is static, so building a new game must clear it.
        footbag(0);
        assertArrayEquals(new int[5], GameScreen.partHits);
    }
}
