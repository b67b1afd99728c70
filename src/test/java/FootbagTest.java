/*
 * Plays a whole easy Footbag game through the running MIDlet. It lets each ball land, kicks it
 * once it lies still, and claps once. Then it checks the score, the result screen, and the score
 * handed to the mode screen for the top 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FootbagTest {
    @Test
    public void landingsCostABallKicksAndClapsScoreUntilTheLastBallThenTheTop5() {
        Phone.mainMenu();
        // Picks the first main-menu item, the third game and the first difficulty, which is easy
        // with 4 balls.
        Phone.pick(0, 2, 0);
        GameScreen footbag = Phone.waitForScreen(GameScreen.class);
        assertEquals(4, GameScreen.ballsPerGame);
        // No key is pressed, so the first ball falls to the ground and costs the 50-point penalty.
        Phone.waitFor("the first ball lands", () -> footbag.ballsUsed == 1);
        assertEquals(-50, footbag.score);

        for (int ball = 1; ball < 4; ball++) {
            // Waits until the ball rests in zone 0, because the kick is only pressed once the ball
            // lies still.
            Phone.waitFor("the ball at rest", () -> Ball.getZone() == 0 && Ball.ballVelY == 0);
            Phone.press(Canvas.FIRE);
            assertFalse(footbag.ballLanded);
            // partHits[3] counts these kicks, one per ball.
            assertEquals(ball, GameScreen.partHits[3]);
            if (ball == 1) {
                // The kick adds 25, so -50 becomes -25.
                assertEquals(-25, footbag.score);
                Phone.press(Canvas.GAME_A);
                Phone.waitFor("the clap", () -> footbag.bonus == 2);
            }
            int used = ball + 1;
            Phone.waitFor("the ball lands", () -> footbag.ballsUsed == used);
        }
        // Three kicks give 75 and the clap gives 2. Four landings cost 200, so the total is -123.
        assertEquals(25 * 3 + 2 - 50 * 4, footbag.score);
        Phone.waitFor("the result screen", () -> footbag.showResult);
        Phone.press(Canvas.FIRE);
        Phone.waitForScreen(ModeScreen.class);
        assertEquals(2, ModeScreen.mode);
        assertEquals(footbag.score, ModeScreen.pendingScore);
    }
}
