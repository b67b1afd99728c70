/*
 * Tests Ball's shared static state: the zone a height falls in, one update step in the air, the
 * bounce below the ground, and the wrap of the sprite row. The ball helper writes every field the
 * tests read, so each test starts from known values and not from whatever an earlier test left
 * behind.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BallTest {
    /**
     * Sets all six static fields at once, because Ball keeps no instance state and updateBall
     * reads all of them.
     */
    static void ball(int x, int y, int velX, int velY, int spin, int bounceHeight) {
        Ball.ballX = x;
        Ball.ballY = y;
        Ball.ballVelX = velX;
        Ball.ballVelY = velY;
        Ball.spin = spin;
        Ball.bounceHeight = bounceHeight;
    }

    @Test
    public void getZoneIsMinusOneBelowTheGroundZeroOnItAndRisesWithHeight() {
        // Each entry is the lowest ballY of a zone. Smaller Y is higher up, so at bounds[0] the
        // zone is 1, and one unit above it the zone is 2.
        int[] bounds = {42752, 41472, 38912, 34816, 30720, 29440, 25856, 25088, 24576, 21760};
        ball(0, Ball.groundY + 1, 0, 0, 0, 0);
        assertEquals(-1, Ball.getZone());
        Ball.ballY = Ball.groundY;
        assertEquals(0, Ball.getZone());
        // Checks both sides of each edge. The last pass puts 21759 in zone 11, so zone 11 has no
        // upper edge.
        for (int zone = 1; zone <= 10; zone++) {
            Ball.ballY = bounds[zone - 1];
            assertEquals(zone, Ball.getZone());
            Ball.ballY = bounds[zone - 1] - 1;
            assertEquals(zone + 1, Ball.getZone());
        }
    }

    @Test
    public void aFallingBallSpeedsUpAndMovesSidewaysAndSpins() {
        // After one update with these inputs, Y is expected to grow by 500, vertical speed by 20,
        // X by 18 and bounceHeight by 6.
        ball(1000, 30000, 3, 100, 2, 0);
        Ball.updateBall();
        assertEquals(30500, Ball.ballY);
        assertEquals(120, Ball.ballVelY);
        assertEquals(1018, Ball.ballX);
        assertEquals(6, Ball.bounceHeight);
    }

    @Test
    public void belowTheGroundTheBallBouncesAtHalfSpeedOnTheGroundWithSidewaysSpeedAndSpinHalved() {
        // Starting 100 units above the ground at speed 300, the ball is put back on groundY and
        // thrown up at -150, and its sideways speed and spin are halved.
        ball(1000, Ball.groundY - 100, 6, 300, 4, 0);
        Ball.updateBall();
        assertEquals(Ball.groundY, Ball.ballY);
        assertEquals(-150, Ball.ballVelY);
        assertEquals(3, Ball.ballVelX);
        assertEquals(2, Ball.spin);
        assertEquals(0, Ball.getZone());

        // With speed 39 the half-speed rebound is dropped, and the ball comes to rest at vertical
        // speed 0.
        ball(1000, Ball.groundY - 10, 6, 39, 4, 0);
        Ball.updateBall();
        assertEquals(Ball.groundY, Ball.ballY);
        assertEquals(0, Ball.ballVelY);
    }

    @Test
    public void theSpriteRowWrapsOnceItPassesFifteen() {
        // Spin 3 adds 9 to row 15's offset 22, giving 31. The next step would pass the end of row
        // 15, so the value goes back to 0.
        ball(1000, 30000, 0, 100, 3, 15 * 32 + 22);
        Ball.updateBall();
        assertEquals(15 * 32 + 31, Ball.bounceHeight);
        Ball.updateBall();
        assertEquals(0, Ball.bounceHeight);
    }
}
