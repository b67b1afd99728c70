/*
 * Drives the front end: two logo screens, a title screen with intro music, and nested menus for
 * choosing a game, difficulty, help topic or high-score list. screenState decides what paint draws
 * and how keyPressed reacts: -2 and -3 are logo screens, -1 is the title, 0 to 5 index menuLabels
 * and itemCounts, and 6 to 8 are scrolling help pages. A wipe counter (fadeAmount, fadeDirection)
 * moves once per paint, and when it reaches 15 it switches from the first logo to the second, or
 * otherwise to the title. keyLatched lets each press act only once until release. Starting a game
 * or a high-score list hands a state number to the game object.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas 
{

	/**
	 * Rows are indexed by screenState 0 to 5: main menu, game choice, difficulty, help topic, wait
	 * message, and high-score game choice.
	 */
	public static final String[][] menuLabels = {{"Play", "Hiscore", "Help", "Quit"},
            {"Kickoff", "Penalty", "Footbag", "Back"},
            {"Easy", "Normal", "Hard", "Back"},
            {"Kickoff", "Penalty", "Footbag", "Back"},
            {"Please Wait", "", "", ""},
            {"Kickoff", "Penalty", "Footbag", "Back"}};

    /**
     * Number of items shown for each row; the wait row has one.
     */
    public final byte[] itemCounts = {4, 4, 4, 4, 1, 4};
    public static String helpText;
    /**
     * Points at the current topic's list. Because the three topic lists are static and wrapText
     * skips a filled list, each topic is wrapped once and reused.
     */
    public static Vector currentLines;
    public static Vector kickoffLines;
    public static Vector penaltyLines;
    public static Vector footbagLines;
    /**
     * Highlighted item; it resets to 0 after every selection.
     */
    public byte cursorIndex;
    /**
     * A press clears it and any release sets it, so holding a key does not repeat its action.
     */
    public boolean keyLatched;
    public TrickSoccer game;
    public Image titleImage;
    public Image jambaLogo;
    public Image aimLogo;
    public byte screenState = 0;
    public byte transitionState = 0;
    public byte gameMode = 0;
    /**
     * Top y of the menu items, recomputed each paint so shorter menus sit lower: 4 items give 80,
     * and 1 item gives 116.
     */
    public int menuTop;
    /**
     * Vertical offset of the help text. It starts at 0, scrolls only upward from there, and moves
     * by scrollSpeed (±4) each paint while UP or DOWN is held.
     */
    public int textScroll = 0;
    public int scrollSpeed = 0;
    public int lineHeight = 0;
    public int lineIndex = 0;
    public int wrapStart = 0;
    public int wrapLength = 0;
    /**
     * Wipe level and its step per paint. Starting at 15 with a step of -1, the first paints count
     * it down to 0.
     */
    int fadeAmount = 15;
    int fadeDirection = -1;
    /**
     * Corner coordinates, reassigned on every menu paint.
     */
    int[] boxX = {0, 0, 176, 176};
    int[] boxY = {0, 206, 206, 0};
    public int splashFrames = 56;
    private MidiTrack music;

    public MenuCanvas(TrickSoccer trickSoccer)
    {
        game = trickSoccer;
        setFullScreenMode(true);
        cursorIndex = 0;
        keyLatched = true;
		try {
			titleImage = Image.createImage("/main.png");
			jambaLogo  = Image.createImage("/jambalogo.png");
			aimLogo = Image.createImage("/logoaim.png");
		} catch (Exception e) {
			System.out.println("exception: " + e);
		}
		kickoffLines = new Vector(5, 1);
		penaltyLines = new Vector(5, 1);
		footbagLines = new Vector(5, 1);
    }

    /**
     * Opens on the second logo screen and prefetches the intro track for the title.
     */
    public void open()
    {

    	screenState = -3;
		music = TrickSoccer.introMusic;

		music.prefetch();


    }

    /**
     * Only drops the track reference; releaseMusic runs when the title is left by a key.
     */
    public void close()
    {

    	dropMusic();

    }

    /**
     * Sets the loop count to 1 when a track is held; paint calls it once the title's wipe ends.
     */
    private void playMusic()
    {

    	if (music != null) {

			music.setLoopCount(1);
		}

    }

    private void releaseMusic()
    {

    	if (music != null) {

			music.release();
		}

    }

    private void dropMusic()
    {

    	music = null;

    }

    // Splits text into lines that fit the screen width; does nothing if lines is already filled.
    public void wrapText(Graphics g, String text, Vector lines) {
        if (lines.size() != 0) {
            return;
        } else {
            // A closing space lets the loop measure the last word as well; the last line leaves it out.
            text = text + " ";
            // wrapStart always points at the space before a line's first word, which is why the
            // help texts begin with a space and each line is cut from wrapStart + 1.
            wrapStart = 0;
            wrapLength = 0;
            try {			
                while (wrapStart < text.length()) {
                    // Grows the candidate line one word at a time until its width reaches 168
                    // pixels.
                    while (g.getFont().substringWidth(text, wrapStart, wrapLength) < 168) {

                        wrapLength = text.indexOf(' ', wrapStart + wrapLength + 1) - wrapStart;

                    }
                    // Steps back to the previous space so the line ends on the last word that fit;
                    // that space becomes the next line's wrapStart.
                    wrapLength = text.lastIndexOf(' ', wrapStart + wrapLength - 1) - wrapStart;
                    lines.addElement(text.substring(wrapStart + 1, wrapStart + 1 + wrapLength));
                    wrapStart = wrapStart + wrapLength;
                    wrapLength = 0;
                }
            } catch (Exception e) {
                // When no further space exists, indexOf returns -1, the length goes negative and
                // substringWidth throws. The catch then adds the rest of the text as the last
                // line.
                lines.addElement(text.substring(wrapStart + 1, text.length() - 1));
            }
        }

    }

    protected void paint(Graphics g)
    {

        g.setClip(0, 0, 176, 204);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // First logo screen; splashFrames counts down on each paint while it shows.
        if (screenState == -2) {
        	g.setColor(0x000000 /* BLACK */);
			g.fillRect(0, 0, 176, 204);
			g.setColor(0xffa000);
            splashFrames--;
			g.drawImage(jambaLogo, 88, 102, Graphics.HCENTER | Graphics.VCENTER);

        } else if( screenState == -3) {
			g.setColor(0x000000 /* BLACK */);
			g.fillRect(0, 0, 176, 204);
			g.setColor(0xffa000);
			g.drawImage(aimLogo, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawString("J2ME conversion by", 34, 174, Graphics.TOP | Graphics.LEFT);
			g.drawString("EM-motion", 58, 190, Graphics.TOP | Graphics.LEFT);
		} else {
            // The title image lies behind the title, the menus and the help pages.
            g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (screenState >= 6) {
                if (screenState == 6) {
                    currentLines = kickoffLines;
                    helpText = " Try to get the ball in the section with the highest value. With up/down you can determine the angle and with the action key you can determine the speed of the ball. The top of the screen shows the remaining points to achieve and the number of balls left. At the end of the game you get extra points for each ball you didn't use.";
                }
                if (screenState == 7) {
                    currentLines = penaltyLines;
                    helpText = " Try to shoot the ball in one of the holes of the board. Note that hole-size varies with value. The direction of the ball can be determined by the horizontal and vertical powermeter. The top of the screen shows the remaining points to achieve and the number of balls left. At the end of the game you get extra points for each ball you didn't use. ";
                }
                if (screenState == 8) {
                    currentLines = footbagLines;
                    helpText = " Try to keep the ball in the air. You may use your knee, heel, head, shoulder or foot (action key). The upperleft corner of the screen shows the remaining time. The balls at the top of the screen are showing the number of times the ball may touch the ground. You can earn extra balls by clapping your hands (left soft key). You can turn around with down cursor.";
                }
                // Wrapping needs the Graphics font, so it happens on the first paint of each
                // topic.
                wrapText(g, helpText, currentLines);
                game.fillRectColor(g, 0, 0, 176, 204, 0x90806040);
                g.setColor(0xffff00 /* YELLOW */);
                g.drawRect(0, 0, 175, 203);
                g.setClip(2, 3, 174, 197);
                g.setColor(0xffffff /* WHITE */);
                // Lines are spaced 4 pixels beyond the font height.
                lineHeight = g.getFont().getHeight() + 4;
                for (lineIndex = 0; lineIndex < currentLines.size(); lineIndex++) {
                    g.drawString((String) currentLines.elementAt(lineIndex), 5, 5 + lineIndex * lineHeight + textScroll, Graphics.TOP | Graphics.LEFT);
                }

                // The step is undone if the text would move below its start or its bottom would
                // rise above y 160. For example, 20 lines of 16 px stop scrolling at textScroll
                // -164.
                textScroll = textScroll + scrollSpeed;
                if (textScroll > 0 || (5 + lineIndex * lineHeight) + textScroll < 204 - 44) {
                    textScroll = textScroll - scrollSpeed;
                }
            } else {
            	// State -1 is the bare title, with no box.
            	if (screenState != -1) {
                    // The box runs from 10 px above the first item to 4 px below the last; with 4
                    // items it spans y 70 to 184.
                    menuTop = 128 - 12 * itemCounts[screenState];
                    boxX[0] = 32;
                    boxX[1] = 32;
                    boxX[2] = 140;
                    boxX[3] = 140;
                    boxY[0] = menuTop - 10;
                    boxY[1] = menuTop + itemCounts[screenState] * 25 + 4;
                    boxY[2] = menuTop + itemCounts[screenState] * 25 + 4;
                    boxY[3] = menuTop - 10;
                    game.fillRectColor(g, boxX[0], boxY[0], boxX[2] - boxX[0], boxY[1] - boxY[0], 0x90806040);
                    g.setColor(0xffff00 /* YELLOW */);
                    g.drawRect(32, menuTop - 10, 108, itemCounts[screenState] * 25 + 14);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                    for (int loopIndex = 0; loopIndex < itemCounts[screenState]; loopIndex++) {
                        // Each label is drawn in black 2 px right and down, then in white on top;
                        // the selected label is then drawn again in orange.
                        g.setColor(0x000000 /* BLACK */);
                        g.drawString(menuLabels[screenState][loopIndex], 88, menuTop + 2 + 25 * loopIndex, Graphics.TOP | Graphics.HCENTER);
                        g.setColor(0xffffff /* WHITE */);
                        g.drawString(menuLabels[screenState][loopIndex], 86, menuTop + 25 * loopIndex, Graphics.TOP | Graphics.HCENTER);
                    }
                    g.setColor(0xffa000);
                    g.drawString(menuLabels[screenState][cursorIndex], 86, menuTop + 25 * cursorIndex, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        if (fadeDirection == -1 && fadeAmount == 0 && screenState == -1) 
        {
        	playMusic();
        }
        // While a direction is set, the wipe level moves one step per paint. Reaching 0 stops it
        // and, on the title, starts the intro track.
        if (fadeDirection != 0) {
            fadeAmount = fadeAmount + fadeDirection;
            this.game.drawWipe(g, 0, 0, 176, 204, fadeAmount);
            if (fadeAmount == 0) {
                fadeDirection = 0;
            	if (screenState == -1) 
            	{
            		playMusic();
            	}
            }
        }
        // Reaching 15 reverses the wipe and switches screens: the first logo goes to the second,
        // and any other state goes to the title.
        if (fadeAmount == 15) {
            fadeDirection = -1;
            if (screenState == -2) {
                screenState = -3;
            } else {
                screenState = -1;
            }
        }

    }

    public void keyPressed(int keyCode)
    {

        if (!keyLatched) {
            return;
        } else {
            keyLatched = false;
            // A first press on a logo screen starts the wipe toward 15. A press during that wipe
            // switches screens at once and restarts the count from 0.
            if (screenState == -2) {
                if (fadeDirection == 1) {
                    screenState = -3;
                    fadeAmount = 0;
                }
                fadeDirection = 1;
				return;

            } else if (screenState == -3) {
            	if (fadeDirection == 1) {
                    screenState = -1;
                    fadeAmount = 0;
                }
                fadeDirection = 1;
				return;
			} else if (screenState == -1) {
            	screenState = 0;
            	releaseMusic();
                fadeDirection = 0;
                fadeAmount = 0;
				return;
            } else if (screenState >= 6) {
                switch (getGameAction(keyCode)) {
                    case UP:
                        scrollSpeed = 4;
                        break;

                    case DOWN:
                        scrollSpeed = -4;
                        break;

                    default:
                        this.screenState = 3;
                        break;

                }
                return;

            } else {

                switch (getGameAction(keyCode)) {
					// UP and DOWN wrap around within the current row's item count.
					case UP:
	                    cursorIndex--;
	                    if (cursorIndex < 0) {
	                        cursorIndex = (byte) (itemCounts[screenState] - 1);
	                    }
						break;


                    // RIGHT acts as FIRE. selectedIndex keeps the cursor value because the cursor
                    // is reset after the switch.
                    case RIGHT:
                    case FIRE:
                        byte selectedIndex = cursorIndex;
                        switch (screenState) {
                            // Main menu: Play leads to the game choice, Hiscore to row 5 and Help
                            // to row 3. The last item gives the game state 14, as GAME_A and
                            // GAME_B do.
                            case 0:
                                if (cursorIndex == 0) {
                                    screenState = 1;
                                } else if (cursorIndex == 1) {
                                    screenState = 5;
                                } else if (cursorIndex == 2) {
                                    screenState = 3;
                                } else if (cursorIndex == 3) {
                                    game.setState(14);
                                }
                                break;

                            case 1:
                                if (cursorIndex == 3) {
                                    screenState = 0;
                                } else {
                                
                                    screenState = 2;
                                    // 0 kickoff, 1 penalty, 2 footbag; the same order is used for
                                    // the help states 6 to 8 and for ModeScreen.mode.
                                    gameMode = selectedIndex;
                                    
                                }
                                break;

                            // Difficulty row: shows the wait row and starts the chosen game
                            // through its state number: footbag 3, kickoff 5, penalty 8.
                            case 2:
                                if (cursorIndex == 3) {
                                    screenState = 1;
                                } else {
                                    screenState = 4;
                                    // Set the difficulty and its name.
                                    game.difficulty = selectedIndex;
                                    switch (selectedIndex) {
										case 0:
											TrickSoccer.difficultyName = "Easy";
											break;
										case 1:
											TrickSoccer.difficultyName = "Normal";
											break;
										case 2:
											TrickSoccer.difficultyName = "Hard";
											break;

									}
                                    if (gameMode == 2) {
                                        game.setState(3);
                                    }



                                    if (gameMode == 0) {
                                        game.setState(5);
                                    }

                                    if (gameMode == 1) {
                                        game.setState(8);
                                    }

                                    
                                }
                                break;

                            // Help row: items 0 to 2 open pages 6 to 8 with the scroll reset.
                            case 3:
                                if (cursorIndex == 3) {
                                    screenState = 0;
                                } else {
                                    screenState = (byte) (6 + selectedIndex);
                                    textScroll = 0;
                                    scrollSpeed = 0;
                                }
                                break;

                            // High-score row: passes the game to ModeScreen with name entry off,
                            // then gives the game state 12.
                            case 5:
                                if (cursorIndex == 3) {
                                    screenState = 0;
                                } else {
                                    ModeScreen.mode = selectedIndex;
                                    ModeScreen.enteringName = false;
                                    game.setState(12);
                                }
                                break;
                        }
                        // The wait row has no case above, so selecting there only resets the
                        // cursor.
                        cursorIndex = 0;
                        break;

                    case DOWN:
                        cursorIndex++;
                        if (cursorIndex > itemCounts[screenState] - 1) {
                            cursorIndex = 0;
                        }
                        break;

                    case GAME_A:
                    case GAME_B:
                    	game.setState(14);
                    	break;

                    default:
                		break;

                }
            }
        }

    }

    /**
     * Any release lets the next press act. On help pages, releasing UP or DOWN stops the scroll.
     */
    public void keyReleased(int keyCode)
    {
        keyLatched = true;
        if (screenState >= 6) {
            switch (getGameAction(keyCode)) {
                case UP:
        		case DOWN:
        			scrollSpeed = 0;
        			break;

        		default:
            		break;

        	}
        }

    }

}
