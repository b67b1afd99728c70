/*
 * Runs a target-kicking game on a 176x208 full-screen canvas, and each paint call both advances
 * and draws one frame. FIRE first freezes the horizontal arrow and then kicks. If the aim point
 * lies within a target's squared radius, the ball flies to that target, its points are added to
 * score and taken off budget. When the ball settles or drops past the board, paint sets
 * resetPending; the next paint waits, calls resetRound and ends the game once kicks or budget run
 * out.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShotScreen extends Canvas {
	public static int totalKicks = 0;
	int popupY = 0;
	int popupX = 0;
	boolean scorePopupVisible = false;
	public static final int[] targetXs = { 49, 59, 80, 108, 129 };
	public static final int[] targetYs = { 91, 112, 97, 104, 87 };
	/**
	 * Points, radii and board offsets share a slot index and are shuffled together, so each target
	 * keeps its triple. The offset picks the row of the board image shown for that slot.
	 */
	public static int[] targetPoints = { 10, 25, 25, 50, 75 };
	public static int[] targetRadii = { 80, 70, 70, 60, 50 };
	public static int[] targetOffsets = { 0, 10, 10, 20, 30 };
	/**
	 * One entry per kick: -1 until the kick is taken, then the points scored, or 0 on a miss.
	 */
	public static int[] kickScores;
	/**
	 * Indexed by kickAnimFrame / 2, so frames 0 to 15 map onto these eight shifts of the
	 * penalty-man strip.
	 */
	public static final int[] penaltyManOffsets = { 0, -76, -152, -228, -304, -228, -76, -380 };
	TrickSoccer game;
	Image bgImage;
	Image fgImage;
	Image penaltyManImage;
	Image arrowImage;
	Image boardImage;
	int arrowX;
	int arrowY;
	int arrowSpeedX;
	int arrowSpeedY;
	int arrowSpeed;
	int difficultyOffset;
	int frameCounter = 0;
	boolean canKick = true;
	int ballState = 0;
	boolean resetPending = false;
	int kickState = 0;
	int shotsTaken = 0;
	int score = 0;
	int kickPoints = 0;
	int budget = 0;
	int kickAnimFrame = 0;
	int hitTarget = 0;
	int distSq = 0;
	int bestDistSq = 0;
	int bonusCounter = 0;
	int swapIndex = 50;
	int idleTicks = 0;
	int spinCount = 0;
	boolean ballVisible = true;
	// ball position and velocity in 8.8 fixed point
	int ballXFixed, ballYFixed, ballVelX, ballVelY;
	Random random;
	boolean gameOver = false;
	int frameCount;

	public ShotScreen(TrickSoccer midlet) {
		setFullScreenMode(true);
		try {
			bgImage = Image.createImage("/kickoff_bg.png");
			fgImage = Image.createImage("/kickoff_fg.png");
			boardImage = Image.createImage("/board.png");
			arrowImage = Image.createImage("/arrow.png");
			penaltyManImage = Image.createImage("/penalty_man.png");
		} catch (IOException e) {
		}
		score = 0;
		kickPoints = 0;
		kickState = 0;
		shotsTaken = 0;
		game = midlet;
		random = new Random();

		if (game.difficulty == 0) {
			arrowSpeed = 3;
			difficultyOffset = 0;
			budget = 125;
			totalKicks = 4;
		} else if (game.difficulty == 1) {
			arrowSpeed = 4;
			difficultyOffset = 5;
			budget = 200;
			totalKicks = 5;
		} else if (game.difficulty == 2) {
			arrowSpeed = 5;
			difficultyOffset = 10;
			budget = 300;
			totalKicks = 6;
		}
		kickScores = new int[totalKicks];
		for (int i = 0; i < totalKicks; ++i) {
			kickScores[i] = -1;
		}
	}

	public void shuffleTargets() {
		for (int i = 0; i < 5; ++i) {
			// Swaps slot i with a random slot from i to 4. The remainder's magnitude is below 5 -
			// i, so the index stays in range.
			swapIndex = i + Math.abs(random.nextInt() % (5 - i));
			int tmp = targetPoints[i];
			targetPoints[i] = targetPoints[swapIndex];
			targetPoints[swapIndex] = tmp;
			tmp = targetOffsets[i];
			targetOffsets[i] = targetOffsets[swapIndex];
			targetOffsets[swapIndex] = tmp;
			tmp = targetRadii[i];
			targetRadii[i] = targetRadii[swapIndex];
			targetRadii[swapIndex] = tmp;
		}
	}

	public void drawTargets(Graphics g) {
		// Each slot shows a 10x8 window of the board image, shifted up by that slot's offset.
		g.setClip(58, 85, 10, 8);
		g.drawImage(boardImage, -48, 85 - targetOffsets[0], Graphics.TOP | Graphics.LEFT);
		g.setClip(40, 108, 10, 8);
		g.drawImage(boardImage, -66, 108 - targetOffsets[1], Graphics.TOP | Graphics.LEFT);
		g.setClip(90, 89, 10, 8);
		g.drawImage(boardImage, -16, 89 - targetOffsets[2], Graphics.TOP | Graphics.LEFT);
		g.setClip(116, 112, 10, 8);
		g.drawImage(boardImage, 10, 112 - targetOffsets[3], Graphics.TOP | Graphics.LEFT);
		g.setClip(129, 98, 10, 8);
		g.drawImage(boardImage, 23, 98 - targetOffsets[4], Graphics.TOP | Graphics.LEFT);
	}

	@Override
	protected void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		TrickSoccer.drawScore(g, totalKicks, shotsTaken, score, budget);
		if (resetPending) {
			try {
				resetPending = false;
				// Blocks painting for half a second before the next round. The game ends after the
				// last kick, or ends early when budget runs out and adds 100 per unused kick, so 2
				// of 6 left gives 200.
				Thread.sleep(500);
				resetRound();
				if (shotsTaken == totalKicks) {
					gameOver = true;
				} else if (budget <= 0) {
					gameOver = true;
					score += 100 * (totalKicks - shotsTaken);
				}
				return;
			} catch (Exception e) {
			}
		}
		g.setClip(0, 26, 176, 70);
		g.drawImage(bgImage, -120, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 90, 176, 32);
		g.drawImage(fgImage, 0, 90, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 122, 176, 86);
		g.drawImage(fgImage, 0, 112, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
		if (gameOver) {
			game.drawResultScreen(g, totalKicks, shotsTaken, score, kickScores);
			return;
		}
		g.setColor(144, 203, 255);
		g.fillRect(21, 42, 132, 2);
		g.fillRect(163, 60, 2, 75);
		g.setColor(164, 223, 255);
		g.fillRect(21, 41, 132, 1);
		g.fillRect(162, 60, 1, 75);
		g.setColor(124, 183, 255);
		g.fillRect(21, 44, 132, 1);
		g.fillRect(165, 60, 1, 75);
		g.setClip(arrowX, 35, 12, 18);
		g.drawImage(arrowImage, arrowX, 23, Graphics.TOP | Graphics.LEFT);
		g.setClip(154, arrowY, 18, 12);
		g.drawImage(arrowImage, 154, arrowY, Graphics.TOP | Graphics.LEFT);
		// Arrows move after being drawn and reverse once outside 28..135 horizontally or 66..118
		// vertically. The vertical speed stays 0 until the first FIRE.
		arrowX += arrowSpeedX;
		arrowY += arrowSpeedY;
		if (arrowX > 135 || arrowX < 28) {
			arrowSpeedX = -arrowSpeedX;
		}
		if (arrowY > 118 || arrowY < 66) {
			arrowSpeedY = -arrowSpeedY;
		}
		// bounceHeight >> 5 picks the ball frame. Near the ground it steps by 20 per tick and
		// resets to 480 past frame 15. A flight without points uses frames 18, 17 or 16 by height
		// between 90 and 130; otherwise it uses frame 19 (608 >> 5).
		if (kickState > 0) {
			if (ballYFixed >> 8 >= 130) {
				if (Ball.bounceHeight >> 5 > 15) {
					Ball.bounceHeight = 480;
				}
				if (ballVelY < 0) {
					Ball.bounceHeight += 20;
				} else {
					Ball.bounceHeight -= 20;
				}
			} else if (ballYFixed >> 8 >= 90 && kickPoints == 0) {
				if (ballYFixed >> 8 < 100) {
					Ball.bounceHeight = 576;
				} else if (ballYFixed >> 8 < 115) {
					Ball.bounceHeight = 544;
				} else if (ballYFixed >> 8 < 130) {
					Ball.bounceHeight = 512;
				}
			} else {
				Ball.bounceHeight = 608;
			}
			ballXFixed += ballVelX;
			ballYFixed += ballVelY;
			// Gravity adds 42 per tick above 180 px. Past that point the ball loses horizontal
			// speed and its vertical speed halves each tick until it reaches 0.
			if (ballYFixed >> 8 < 180) {
				ballVelY += 42;
			} else {
				ballVelX = 0;
				ballVelY /= 2;
				Ball.bounceHeight = 0;
			}
			if (hitTarget > -1) {
				distSq = (targetXs[hitTarget] - (ballXFixed >> 8)) * (targetXs[hitTarget] - (ballXFixed >> 8)) + (targetYs[hitTarget] - (ballYFixed >> 8)) * (targetYs[hitTarget] - (ballYFixed >> 8));
				popupY = targetYs[hitTarget];
				popupX = targetXs[hitTarget];
				// While the ball still closes on its target, it is drawn over the board. On the
				// first tick it moves away, it is drawn under the board, its points are awarded
				// once (guarded by kickPoints), and bestDistSq = -1 keeps later ticks here and
				// triggers the reset below.
				if (distSq <= bestDistSq && bestDistSq != -1) {
					g.setClip(35, 78, 105, 45);
					g.drawImage(boardImage, 35, 77, Graphics.TOP | Graphics.LEFT);
					drawTargets(g);
					Ball.drawBall(g, (ballXFixed >> 8) - 6, (ballYFixed >> 8) - 6);
					bestDistSq = distSq;
				} else {
					g.setClip(35, 78, 105, 45);
					Ball.drawBallClipped(g, (ballXFixed >> 8) - 6, (ballYFixed >> 8) - 6);
					g.setClip(35, 78, 105, 45);
					g.drawImage(boardImage, 35, 77, Graphics.TOP | Graphics.LEFT);
					drawTargets(g);
					if (kickPoints == 0) {
						kickPoints = targetPoints[hitTarget];
						score += kickPoints;
						budget -= kickPoints;
						kickScores[shotsTaken - 1] = kickPoints;
						scorePopupVisible = true;
						TrickSoccer.winMusic.setLoopCount(1);
					}
					bestDistSq = -1;
				}
			} else if (ballYFixed >> 8 < arrowY + 6 && ballVelY < 0) {
				ballVelY = -ballVelY;
				TrickSoccer.loseMusic.setLoopCount(1);
				kickScores[shotsTaken - 1] = 0;
			}
		}
		if (kickState == 0 || hitTarget == -1) {
			g.setClip(35, 78, 105, 46);
			g.drawImage(boardImage, 35, 77, Graphics.TOP | Graphics.LEFT);
			drawTargets(g);
			Ball.drawBall(g, (ballXFixed >> 8) - 6, (ballYFixed >> 8) - 6);
		}
		// The round ends when the ball rests below 180 px, or drops below 123 px after scoring.
		// Positions are reset here and the rest happens on the next paint.
		if ((ballYFixed >> 8 > 180 && ballVelY == 0) || (ballYFixed >> 8 > 123 && bestDistSq == -1)) {
			arrowSpeedX = arrowSpeed;
			ballXFixed = 22528;
			ballYFixed = 46080;
			ballVelX = 0;
			ballVelY = 0;
			arrowX = 28;
			arrowY = 66;
			kickState = 0;
			bestDistSq = 99999;
			Ball.bounceHeight = 0;
			resetPending = true;
		}
		// The kick animation runs from frame 1 to 15 and stops there; the ball launches at frame
		// 4.
		if (kickAnimFrame > 0 && kickAnimFrame <= 14) {
			++kickAnimFrame;
		}
		if (kickAnimFrame == 4) {
			kickState = 1;
		}
		g.setClip(54, 115, 38, 76);
		g.drawImage(penaltyManImage, 54, 115 + penaltyManOffsets[kickAnimFrame / 2], Graphics.TOP | Graphics.LEFT);
		if (scorePopupVisible) {
			if (kickPoints != 0) {
				g.setClip(popupX, popupY, 32, 32);
				g.setColor(56576);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				g.drawString("+" + kickPoints, popupX, popupY, Graphics.TOP | Graphics.LEFT);
				popupY -= 5;
				if (popupY < 0) {
					scorePopupVisible = false;
				}
			}
		}
		++frameCount;
	}

	public boolean isInTarget(int idx) {
		// Compares the squared distance from the arrow centre to the target against the radius
		// minus difficultyOffset. On hard, a radius of 50 needs a squared distance under 40, which
		// is about 6 px.
		if ((targetXs[idx] - (arrowX + 6)) * (targetXs[idx] - (arrowX + 6)) + (targetYs[idx] - (arrowY + 6)) * (targetYs[idx] - (arrowY + 6)) < targetRadii[idx] - difficultyOffset) {
			return true;
		}
		return false;
	}

	/**
	 * Places the shared Ball at a fixed spot with groundY 40960, and re-centres the kick ball at
	 * 88,180 px (22528 >> 8 and 46080 >> 8). It also restarts the horizontal arrow and reshuffles
	 * the targets.
	 */
	public void resetRound() {
		gameOver = false;
		resetPending = false;
		canKick = true;
		Ball.ballX = 17920;
		Ball.ballY = 38400;
		Ball.bounceHeight = 0;
		Ball.spin = 0;
		Ball.groundY = 40960;
		ballState = 0;
		arrowX = 28;
		arrowY = 66;
		arrowSpeedX = arrowSpeed;
		arrowSpeedY = 0;
		ballXFixed = 22528;
		ballYFixed = 46080;
		hitTarget = -1;
		kickAnimFrame = 0;
		shuffleTargets();
	}

	public void close() {
	}

	public void keyPressed(int keyCode) {
		if (gameOver) {
			ModeScreen.pendingScore = score;
			ModeScreen.enteringName = true;
			game.setState(9);
			return;
		}
		if (!canKick) {
			return;
		}
		switch (getGameAction(keyCode)) {
		// The first press freezes the horizontal arrow and starts the vertical one. The second press
		// kicks.
		case FIRE: {
			// When both speeds are zero the kick has already happened this round, so presses are
			// ignored until resetRound.
			if (arrowSpeedX == 0 && arrowSpeedY == 0) {
				return;
			}
			if (arrowSpeedX != 0) {
				arrowSpeedX = 0;
				arrowSpeedY = arrowSpeed;
				return;
			}
			++shotsTaken;
			arrowSpeedY = 0;
			kickPoints = 0;
			distSq = 0;
			bestDistSq = 9999999;
			kickAnimFrame = 1;
			hitTarget = -1;
			ballXFixed = 22528;
			ballYFixed = 46080;
			// The last matching target wins. The velocity is derived from that target's
			// coordinates, or from the arrow point on a miss.
			for (int i = 0; i < 5; ++i) {
				if (isInTarget(i)) {
					hitTarget = i;
				}
			}
			if (hitTarget > -1) {
				// For a target at x 108, y 104: velX = -(692 - 864) = 172 and velY = -(1450 - 192)
				// = -1258, in 1/256 px per tick.
				ballVelX = -(692 - targetXs[hitTarget] * 8);
				ballVelY = -(1450 - (targetYs[hitTarget] - 80) * 8);
			} else {
				ballVelX = -(1000 - (arrowX + 6) * 12);
				ballVelY = -(1600 - (arrowY + 6 - 80) * 8);
			}
			for (int i = 0; i < 5; ++i) {
				if (isInTarget(i)) {
					hitTarget = i;
				}
			}
			break;
		}
		case Canvas.GAME_A:
		case Canvas.GAME_B: {
			ModeScreen.pendingScore = -1;
			game.setState(9);
			break;
		}
		default: {}
		}
	}

	@Override
	public void keyReleased(int keyCode) {
		switch (getGameAction(keyCode)) {
		default:
		}
	}
}
