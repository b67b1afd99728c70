/*
 * Keeps one ball in static fields in 8.8 fixed point, where a pixel is value >> 8. It moves the
 * ball under gravity with damped bounces and draws it from a vertical strip of 12-pixel frames
 * chosen by bounceHeight >> 5. updateBall uses getZone to tell airborne, grounded and below-ground
 * positions apart.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ball {
	public static int groundY = 47104;
	static int ballX = 0;
	static int ballY = 0;
	static int ballVelX = 0;
	static int ballVelY = 0;
	static int bounceHeight = 0;
	static int spin;
	static Image ballImage;

	public static void loadImage() {
		try {
			Ball.ballImage = Image.createImage("/ball.png");
		} catch (IOException err) {
		}
	}

	/**
	 * When both coordinates are negative, the ball is drawn at its stored position with the frame
	 * masked to 0..15; otherwise the given pixel position is used and the frame is not masked.
	 */
	public static void drawBall(Graphics graphics, final int x, final int y) {
		if (x < 0 && y < 0) {
			graphics.setClip(ballX >> 8, ballY >> 8, 12, 12);
			graphics.drawImage(Ball.ballImage, ballX >> 8, (ballY >> 8) - (bounceHeight >> 5 & 0xF) * 12, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.setClip(x, y, 12, 12);
			graphics.drawImage(Ball.ballImage, x, y - (bounceHeight >> 5) * 12, Graphics.TOP | Graphics.LEFT);
		}
	}

	public static void drawBallClipped(Graphics graphics, final int x, final int y) {
		graphics.clipRect(x, y, 12, 12);
		graphics.drawImage(Ball.ballImage, x, y - (bounceHeight >> 5) * 12, Graphics.TOP | Graphics.LEFT);
	}

	public static void updateBall() {
		if (Ball.ballVelY != 0) {
			Ball.ballY += Ball.ballVelY * 5;
			Ball.bounceHeight += Ball.spin * 3;
			// Frame 16 or higher wraps: &= 480 keeps bits 5 to 8, so 520 becomes 0.
			if (Ball.bounceHeight >> 5 >= 16) {
				Ball.bounceHeight &= 480;
			}
		}
		if (getZone() > 0) {
			Ball.ballVelY += 20;
			Ball.ballX += Ball.ballVelX * 6;
		}
		if (getZone() < 0) {
			// Rebounds reversed at half speed. A speed of 30 becomes -15, which is then zeroed for
			// being above -20, so the ball settles.
			Ball.ballVelY = -(Ball.ballVelY >> 1);
			if (Ball.ballVelY < 0 && Ball.ballVelY > -20) {
				Ball.ballVelY = 0;
			}
			Ball.ballY = Ball.groundY;
			Ball.ballVelX /= 2;
			Ball.spin /= 2;
		}
	}

	public static int getZone() {
		if (Ball.ballY > Ball.groundY) {
			return -1;
		}
		if (Ball.ballY == Ball.groundY) {
			return 0;
		}
		if (Ball.ballY >= 42752) {
			return 1;
		}
		if (Ball.ballY >= 41472) {
			return 2;
		}
		if (Ball.ballY >= 38912) {
			return 3;
		}
		if (Ball.ballY >= 34816) {
			return 4;
		}
		if (Ball.ballY >= 30720) {
			return 5;
		}
		if (Ball.ballY >= 29440) {
			return 6;
		}
		if (Ball.ballY >= 25856) {
			return 7;
		}
		if (Ball.ballY >= 25088) {
			return 8;
		}
		if (Ball.ballY >= 24576) {
			return 9;
		}
		if (Ball.ballY >= 21760) {
			return 10;
		}
		return 11;
	}
}
