/*
 * Runs the kickoff mini-game: the player aims with up/down and holds fire to charge power, and
 * where the ball lands among eight scored zones decides each shot's points. paint draws the scene
 * and also runs the game loop: each call advances aim, power, the kick animation, ball physics
 * through the shared Ball statics, and scrolling. The key handlers only set values that paint
 * reads (angleStep, powerRate, pushSpeed, kickPhase), and inputReady lets only one action run at a
 * time. After a shot is scored, paint sets resetPending; the next paint pauses, calls resetRound
 * and checks for game over, and after that a key press hands the score to ModeScreen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class KickoffCanvas extends Canvas 
{
    /**
     * Zone bounds in world pixels, nine per table. The pylons sit at entries 1 to 8, and the zone
     * labels sit midway between consecutive entries.
     */
    public static final int[] easyZones = {0, 400, 600, 700, 800, 875, 1000, 1200, 1600};
    public static final int[] normalZones = {0, 400, 700, 800, 1000, 1100, 1300, 1375, 1600};
    public static final int[] hardZones = {0, 400, 700, 850, 1000, 1100, 1175, 1375, 1600};
    /**
     * Set to one of the three tables above by the constructor, according to difficulty. Because it
     * is static, every instance shares it.
     */
    public static int[] zones;
    /**
     * Bonus tables. Scoring reads entries 1 to 8, taking the entry of the last bound the ball
     * passed. The labels show entries 0 to 7.
     */
    public static final byte[] easyBonus = {0, 25, 50, -25, 100, -50, 25, 10, 0};
    public static final byte[] normalBonus = {0, 0, 10, 50, -25, 10, 100, -50, 0};
    public static final byte[] hardBonus = {0, 0, 0, 50, -25, 100, -50, -50, 0};
    public static byte[] zoneBonuses;
    /**
     * Holds one slot per shot: -1 until that shot is scored, then its points. It is passed to the
     * result screen.
     */
    public static int[] zoneHits;
    /**
     * Vertical offsets into the man sprite sheet, indexed by kickPhase>>1 so the 82-pixel clip
     * window shows one frame. Phases 0-1 use 0, 2-5 use -82, 6-7 use 0, 8-13 use -164, and 14 and
     * up use 0.
     */
    public static final int[] manYOffsets = {0, -82, -82, 0, -164, -164, -164, 0, 0};
    TrickSoccer game;
    Image backgroundImage;
    Image foregroundImage;
    Image manImage;
    Image pylonImage;
    int frameDelay = 0;
    /**
     * Cleared when an action starts and set again when it ends, so other keys are ignored
     * meanwhile.
     */
    boolean inputReady = true;
    /**
     * Stays 0 while aiming. Releasing fire sets it to 1, and paint then counts it up to 17,
     * launching the ball at 6 and allowing scoring from 16 on.
     */
    int kickPhase = 0;
    boolean resetPending = false;
    int shotIndex = 0;
    int shotCount = 0;
    int totalScore = 0;
    int shotScore = 0;
    int remainingPoints = 0;
    int kickAngle;
    int angleStep;
    int powerLevel;
    int powerRate;
    int greenLevel;
    int redLevel;
    int angleIndex;
    int frameCount = 0;
    int speedLimit = 50;
    int pushSpeed = 0;
    int idleTicks = 0;
    boolean moveEnabled = true;
    /**
     * Background scroll in 1/256 pixels. It always moves at half the foreground's rate, which
     * gives parallax.
     */
    int scrollX;
    /**
     * Foreground and world scroll in 1/256 pixels. Zero shows the start, and panning moves it down
     * to -369152 to reach farther zones.
     */
    int scrollOffset;
    boolean gameOver = false;
    int frameTick;
    /**
     * Holds x,y offset pairs, one for each angleIndex from 0 to 15. They shift the aim arc's box
     * and the full-power end of the ball preview.
     */
    byte[] arcOffsets = {-3, 1, -4, -1, -5, -4, -6, -7, -7, -10, -8, -13, -9, -15, -11, -17, -13, -19, -16, -22, -19, -24, -19, -27, -23, -28, -25, -29, -28, -30, -30, -32};
    
    public KickoffCanvas(TrickSoccer trickSoccer)
    {
        setFullScreenMode(true);
        try {
			backgroundImage = Image.createImage("/kickoff_bg.png");
			foregroundImage = Image.createImage("/kickoff_fg.png");
			manImage = Image.createImage("/kickoff_man.png");
            pylonImage = Image.createImage("/pylon.png");
		} catch (IOException e) {
		}
        totalScore = 0;
        shotScore = 0;
        shotIndex = 0;
        game = trickSoccer;
        // A difficulty outside 0 to 2 leaves zones null, and painting would then fail.
        if (game.difficulty == 0) {
            // Each difficulty sets the points to reach, the number of balls, and the zone and
            // bonus tables.
            remainingPoints = 125;
            shotCount = 4;
            zones = easyZones;
            zoneBonuses = easyBonus;
        } else if (game.difficulty == 1) {
            remainingPoints = 250;
            shotCount = 5;
            zones = normalZones;
            zoneBonuses = normalBonus;
        } else if (game.difficulty == 2) {
            remainingPoints = 400;
            shotCount = 6;
            zones = hardZones;
            zoneBonuses = hardBonus;
        }
        // Sized once shotCount is known; -1 marks shots not yet taken.
        zoneHits = new int[shotCount];
        for (int loopIndex = 0; loopIndex < shotCount; loopIndex++) {
            zoneHits[loopIndex] = -1;
        }

    }


    protected void paint(Graphics g)
    {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        TrickSoccer.drawScore(g, shotCount, shotIndex, totalScore, remainingPoints);
        // After a scored shot, this paint shows only the score bar. It holds the thread 1.5 s so
        // the result stays visible, then resets for the next ball.
        if (resetPending) {
            try {
                resetPending = false;
				Thread.sleep(1500L);
                resetRound();
                // The game ends when the balls run out or the target is reached. Each unused ball
                // adds 100: hard with 6 balls ending after 4 adds 200.
                if (shotIndex == shotCount || remainingPoints <= 0) {
                    gameOver = true;
                    totalScore = totalScore + 100 * (shotCount - shotIndex);
                }
				return;
            } catch (Exception e) {
                ;
            }

        }
        g.setClip(0, 26, 176, 208);
        // Java's % keeps the sign, so a negative scroll gives an x in (-328, 0], and the second
        // copy one image width to the right fills the rest. For example, scrollX>>8 = -400 draws
        // the copies at -72 and 256.
        g.drawImage(backgroundImage, (scrollX >> 8) % 328, 26, Graphics.TOP | Graphics.LEFT);
        g.drawImage(foregroundImage, (scrollOffset >> 8) % 176, 115, Graphics.TOP | Graphics.LEFT);
        g.drawImage(backgroundImage, (scrollX >> 8) % 328 + 328, 26, Graphics.TOP | Graphics.LEFT);
        g.drawImage(foregroundImage, (scrollOffset >> 8) % 176 + 176, 115, Graphics.TOP | Graphics.LEFT);
        if (gameOver) {
            game.drawResultScreen(g, shotCount, shotIndex, totalScore, zoneHits);
        } else {
            if (kickPhase == 0) {
                // Power 0 gives colour (0,255,0) and power 40 gives (255,0,0), so the arc shifts
                // from green to red while charging. Two dimmer three-degree slices flank the main
                // nine-degree slice.
                greenLevel = (powerLevel * 255) / 40;
                redLevel = 255 - greenLevel;
                g.setColor(greenLevel / 2, redLevel / 2, 0);
                g.fillArc(20 + arcOffsets[angleIndex * 2], 20 + arcOffsets[angleIndex * 2 + 1], 92, 92, kickAngle - 2, 3);
                g.setColor(greenLevel / 4, redLevel / 4, 0);
                g.fillArc(20 + arcOffsets[angleIndex * 2], 20 + arcOffsets[angleIndex * 2 + 1], 92, 92, kickAngle + 8, 3);
                g.setColor(greenLevel, redLevel, 0);
                g.fillArc(20 + arcOffsets[angleIndex * 2], 20 + arcOffsets[angleIndex * 2 + 1], 92, 92, kickAngle, 9);
                // Rotation runs after drawing and only while a key holds angleStep. The bounds
                // keep kickAngle within 186..246 in steps of 4, so angleIndex stays 0..15, within
                // arcOffsets.
                if (kickAngle > 186 && angleStep < 0) {
                    kickAngle = kickAngle + angleStep;
                    angleIndex = (kickAngle - 186) / 4;
                }
                if (kickAngle < 246 && angleStep > 0) {
                    kickAngle = kickAngle + angleStep;
                    angleIndex = (kickAngle - 186) / 4;
                }
            }
            g.setColor(0xffff00 /* YELLOW */);
            for (byte loopIndex = 0; loopIndex < 8; loopIndex++) {
                g.drawString("" + zoneBonuses[loopIndex], 10 + (scrollOffset >> 8) + (zones[loopIndex] + zones[loopIndex + 1]) / 2, 155, Graphics.TOP | Graphics.LEFT);
            }
            // Back row of pylons, drawn before the man and ball; the front row is drawn after
            // them.
            g.setClip(0, 110, 176, 28);
            for (int loopIndex = 1; loopIndex <= 8; loopIndex++) {
            	g.drawImage(pylonImage, (scrollOffset >> 8) + (zones[loopIndex]) + 25, 110, Graphics.TOP | Graphics.LEFT);
           	}
            g.setClip((scrollOffset >> 8) % 176 + 50, 90, 68, 82);
            g.drawImage(manImage, (scrollOffset >> 8) + 50, 90 + manYOffsets[kickPhase >> 1], Graphics.TOP | Graphics.LEFT);
            // kickPhase 6 is the frame the ball leaves the foot; more power gives a larger bounce
            // value.
            if (kickPhase == 6) {
                Ball.bounceHeight = powerLevel / 3;
                // Higher angleIndex shifts speed from horizontal to vertical; at power 40 and
                // index 0 this gives ballVelX 1558 and ballVelY -55.
                Ball.ballVelX = ((powerLevel + 15) * (17 - angleIndex) * 5) / 3;
                Ball.ballVelY = -((powerLevel + 15) * (angleIndex + 1));
            }
            // Advances the kick animation one step per frame until it reaches 17.
            if (kickPhase > 0 && kickPhase <= 16) {
                kickPhase = kickPhase + 1;
            }
            // The ball moves while it is airborne or has vertical speed. Once it rests on the
            // ground, its horizontal speed is cleared.
            if (Ball.ballVelY != 0 || Ball.ballY != Ball.groundY) {
                Ball.updateBall();
            } else {
                Ball.ballVelX = 0;
                // Scoring waits for the kick animation to finish. The last bound passed by more
                // than 5 px decides the points: on easy, a ball at x 650 passes 405 and 605 but
                // not 705, so it scores easyBonus[2] = 50.
                if (kickPhase >= 16) {
                    shotScore = 0;
                    for (int loopIndex = 1; loopIndex <= 8; loopIndex++) {
                        if (Ball.ballX >> 8 > zones[loopIndex] + 5) {
                            shotScore = zoneBonuses[loopIndex];
                        }
                    }
                    totalScore = totalScore + shotScore;
                    if (shotScore > 0) {
                        TrickSoccer.winMusic.setLoopCount(1);
                    } else {
                        TrickSoccer.loseMusic.setLoopCount(1);
                    }
                    zoneHits[shotIndex] = shotScore;
                    remainingPoints = remainingPoints - shotScore;
                    shotIndex = shotIndex + 1;
                    // Redraws the score bar with the new counts under its own clip in this same
                    // frame.
                    g.setClip(0, 0, 176, 26);
                    TrickSoccer.drawScore(g, shotCount, shotIndex, totalScore, remainingPoints);
                    resetPending = true;
                }
            }
            // Power rises by powerRate each frame (2 while fire is held) and stops at 40.
            if (powerLevel < 40) {
                powerLevel = powerLevel + powerRate;
            }
            // Aim preview: moves from (15,70) at zero power to the arc point at full power. Power
            // 20 at index 0 gives (35,67).
            if (kickPhase == 0) {
                Ball.drawBall(g, (15 * (40 - powerLevel) + (arcOffsets[angleIndex * 2] + 58) * powerLevel) / 40, (70 * (40 - powerLevel) + (arcOffsets[angleIndex * 2 + 1] + 63) * powerLevel) / 40);
            }
            // Before the kick, the ball sits at world x 70 and pans with the scene. After it, the
            // ball stays at screen x 70 and the scene scrolls instead.
            if (kickPhase == 0) {
                Ball.drawBall(g, (scrollOffset + 17920) >> 8, Ball.ballY >> 8);
            } else {
                Ball.drawBall(g, 70, Ball.ballY >> 8);
            }
            g.setClip(0, 170, 176, 36);
            for (int loopIndex = 1; loopIndex <= 8; loopIndex++) {
            	g.drawImage(pylonImage, (scrollOffset >> 8) + (zones[loopIndex]), 141, Graphics.TOP | Graphics.LEFT);
           	}
            // Once the ball passes its start, the view follows it. Otherwise a push pans the view
            // within [-369152, 0]; hitting a bound, or having no push, stops the pan and frees
            // input if a push was running.
            if (Ball.ballX > 17920) {
                scrollX = scrollX - (Ball.ballVelX * 3);
                scrollOffset = scrollOffset - (Ball.ballVelX * 6);
            } else if (scrollOffset < 0 && pushSpeed > 0 || scrollOffset > -369152 && pushSpeed < 0) {
                scrollX = scrollX + (pushSpeed / 2);
                scrollOffset = scrollOffset + pushSpeed;
            } else {
                if (pushSpeed != 0) {
                    inputReady = true;
                }
                pushSpeed = 0;
            }
            	frameTick = frameTick + 1;
        }
    }

    /**
     * Puts aim, power, scroll and the Ball statics back in the pre-kick state. paint calls it
     * between shots and sets gameOver again afterwards if the game has ended.
     */
    public void resetRound()
    {
        gameOver = false;
        scrollX = 0;
        scrollOffset = 0;
        inputReady = true;
        kickAngle = 186;
        angleStep = 0;
        angleIndex = 0;
        powerLevel = 0;
        powerRate = 0;
        Ball.ballX = 17920;
        Ball.ballY = 40960;
        Ball.ballVelX = 0;
        Ball.ballVelY = 0;
        Ball.bounceHeight = 0;
        Ball.spin = 0;
        Ball.groundY = 40960;
        kickPhase = 0;
    }

	public void close()
	{
	}

  public void keyPressed(int keyCode)
    {
        // After game over, any key passes totalScore to ModeScreen for name entry and gives the
        // game state 6.
        if (gameOver) {
            ModeScreen.pendingScore = totalScore;
            ModeScreen.enteringName = true;
            game.setState(6);
            return;
        }
        if (!inputReady) {
            return;
        } else {
            
            switch (getGameAction(keyCode)) {
                case UP:
                	// Aiming is allowed only before the kick and while power is not charging.
                	if (kickPhase == 0 && powerRate == 0) {
                		inputReady = false;
                		angleStep = 4;
                	}
                	break;
				case LEFT:
					// LEFT pans back toward the start; RIGHT pans forward along the field.
					if( kickPhase == 0 && powerRate == 0)
					{
						inputReady = false;
						pushSpeed = 2048;
					}
					break;

                case RIGHT:
                  if (kickPhase == 0 && powerRate == 0) 
                    {
                        inputReady = false;
                        pushSpeed = -2048;
                    }
                    break;

                case DOWN:
                	if (kickPhase == 0 && powerRate == 0) {
                		inputReady = false;
                		angleStep = -4;
                	}
                	break;

                case FIRE:
                	// Needs a ball with no horizontal speed. At the start position, FIRE begins
                	// charging; elsewhere it first pans back, and a later press charges.
                	if (Ball.ballVelX == 0)
                	{
                        inputReady = false;
                        if (scrollOffset == 0) {
                            powerRate = 2;
                        } else {
                            pushSpeed = 2048;
                        }
                    }
                    break;

                // These leave without a score: pendingScore -1 with name entry set, then state 6.
                // Like every key here, they wait for inputReady.
                case GAME_A:
                case GAME_B:
                    ModeScreen.enteringName = true;
                    ModeScreen.pendingScore = -1;
                    game.setState(6);
                    break;

                default:
                    break;

            }
        }

    }

  public void keyReleased(int keyCode)
    {
        switch (getGameAction(keyCode)) {
		// Stops rotation and frees input.
		case UP:
    	case DOWN:
    		inputReady = true;
    		angleStep = 0;
    		break;


		// Only frees input; a pan started by LEFT runs on until it reaches the start.
		case LEFT:
        	inputReady = true;
			break;

        // Also stops panning, but only before a kick.
        case RIGHT:
            inputReady = true;
            if (kickPhase == 0) {
                pushSpeed = 0;
            }
            break;

        // Releasing fire after charging at the start keeps the power reached and starts the kick.
        // inputReady stays false until resetRound.
        case FIRE:
            if (scrollOffset == 0 && kickPhase == 0 && inputReady == false) {
                powerRate = 0;
                kickPhase = 1;
            }
            break;

        default:
            break;

        }

    }

}
