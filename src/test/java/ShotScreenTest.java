/*
 * Tests ShotScreen rules on an off-screen canvas. It covers the hit test against a hole, the
 * shuffle of holes on hard, and a whole game: one miss, then kicks into the best hole until the
 * budget runs out. Frames are painted until the arrows reach the wanted spot, and FIRE stops each
 * arrow, as a player does.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ShotScreenTest extends Rules {
    /**
     * Easy, with a fresh round ready for the first kick.
     */
    static ShotScreen penalty() {
        game.difficulty = 0;
        ShotScreen s = new ShotScreen(game);
        s.resetRound();
        return s;
    }

    /** Paints frames until the arrows' centres are at x, then y (each within a step), stopping each with FIRE. */
    static void kick(ShotScreen s, int x, int y) {
        // The arrow's centre is 6 pixels right of arrowX. The 80-frame cap stops the loop if the
        // arrow never gets within a step.
        for (int i = 0; i < 80 && Math.abs(s.arrowX + 6 - x) > 1; i++) {
            s.paint(g);
        }
        s.keyPressed(s.getKeyCode(Canvas.FIRE));
        for (int i = 0; i < 40 && Math.abs(s.arrowY + 6 - y) > 1; i++) {
            s.paint(g);
        }
        // The second FIRE stops the vertical arrow and starts the kick.
        s.keyPressed(s.getKeyCode(Canvas.FIRE));
    }

    /**
     * Paints until the kick is over and the next round is pending, then one more frame to start
     * it.
     */
    static void settle(ShotScreen s) {
        for (int i = 0; i < 200 && !s.resetPending; i++) {
            s.paint(g);
        }
        s.paint(g);
    }

    @Test
    public void isInTargetComparesTheSquaredDistanceFromTheArrowCentreWithTheHolesValueLessTheDifficultysShrink() {
        ShotScreen s = penalty();
        int hole = 0;
        // Finds the hole with value 80, which the shuffle test shows is the largest.
        while (ShotScreen.targetRadii[hole] != 80) {
            hole++;
        }
        // The centre is 4 right of the hole centre.
        s.arrowX = ShotScreen.targetXs[hole] - 6 + 4;
        // The centre is 8 above it, so the squared distance is 16 + 64 = 80, which is not inside.
        s.arrowY = ShotScreen.targetYs[hole] - 6 - 8;
        assertFalse(s.isInTarget(hole));
        // 7 above gives 16 + 49 = 65, which is inside.
        s.arrowY++;
        assertTrue(s.isInTarget(hole));
        // 5 right gives 25 + 49 = 74, still inside on easy.
        s.arrowX++;
        assertTrue(s.isInTarget(hole));
        game.difficulty = 2;
        ShotScreen hard = new ShotScreen(game);
        hard.arrowX = s.arrowX;
        hard.arrowY = s.arrowY;
        // On hard the hole shrinks enough that 74 is outside.
        assertFalse(hard.isInTarget(hole));
    }

    @Test
    public void shufflingOnHardKeepsEachHolesPointsBoardOffsetAndSizeTogether() {
        game.difficulty = 2;
        ShotScreen s = new ShotScreen(game);
        // Each hole's points, board offset and radius, kept together as rows that must not be
        // split up.
        int[] points = {10, 25, 25, 50, 75};
        int[] offsets = {0, 10, 10, 20, 30};
        int[] radii = {80, 70, 70, 60, 50};
        for (int n = 0; n < 20; n++) {
            s.shuffleTargets();
            for (int i = 0; i < 5; i++) {
                int j = 0;
                // Finds the row with this hole's points, so its offset and radius can be checked
                // against that row.
                while (points[j] != ShotScreen.targetPoints[i]) {
                    j++;
                }
                assertEquals(offsets[j], ShotScreen.targetOffsets[i]);
                assertEquals(radii[j], ShotScreen.targetRadii[i]);
            }
            // The sorted points must be the same five values, so the shuffle only reorders the
            // holes.
            int[] now = ShotScreen.targetPoints.clone();
            Arrays.sort(now);
            assertArrayEquals(points, now);
        }
    }

    @Test
    public void aMissBouncesBackForNothingAndAUsedUpBudgetEndsTheGameWithTheKicksLeft() {
        ShotScreen s = penalty();
        // This spot is outside every hole, so the kick misses.
        kick(s, 34, 72);
        assertEquals(-1, s.hitTarget);
        for (int i = 0; i < 100 && ShotScreen.kickScores[0] == -1; i++) {
            s.paint(g);
        }
        assertEquals(0, ShotScreen.kickScores[0]);
        // The missed ball bounces off and its vertical speed turns downward, which is positive.
        assertTrue("turned back down", s.ballVelY > 0);
        settle(s);

        int score = 0;
        // Keeps scoring the best hole until the budget is used up, which ends the game before or
        // at the fourth kick.
        while (s.budget > 0) {
            int hole = Phone.bestHole();
            score += ShotScreen.targetPoints[hole];
            kick(s, ShotScreen.targetXs[hole], ShotScreen.targetYs[hole]);
            assertEquals(hole, s.hitTarget);
            settle(s);
        }
        assertEquals(125 - score, s.budget);
        assertTrue(s.gameOver);
        // The final score adds 100 for each of the 4 kicks left untaken.
        assertEquals(score + 100 * (4 - s.shotsTaken), s.score);
    }
}
