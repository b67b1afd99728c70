/*
 * Plays an easy Penalty game through the running MIDlet. The first kick goes into the hole worth
 * the most points and three more miss. It checks each kick's score, the budget, and the score
 * passed to the Penalty top 5.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PenaltyTest {
    @Test
    public void aKickIntoAHoleScoresItsPointsAMissScoresNothingThenTheTop5() {
        Phone.mainMenu();
        // First main-menu item, second game, easy.
        Phone.pick(0, 1, 0);
        ShotScreen shot = Phone.waitForScreen(ShotScreen.class);
        assertEquals(4, ShotScreen.totalKicks);
        // The points depend on the hole chosen, so the test reads them instead of fixing a number.
        int hole = Phone.bestHole();
        int points = ShotScreen.targetPoints[hole];
        Phone.kick(shot, ShotScreen.targetXs[hole], ShotScreen.targetYs[hole]);
        assertEquals(hole, shot.hitTarget);
        // kickScores holds -1 until a kick is scored.
        Phone.waitFor("the first kick scored", () -> ShotScreen.kickScores[0] != -1);
        assertEquals(points, ShotScreen.kickScores[0]);
        assertEquals(points, shot.score);
        // The easy budget of 125 goes down by the points scored.
        assertEquals(125 - points, shot.budget);

        for (int kick = 1; kick < 4; kick++) {
            // Any x at height 75 misses every hole, so the kick bounces off and scores 0.
            Phone.kick(shot, -1, 75);
            assertEquals(-1, shot.hitTarget);
            int k = kick;
            Phone.waitFor("kick " + kick + " bounced off", () -> ShotScreen.kickScores[k] != -1);
            assertEquals(0, ShotScreen.kickScores[kick]);
        }
        Phone.waitFor("the result screen", () -> shot.gameOver);
        assertEquals(points, shot.score);
        Phone.press(Canvas.FIRE);
        Phone.waitForScreen(ModeScreen.class);
        assertEquals(1, ModeScreen.mode);
        // FIRE on the result screen opens the Penalty top 5 (mode 1) with the game's score
        // pending.
        assertEquals(points, ModeScreen.pendingScore);
    }
}
