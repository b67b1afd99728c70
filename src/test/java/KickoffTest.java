/*
 * Plays easy Kickoff with real key holds, aiming each ball a little higher and kicking at full
 * power. After each stop it checks the zone scored against the boundary table. The final total,
 * with 100 per unplayed ball, must reach the top 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KickoffTest {
    @Test
    public void eachEasyBallScoresTheLastBoundaryItPassedThenTheTotalGoesToTheTop5() {
        Phone.mainMenu();
        // First main-menu item, first game, easy.
        Phone.pick(0, 0, 0);
        KickoffCanvas kickoff = Phone.waitForScreen(KickoffCanvas.class);
        assertEquals(4, kickoff.shotCount);
        int total = 0;
        for (int ball = 0; ball < 4; ball++) {
            // Waits until the pause is over and the next ball is back at its start position, ready
            // for input.
            Phone.waitFor("ball " + ball, () -> !kickoff.resetPending && kickoff.kickPhase == 0 && Ball.ballX == 17920);
            Phone.frames(1);
            // Reaching the points before the last ball ends the game early.
            if (kickoff.gameOver) {
                break;
            }
            int points = kickoff.remainingPoints;
            // A different angle for each ball, so the landings spread over the zones.
            int angle = 190 + 4 * ball;
            Phone.hold(Canvas.UP, "the angle", () -> kickoff.kickAngle >= angle);
            // FIRE is held until power reaches 40, so each kick uses the same power.
            Phone.hold(Canvas.FIRE, "the power", () -> kickoff.powerLevel == 40);
            Phone.waitFor("ball " + ball + " to stop", () -> kickoff.resetPending);
            // Converts the stored position back to world pixels.
            int landed = Ball.ballX >> 8;
            int expected = 0;
            // Works out the score from the landing position: the last boundary passed by more than
            // 5 pixels gives its bonus, and 0 if none was passed.
            for (int i = 1; i <= 8; i++) {
                if (landed > KickoffCanvas.easyZones[i] + 5) {
                    expected = KickoffCanvas.easyBonus[i];
                }
            }
            assertEquals("ball " + ball + " landed at " + landed, expected, kickoff.zoneHits[ball]);
            total += expected;
            assertEquals(total, kickoff.totalScore);
            assertEquals(points - expected, kickoff.remainingPoints);
        }
        Phone.waitFor("the result screen", () -> kickoff.gameOver);
        // The balls not played, each worth 100 at the end.
        int balls = kickoff.shotCount - kickoff.shotIndex;
        assertTrue("the last ball or the points reached", balls == 0 || kickoff.remainingPoints <= 0);
        assertEquals(total + 100 * balls, kickoff.totalScore);
        // GAME_A on the result screen passes the total to the Kickoff top 5 (mode 0).
        Phone.press(Canvas.GAME_A);
        Phone.waitForScreen(ModeScreen.class);
        assertEquals(0, ModeScreen.mode);
        assertEquals(kickoff.totalScore, ModeScreen.pendingScore);
    }
}
