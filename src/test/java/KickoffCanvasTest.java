/*
 * Tests KickoffCanvas rules on an off-screen canvas: the difficulty settings, the reset of a
 * round, scoring by the last boundary passed, the end of the game, and the range of the aim. The
 * land helper places a stopped ball by hand, so scoring is tested without a real kick.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KickoffCanvasTest extends Rules {
    /**
     * The difficulty is set before the constructor, which picks the ball count, the points and the
     * zone tables from it.
     */
    static KickoffCanvas kickoff(int difficulty) {
        game.difficulty = (byte) difficulty;
        KickoffCanvas k = new KickoffCanvas(game);
        k.resetRound();
        return k;
    }

    /** The kicked ball at rest at world pixel x: the frame that scores it, then the pause and the next round. */
    static void land(KickoffCanvas k, int x) {
        k.kickPhase = 16;
        // Ball.ballX holds world pixels times 256, so the pixel is shifted left by 8.
        Ball.ballX = x << 8;
        k.paint(g);
        assertTrue(k.resetPending);
        k.paint(g);
    }

    @Test
    public void eachDifficultySetsItsBallsPointsAndZones() {
        int[][] zones = {KickoffCanvas.easyZones, KickoffCanvas.normalZones, KickoffCanvas.hardZones};
        byte[][] bonuses = {KickoffCanvas.easyBonus, KickoffCanvas.normalBonus, KickoffCanvas.hardBonus};
        for (int difficulty = 0; difficulty < 3; difficulty++) {
            KickoffCanvas k = kickoff(difficulty);
            // Balls are 4, 5 and 6, and the points to reach are 125, 250 and 400.
            assertEquals(4 + difficulty, k.shotCount);
            assertEquals(new int[] {125, 250, 400}[difficulty], k.remainingPoints);
            assertSame(zones[difficulty], KickoffCanvas.zones);
            assertSame(bonuses[difficulty], KickoffCanvas.zoneBonuses);
            // zoneHits has one slot per ball, and -1 marks a ball not yet played.
            int[] unplayed = new int[4 + difficulty];
            java.util.Arrays.fill(unplayed, -1);
            assertArrayEquals(unplayed, KickoffCanvas.zoneHits);
        }
    }

    @Test
    public void aNewRoundStartsTheBallUnspunOnItsFirstSpriteRow() {
        // Leftover values from an earlier ball, which resetRound must clear.
        Ball.bounceHeight = -228;
        Ball.spin = -3;
        kickoff(0);
        assertEquals(0, Ball.bounceHeight);
        assertEquals(0, Ball.spin);
    }

    @Test
    public void aBallScoresTheLastBoundaryPassedByMoreThanFivePixelsAndReachingThePointsEndsTheGame() {
        KickoffCanvas k = kickoff(0);
        int boundary = KickoffCanvas.easyZones[4];
        // Five pixels past easyZones[4] does not count as passing it, so the ball scores
        // easyBonus[3].
        land(k, boundary + 5);
        assertEquals(KickoffCanvas.easyBonus[3], KickoffCanvas.zoneHits[0]);
        // Six pixels past it does, so the ball scores easyBonus[4].
        land(k, boundary + 6);
        assertEquals(KickoffCanvas.easyBonus[4], KickoffCanvas.zoneHits[1]);
        int scored = KickoffCanvas.easyBonus[3] + KickoffCanvas.easyBonus[4];
        assertEquals(125 - scored, k.remainingPoints);
        // A third such ball brings the points to 0 or below, which ends the game after three of
        // the four balls.
        land(k, boundary + 6);
        assertTrue(k.remainingPoints <= 0);
        assertTrue(k.gameOver);
        // The total adds 100 for each ball left unplayed, here one.
        assertEquals(scored + KickoffCanvas.easyBonus[4] + 100 * (4 - 3), k.totalScore);
    }

    @Test
    public void theAimAngleStaysWithin186And246() {
        KickoffCanvas k = kickoff(0);
        // Twenty frames with UP held is enough to reach the top of the range from any start.
        k.keyPressed(k.getKeyCode(Canvas.UP));
        for (int i = 0; i < 20; i++) {
            k.paint(g);
        }
        // The angle moves in 16 steps of 4: index 0 is 186 and index 15 is 246.
        assertEquals(246, k.kickAngle);
        assertEquals(15, k.angleIndex);
        k.keyReleased(k.getKeyCode(Canvas.UP));
        k.keyPressed(k.getKeyCode(Canvas.DOWN));
        for (int i = 0; i < 20; i++) {
            k.paint(g);
        }
        assertEquals(186, k.kickAngle);
        assertEquals(0, k.angleIndex);
    }
}
