import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameScreen extends Canvas {
	/**
	 * This maps each pose number from 0 to 25 to a row of the sprite sheet. A row starts at y = 94
	 * * row.
	 */
	public static final byte[] animRows = { 0, 1, 4, 5, 4, 5, 8, 9, 8, 9, 11, 11,
			12, 13, 14, 15, 7, 7, 7, 7, 6, 6, 2, 3, 10, 10 };
	public static final String[] bodyPartNames = { "Head", "Shoulder", "Knee",
			"Foot", "Heel" };
	public static final int[] partPoints = { 20, 30, 20, 25, 30 }; // Points awarded for each body part hit (head 20, shoulder 30, knee 20, foot 25, heel 30)
	public static int[] partHits = { 0, 0, 0, 0, 0 };             // Counter for how many times each body part was hit (index 0=head, 1=shoulder, 2=knee, 3=foot, 4=heel)

	public static int ballsPerGame;              // Number of balls per game depending on the selected mode (MODE 0 = 4, MODE 1 = 3, MODE 2 = 2)
	public int ballsUsed;                       // Number of balls lost in the current game (from 0 up to ballsPerGame)
	TrickSoccer game; // Reference to the owning game object
	Image backgroundImage;                       // Image for player's background footbag_bg.png
	Image playerImage;                       //  Player sprite sheet footbag_man.png (poses of 44x94 pixels)
	int ballScreenX; // Ball X coordinate on the screen in whole pixels (Ball.ballX >> 8)
	int frame = 0;              // Target pose the animation moves toward (0–25)
	int animState = 0;                // Pose currently drawn (index into animRows)
	boolean keyReady = true;                            // true if a new key press is allowed, false if key is held or animation is in progress

	boolean showResult = false;                         // true = display end-of-game result screen, false = normal gameplay
	boolean endPending = false;                          // true = end of game reached; after a one-second pause the result screen is shown
	boolean ballLanded = false;                          // true = ball touched the ground, false = ball is in flight

	int tickCounter = 0;                  // Counter of paint calls for controlling the player animation (advances every 4th call)
	boolean needFullClip = false;                // true = clip entire screen area, false = clip only the small region around the ball
	int playerX = 0;               // Player X coordinate in half-pixels (drawImage uses playerX >> 1, so displayed coordinate = playerX / 2)
	int moveDir = 0; // Player movement direction: 0 = no move, -1  = move left, 1 = move right
	int animOffset = 0;  // Animation Y offset in pixels for sprite drawing (e.g., 0 = normal, -1 = slight upward shift, -3 = higher shift)
	boolean facingLeft = true; // Player orientation, toggled by DOWN
	int zone;              // Height zone of the ball as reported by Ball.getZone()
	short index;                  // Generic loop index used for iterating over partHits[], bodyPartNames[] and similar
	int minutes;                   // Minutes remaining (minute part of the game timer: digit before ':')
	int seconds;                   // Seconds remaining (seconds part of the game timer: digits after ':')
	int nextTickMillis;               // Time moment (in milliseconds) when the next counting tick occurs, used to trigger the timer decrement
	int nowMillis;                    // Current system time in milliseconds (updated each paint call)
	int score;                      // Total score for the current game
	int bonus;                     // Accumulated bonus points from completed kick tricks
	int bonusStep;                   // Increment step for the next trick bonus (increases by +2 after each trick and resets to 0 on a body hit or when the ball lands)
	int hitsLeft;                    // Number of tricks remaining before a ball is earned back (from hitsPerBall down to 1)
	int hitsPerBall;                   // Number of tricks required to earn back one ball (15 for modes 1 and 2, 10 for mode 0)
	int penalty;                       // Penalty points subtracted when the ball falls to the ground (50 in all modes)
	Random random; // Random number generator for the ball's spin and sideways speed after a hit
	boolean started = false;
	int paintCounter = 0;                 // Paint calls since the last timer tick

	public GameScreen(TrickSoccer game) {
		setFullScreenMode(true);
		try {
			backgroundImage = Image.createImage("/footbag_bg.png");
			playerImage = Image.createImage("/footbag_man.png");
		} catch (Exception e) {
		}
		random = new Random();
		nextTickMillis = (int) System.currentTimeMillis() + 1000;
		this.game = game;
		// The difficulty sets the balls and time: 0 gives 4 balls and 0:45, 1 gives 3 balls and 1:30,
		// and 2 gives 2 balls and 2:00.
		if (this.game.difficulty == 0) {
			ballsPerGame = 4;
			minutes = 0;
			seconds = 45;
			penalty = 50;
			hitsPerBall = 10;
		} else if (this.game.difficulty == 1) {
			ballsPerGame = 3;
			minutes = 1;
			seconds = 30;
			penalty = 50;
			hitsPerBall = 15;
		} else if (this.game.difficulty == 2) {
			ballsPerGame = 2;
			minutes = 2;
			seconds = 0;
			penalty = 50;
			hitsPerBall = 15;
		}
	}

	@Override
	protected void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		nowMillis = (int) System.currentTimeMillis();
		// The timer only counts down while the ball is in the air, so time freezes after a landing
		// until the next hit. The next tick is set from now rather than from the old deadline, so
		// a long stall costs one second, not several.
		if (nowMillis > this.nextTickMillis && !this.ballLanded) {
			this.nextTickMillis = nowMillis + 1000;
			this.seconds--;
			this.paintCounter = 0;
			// The seconds wrap from -1 to 59 and take a minute away, e.g. 1:00 becomes 0:59. The
			// game ends when minutes would go below 0. This paint then returns before drawing
			// anything.
			if (this.seconds == -1) {
				this.minutes--;
				this.seconds = 59;
				if (this.minutes == -1) {
					// Game over
					TrickSoccer.winMusic.setLoopCount(1);
					endPending = true;
					return;
				}
			}
		}
		// Only the first paint after resetGame clears the full screen. After that, only the 12x12
		// square at the ball's position before Ball.updateBall gets the background redrawn, which
		// erases the ball's old image.
		if (this.needFullClip) {
			g.setClip(0, 0, 176, 208);
			this.needFullClip = false;
		} else {
			// Ball coordinates are 8.8 fixed point, so >> 8 gives pixels. For example, 21760 >> 8
			// = 85.
			g.setClip(Ball.ballX >> 8, Ball.ballY >> 8, 12, 12);
		}
		g.drawImage(backgroundImage, 0, 25, Graphics.LEFT | Graphics.TOP);
		if (!this.showResult) {
			Ball.updateBall();
			// Zone 0 is the ground. ballLanded makes the penalty and the lost ball count only once
			// per landing. Hits to the foot, knee, shoulder and heel clear it, but a head hit
			// leaves it unchanged.
			if (Ball.getZone() == 0 && !this.ballLanded) {
				TrickSoccer.loseMusic.setLoopCount(1);
				this.ballsUsed++;
				this.bonusStep = 0;
				this.ballLanded = true;
				this.score -= this.penalty;
				if (this.ballsUsed == ballsPerGame) {
					endPending = true;
				}
			}
		}
		g.setClip(0, 0, 176, 26);
		g.setColor(144, 203, 255);
		g.fillRect(0, 0, 176, 26);
		g.setColor(164, 223, 255);
		g.fillRect(0, 0, 176, 4);
		g.setColor(124, 183, 255);
		g.fillRect(0, 22, 176, 4);
		// The sleep runs on the paint thread, so the whole screen holds for one second before the
		// result screen appears on the next paint.
		if (endPending) {
			try {
				endPending = false;
				Thread.sleep(1000L);
				showResult = true;
			} catch (Exception e) {
			}
		}

		if (showResult) {
			g.setClip(0, 0, 176, 208);
			g.drawImage(backgroundImage, 0, 25, Graphics.LEFT | Graphics.TOP);
			g.setColor(144, 203, 255);
			g.fillRect(0, 4, 176, 18);
			// Black shadow
			g.setColor(0);
			// Every label is drawn twice. The copy at +2 pixels in black acts as a shadow behind
			// the coloured text.
			g.drawString(" Result, " + TrickSoccer.difficultyName, 88, 4, Graphics.HCENTER | Graphics.TOP);
			for (index = 0; index < 5; index++) {
				g.setColor(0);   // Set to black color for shadow
				g.drawString(bodyPartNames[index] + "  " + partPoints[index] + " x", 20, 32 + index * 21, Graphics.LEFT | Graphics.TOP);
				g.drawString("" + partHits[index], 156, 32 + index * 21, Graphics.RIGHT | Graphics.TOP);
				g.setColor(0xFFA000); // Set to orange color for main text
				g.drawString(bodyPartNames[index] + "  " + partPoints[index] + " x", 18, 30 + index * 21, Graphics.LEFT | Graphics.TOP);
				g.drawString("" + partHits[index], 154, 30 + index * 21, Graphics.RIGHT | Graphics.TOP);
			}
			// Black shadow
			g.setColor(0);  // Set to black color for shadow
			g.drawString("Bonus", 20, 141, Graphics.LEFT | Graphics.TOP);
			g.drawString("+ " + bonus, 156, 141, Graphics.RIGHT | Graphics.TOP);
			g.drawString("Balls Left", 20, 162, Graphics.LEFT | Graphics.TOP);
			// Each unused ball is shown as 100 points. For example, mode 1 with one ball lost
			// shows 200.
			g.drawString("+ " + 100 * (ballsPerGame - ballsUsed), 156, 162, Graphics.RIGHT | Graphics.TOP);
			g.drawString("Total:", 20, 183, Graphics.LEFT | Graphics.TOP);
			g.drawString("" + score, 156, 183, Graphics.RIGHT | Graphics.TOP);
			g.setColor(0xFFA000);  // Set to orange color for main text
			g.drawString("Bonus", 18, 139, Graphics.LEFT | Graphics.TOP);
			g.drawString("+ " + bonus, 154, 139, Graphics.RIGHT | Graphics.TOP);
			g.drawString("Balls Left", 18, 160, Graphics.LEFT | Graphics.TOP);
			g.drawString("+ " + 100 * (ballsPerGame - ballsUsed), 154, 160, Graphics.RIGHT | Graphics.TOP);
			g.setColor(0xFFFFFF); // Set to white color for main text
			g.drawString("Total:", 18, 181, Graphics.LEFT | Graphics.TOP);
			g.drawString("" + score, 154, 181, Graphics.RIGHT | Graphics.TOP);
		} else {
			// Black shadow of the timer
			g.setColor(0); // Set color to black for shadow
			g.drawString(minutes + ":", 10, 6, Graphics.LEFT | Graphics.TOP);
			if (seconds < 10) {
				g.drawString("0" + seconds, 23, 6, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawString("" + seconds, 23, 6, Graphics.LEFT | Graphics.TOP);
			}
			g.setColor(0xFFFF00); // Set color to yellow for main score text
			// The score is right-aligned past the width of "88:88", so it clears the timer
			// whatever the font size.
			g.drawString("" + score, 40 + g.getFont().stringWidth("88:88"), 5, Graphics.RIGHT | Graphics.TOP);

			// The loop draws one icon fewer than the balls left, so the ball in play is not shown.
			// With 3 left, icons go at x 148 and 162.
			int ballsToDraw = ballsPerGame - ballsUsed;   // Reserve of balls left in the current game (balls count minus balls already used) = number of small balls displayed in the top-right corner of the screen
			// The ball scale is shared, so it must be restored before the ball in play is drawn
			// below.
			int ballFrame = Ball.bounceHeight; // Initial size of the displayed balls (same as in-game balls)
			Ball.bounceHeight = 64;      // Size of small balls shown at the top (reserve display), fixed value 64 for UI display
			while (ballsToDraw > 1) {
				Ball.drawBall(g, 190 - ballsToDraw * 14, 7);
				--ballsToDraw;
			}
			Ball.bounceHeight = ballFrame;

			// This clip is 100 pixels high, taller than the 94-pixel sprite, so the background
			// also covers the few pixels the offset moved.
			g.setClip(playerX >> 1, 100 + animOffset, 44, 100);
			g.drawImage(backgroundImage, 0, 25, Graphics.LEFT | Graphics.TOP);
			// The animation advances only on every 4th paint. Movement below still applies on
			// every paint.
			if ((this.tickCounter++ & 3) == 3) {
				// While walking, the target swaps between the two standing poses of the current
				// facing, 0/1 or 14/15.
				if (this.moveDir != 0) { // If player is moving (left or right)
					switch (frame) {
						case 0:
							frame = 1;
							break;
						case 1:
							frame = 0;
							break;
						case 14:
							frame = 15;
							break;
						case 15:
							frame = 14;
							break;
						default:
							break;
					}
				}
				// Handle animation: if offset is -3 (player's jump stage)
				if (this.animOffset == -3) {
					if (this.facingLeft) {
						// If the drawn pose is 0
						if (this.animState == 0) {
							// Advance to pose 1 and raise the sprite further
							this.animState = 1;
							this.animOffset = -6;
						} else {
							// Otherwise reset to the default state and remove jump effect (frame = 0, animOffset = 0)
							this.animState = 0;
							this.frame = 0;
							this.animOffset = 0;
						}
					} else {
						// Other orientation
						if (this.animState == 14) {
							this.animState = 15;
							this.animOffset = -6;
						} else {
							this.animState = 14;
							this.frame = 14;
							this.animOffset = 0;
						}
					}
				} else if (this.animOffset == -6) {
					this.animOffset = -3;
					if (this.facingLeft) {
						this.animState = 1;
					} else {
						this.animState = 15;
					}
				} else if (this.animOffset == -1) {
					if (this.facingLeft) {
						if (this.animState == 0) {
							this.animOffset = -2;
							this.animState = this.frame;
						} else {
							this.animOffset = 0;
							this.animState = 0;
							this.frame = 1;
						}
					} else if (this.animState == 14) {
						this.animOffset = -2;
						this.animState = this.frame;
					} else {
						this.animOffset = 0;
						this.animState = 14;
						this.frame = 15;
					}
				} else if (this.animOffset == -2) {
					if (this.facingLeft) {
						this.frame = 1;
					} else {
						this.frame = 15;
					}
					this.animOffset = -1;
				} else if ((this.animState == 22 && this.frame == 0)
						|| (this.animState == 24 && this.frame == 14)) {
					this.bonusStep += 2;
					this.score += this.bonusStep;
					this.bonus += this.bonusStep;
					--this.hitsLeft;
					if (this.hitsLeft == 0) {
						this.hitsLeft = hitsPerBall;
						--this.ballsUsed;
					}
					// The key press that started the trick cleared keyReady, and keyReleased does
					// not handle GAME_A. This is the only place that unlocks input after a trick.
					this.keyReady = true;
					this.animState = this.frame;
				} else if (this.animState != this.frame) {
					this.animState = this.frame;
				} else if (this.animState == 23) {
					this.animState = 22;
					this.frame = 0;
				} else if (this.animState == 25) {
					this.animState = 24;
					this.frame = 14;
				} else if (this.animState > 1 && this.animState < 12) {
					--this.animState;
					this.frame = 0;
				} else if (this.animState >= 16 && this.animState <= 19) {
					this.frame = 14;
				} else if (!this.facingLeft && this.animState == 13) {
					this.animState = 14;
					this.frame = 15;
				} else if (this.facingLeft && this.animState == 12) {
					this.animState = 0;
					this.frame = 1;
				}
			}
			// playerX is in half-pixels, so 5 units move the player 2.5 screen pixels per paint.
			this.playerX += this.moveDir * 5;
			g.setClip(playerX >> 1, 100 + animOffset, 44, 94);
			// These poses use a row drawn mirrored.
			// A small unmirrored patch of the sheet is then drawn over it.
			if (this.animState == 2 || this.animState == 3 || this.animState == 6 || this.animState == 7 ||
					this.animState == 16 || this.animState == 17 || this.animState == 20 || this.animState == 10) {
				// Mirrored poses: draw the sprite flipped horizontally
				g.drawRegion(playerImage, 0, 94 * animRows[this.animState], 44, 94, Sprite.TRANS_MIRROR, playerX >> 1, 100 + animOffset, Graphics.LEFT | Graphics.TOP);
				// Then redraw a small unmirrored patch of the sheet over the flipped sprite
				if (this.animState == 16 || this.animState == 17) {
					g.setClip((playerX >> 1) + 17, 118, 12, 14);
					g.drawImage(playerImage, (playerX >> 1) + 3, -1309, Graphics.LEFT | Graphics.TOP);
				} else if (this.animState == 20) {
					g.setClip((playerX >> 1) + 14, 116, 12, 14);
					g.drawImage(playerImage, playerX >> 1, -1311, Graphics.LEFT | Graphics.TOP);
				} else {
					g.setClip((playerX >> 1) + 17, 124, 10, 9);
					g.drawImage(playerImage, (playerX >> 1) + 2, 99, Graphics.LEFT | Graphics.TOP);
				}
			} else {
				// Unmirrored pose: draw the sprite row directly
				g.drawImage(playerImage, playerX >> 1, 100 - 94 * animRows[this.animState] + animOffset, Graphics.LEFT | Graphics.TOP);
			}
			Ball.drawBall(g, -1, -1);
			++this.paintCounter;
		}
	}

	public void resetGame() {
		this.hitsLeft = hitsPerBall;
		this.score = 0;
		this.bonus = 0;
		this.bonusStep = 0;
		this.paintCounter = 0;
		this.needFullClip = true;
		this.showResult = false;
		this.endPending = false;
		this.ballLanded = false;
		this.keyReady = true;
		this.ballsUsed = 0;
		// 21760 is 85 pixels and 0xB800 is 184 pixels in 8.8 fixed point. playerX 140 puts the
		// player at x 70.
		Ball.ballX = 21760;
		Ball.ballY = 0;
		Ball.ballVelX = 0;
		Ball.ballVelY = 0;
		Ball.groundY = 0xB800;
		this.playerX = 140;
		for (index = 0; index < 5; index++) {
			// partHits is static, so it must be cleared here or the counts carry over from the
			// last game.
			this.partHits[index] = 0;
		}
	}

	public void close() {
	}

	public void keyPressed(int keyCode) {
		if (showResult) {
			if (getGameAction(keyCode) == FIRE) {
				ModeScreen.enteringName = true;
				// The score is handed to ModeScreen only when leaving from the result screen.
				// Quitting with GAME_B hands over -1 instead.
				ModeScreen.pendingScore = score;
				game.setState(4);
			}
			return;
		}
		// keyReady is cleared before the action is known. It is set again only by keyReleased for
		// LEFT, RIGHT, FIRE, UP and DOWN, or by a finished kick trick. No key is taken in the
		// middle of a jump or shoulder move.
		if (!(this.keyReady && this.animOffset == 0)) return;
		this.keyReady = false;

		switch (getGameAction(keyCode)) {
			default:
				return;
			case LEFT:
				this.moveDir = -1;
				return;
			case RIGHT:
				this.moveDir = 1;
				return;

			case UP:
			case FIRE:
				if (!this.facingLeft) {
					zone = Ball.getZone();
					ballScreenX = Ball.ballX >> 8;
					if (zone <= 3) {
						// The player's centre is compared with the ball's centre, which is x + 6
						// for a 12-pixel ball, to choose which way to kick.
						if ((playerX >> 1) + 22 < ballScreenX + 6) {
							animState = 18;
							frame = 19;
						} else if ((playerX >> 1) + 22 >= ballScreenX + 6) {
							animState = 16;
							frame = 17;
						}
						if (zone <= 2 && ballScreenX < (playerX >> 1) + 30 && ballScreenX > (playerX >> 1) - 4) {
							// A hit halves the ball's speed, forces it upward and adds a fixed 200
							// upward. For example, falling at 300 becomes 150, then -150, then
							// -350.
							Ball.ballVelY = Ball.ballVelY >> 1;
							if (Ball.ballVelY > 0) Ball.ballVelY = -Ball.ballVelY;
							Ball.ballVelY -= 200;
							// 0xB7FF sits one unit above groundY 0xB800, which lifts a grounded
							// ball off the floor.
							if (zone == 0) Ball.ballY = 0xB7FF;
							// Spin falls in the range -4 to 3.
							Ball.spin = (random.nextInt() & 7) - 4;
							// The & 13 mask gives 0, 1, 4, 5, 8, 9, 12 or 13, so the sideways
							// speed is one of -7, -6, -3, -2, 1, 2, 5 or 6.
							Ball.ballVelX = (random.nextInt() & 13) - 7;
							if (Ball.ballVelX == 7) Ball.ballVelX = 0;
							score += partPoints[4];
							partHits[4]++;
							ballLanded = false;
							bonusStep = 0;
						}
					} else if (zone <= 8 && zone >= 6) {
						if ((playerX >> 1) + 27 < ballScreenX + 6) {
							animState = 14;
							frame = 21;
							animOffset = -1;
						} else if ((playerX >> 1) + 17 >= ballScreenX + 6) {
							animState = 14;
							frame = 20;
							animOffset = -1;
						}
						if (zone == 7 && (frame == 21 || frame == 20) && ballScreenX < (playerX >> 1) + 28 && ballScreenX > (playerX >> 1) - 2) {
							Ball.ballVelY = Ball.ballVelY >> 1;
							if (Ball.ballVelY > 0) Ball.ballVelY = -Ball.ballVelY;
							Ball.ballVelY -= 200;
							Ball.spin = (random.nextInt() & 7) - 4;
							Ball.ballVelX = (random.nextInt() & 13) - 7;
							// -7 is turned into 0, so a hit here never sends the ball at the
							// widest leftward speed.
							if (Ball.ballVelX == -7) Ball.ballVelX = 0;
							score += partPoints[1];
							partHits[1]++;
							ballLanded = false;
							bonusStep = 0;
						}
					} else if (zone >= 9) {
						animState = 14;
						frame = 14;
						animOffset = -3;
						if (zone == 10 && ballScreenX < (playerX >> 1) + 21 && ballScreenX > (playerX >> 1) + 10) {
							Ball.ballVelY = Ball.ballVelY >> 1;
							if (Ball.ballVelY > 0) Ball.ballVelY = -Ball.ballVelY;
							Ball.ballVelY -= 200;
							Ball.spin = (random.nextInt() & 7) - 4;
							Ball.ballVelX = (random.nextInt() & 13) - 7;
							if (Ball.ballVelX == -7) Ball.ballVelX = 0;
							score += partPoints[0];
							partHits[0]++;
							bonusStep = 0;
						}
					}
				} else {
					zone = Ball.getZone();
					ballScreenX = Ball.ballX >> 8;
					if (zone <= 2) {
						if ((playerX >> 1) + 22 < ballScreenX + 6) {
							animState = 2;
							frame = 3;
						} else if ((playerX >> 1) + 22 >= ballScreenX + 6) {
							animState = 4;
							frame = 5;
						}
						if (zone <= 1 && ballScreenX < (playerX >> 1) + 30 && ballScreenX > (playerX >> 1) - 4) {
							Ball.ballVelY = Ball.ballVelY >> 1;
							if (Ball.ballVelY > 0) Ball.ballVelY = -Ball.ballVelY;
							Ball.ballVelY -= 200;
							if (zone == 0) Ball.ballY = 0xB7FF;
							Ball.spin = (random.nextInt() & 7) - 4;
							Ball.ballVelX = (random.nextInt() & 13) - 7;
							if (Ball.ballVelX == 7) Ball.ballVelX = 0;
							score += partPoints[3];
							partHits[3]++;
							ballLanded = false;
							bonusStep = 0;
						}
					} else if (zone <= 5) {
						if ((playerX >> 1) + 22 < ballScreenX + 6) {
							animState = 6;
							frame = 7;
						} else if ((playerX >> 1) + 22 >= ballScreenX + 6) {
							animState = 8;
							frame = 9;
						}
						if (zone == 4 && ballScreenX < (playerX >> 1) + 29 && ballScreenX > (playerX >> 1) - 3) {
							Ball.ballVelY = Ball.ballVelY >> 1;
							if (Ball.ballVelY > 0) Ball.ballVelY = -Ball.ballVelY;
							Ball.ballVelY -= 200;
							Ball.spin = (random.nextInt() & 7) - 4;
							Ball.ballVelX = (random.nextInt() & 13) - 7;
							if (Ball.ballVelX == -7) Ball.ballVelX = 0;
							score += partPoints[2];
							partHits[2]++;
							ballLanded = false;
							bonusStep = 0;
						}
					} else if (zone <= 8) {
						if ((playerX >> 1) + 27 < ballScreenX + 6) {
							animState = 0;
							frame = 10;
							animOffset = -1;
						} else if ((playerX >> 1) + 17 >= ballScreenX + 6) {
							animState = 0;
							frame = 11;
							animOffset = -1;
						}
						if (zone == 7 && (frame == 11 || frame == 10) && ballScreenX < (playerX >> 1) + 28 && ballScreenX > (playerX >> 1) - 2) {
							Ball.ballVelY = Ball.ballVelY >> 1;
							if (Ball.ballVelY > 0) Ball.ballVelY = -Ball.ballVelY;
							Ball.ballVelY -= 200;
							Ball.spin = (random.nextInt() & 7) - 4;
							Ball.ballVelX = (random.nextInt() & 13) - 7;
							if (Ball.ballVelX == -7) Ball.ballVelX = 0;
							score += partPoints[1];
							partHits[1]++;
							ballLanded = false;
							bonusStep = 0;
						}
					} else if (zone >= 9) {
						animState = 0;
						frame = 0;
						animOffset = -3;
						if (zone == 10 && ballScreenX < (playerX >> 1) + 21 && ballScreenX > (playerX >> 1) + 10) {
							Ball.ballVelY = Ball.ballVelY >> 1;
							if (Ball.ballVelY > 0) Ball.ballVelY = -Ball.ballVelY;
							Ball.ballVelY -= 200;
							Ball.spin = (random.nextInt() & 7) - 4;
							Ball.ballVelX = (random.nextInt() & 13) - 7;
							if (Ball.ballVelX == -7) Ball.ballVelX = 0;
							score += partPoints[0];
							partHits[0]++;
							bonusStep = 0;
						}
					}
				}
				return;

			case GAME_A:
			case 50:
				// Kick trick
				if (!this.ballLanded) {
					if (this.facingLeft) {
						this.animState = 22;
						this.frame = 23;
					} else {
						this.animState = 24;
						this.frame = 25;
					}
					return;
				}
				this.keyReady = true;
				return;

			case DOWN:
				if (this.facingLeft) {
					this.animState = 12;
					this.frame = 13;
					this.facingLeft = false;
				} else {
					this.animState = 13;
					this.frame = 12;
					this.facingLeft = true;
				}
				return;

			case GAME_B:
				ModeScreen.pendingScore = -1;
				game.setState(4);
				return;
		}
	}

	public void keyReleased(int keyCode) {
		if (showResult) {
			return;
		}
		switch (getGameAction(keyCode)) {
			case LEFT:
				this.moveDir = 0;
				this.keyReady = true;
				return;
			case RIGHT:
				this.moveDir = 0;
				this.keyReady = true;
				return;
			case FIRE:
			case UP:
				this.keyReady = true;
				// Only the target is reset to standing. The drawn pose stays on the kick, so the
				// animation ticks walk it back gradually.
				if (this.facingLeft) {
					switch (this.frame) {
						case 2:
						case 3:
							// Move back to frame 0 and set animation state
							this.frame = 0;
							this.animState = 2;
							return;
						case 4:
						case 5:
							// Move back to frame 0 and set animation state
							this.frame = 0;
							this.animState = 4;
							return;
						case 6:
						case 7:
							// Move back to frame 0 and set animation state
							this.frame = 0;
							this.animState = 6;
							return;
						case 8:
						case 9:
							// Move back to frame 0 and set animation state
							this.frame = 0;
							this.animState = 8;
							return;
						case 10:
						case 11:
							// Move back to frame 0
							this.frame = 0;
							return;
						default:
					}
				}
				// Other orientation
				else {
					// Transition back to the standing pose
					this.frame = 14;
				}
				return;
			case DOWN:
				this.keyReady = true;
				return;
		}
	}

}
