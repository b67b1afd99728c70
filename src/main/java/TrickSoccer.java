import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TrickSoccer extends MIDlet implements CommandListener 
{
	Display display = null;
	MenuCanvas titleScreen = null;
	GameScreen gameScreen = null;
	KickoffCanvas matchScreen = null;
	ShotScreen shotScreen = null;
    ModeScreen modeScreen = null;
    Command exitCommand = null;
	
	public byte difficulty;
	public static String difficultyName;
	int state;
	long frameStartTime;
		
	public static final int xPoints[] = new int[] {0, 0, 176, 176};
	public static final int yPoints[] = new int[] {0, 208, 208, 0};
	
	/* Sound track: */	
	public static MidiTrack introMusic;
	public static MidiTrack loseMusic;
	public static MidiTrack winMusic;
	
	static 
	{
		// The tracks are loaded once, when the class is first used. Any load failure is rethrown
		// as an Error, so the MIDlet cannot start without them.
		try {
			introMusic = new MidiTrack("intro.mid", "audio/midi");
			introMusic.setLooping(true);
			loseMusic = new MidiTrack("lose.mid", "audio/midi");
			loseMusic.setLooping(true);
			winMusic = new MidiTrack("win.mid", "audio/midi");
			winMusic.setLooping(true);
		}
		catch (Exception e) {  e.printStackTrace(); throw new Error(e.toString()); }
	}	
	
	public TrickSoccer ()
	{
		state = 0;
		Ball.loadImage();
	}
    
	// Method [void startApp()]
	// called when application execution plays.
	// if a resource is started, it is changed to a state of execution.
	protected void startApp() throws MIDletStateChangeException
	{
		boolean start = true;

        // create title screen
		titleScreen = new MenuCanvas(this);
		titleScreen.open();
		
		display = Display.getDisplay(this);
		display.setCurrent(titleScreen);
		
		// The MIDlet drives its own frame loop inside startApp and does not return until state 14
		// clears the flag. Screens change the flow only by calling setState, and the switch turns
		// that value into a transition on the next frame of about 50 ms.
		while (start) 
		{
            frameStartTime = System.currentTimeMillis();
            
			switch (state) {
            case 0: // title screen
                titleScreen.repaint();
                break;
            case 1: // game screen
                gameScreen.repaint();
                break;
            case 2: // back to the title screen
                titleScreen = new MenuCanvas(this);
                // A fresh title screen is built on return, and screenState -1 is set on it before
                // it is shown.
                titleScreen.screenState = -1;
                display.setCurrent(titleScreen);
                state = 0;
                break;
            case 3: // title -> game screen
                titleScreen.close();
                // The old screen is released before the next one is built, so both never hold
                // their resources at once.
                titleScreen = null; //do this to help gc
                System.gc();
                gameScreen = new GameScreen(this);
                gameScreen.resetGame();
                display.setCurrent(gameScreen);
                state = 1;
                break;
            case 4: // game screen -> mode screen
                if (gameScreen != null) {
                    gameScreen.close();
                }
                gameScreen = null; //do this to help gc                
                // ModeScreen.mode tells the new mode screen which game it follows: 0 kickoff, 1
                // shot, 2 game screen. It must be set before state 12 constructs the ModeScreen.
                ModeScreen.mode = 2;
                System.gc();
                state = 12;
                break;
            case 5: // title -> kickoff screen
                titleScreen.close();
                titleScreen = null; //do this to help gc
                System.gc();
                matchScreen = new KickoffCanvas(this);
                matchScreen.resetRound();
                display.setCurrent(matchScreen);
                state = 7;
                break;
            case 6: // kickoff screen -> mode screen
                if (matchScreen != null) {
                    matchScreen.close();
                }
                matchScreen = null; //do this to help gc
                ModeScreen.mode = 0;
                System.gc();
                state = 12;
                break;
            case 7: // kickoff screen
                matchScreen.repaint();
                break;
            case 8: // title -> shot screen
                titleScreen.close();
                titleScreen = null; //do this to help gc
                System.gc();
                shotScreen = new ShotScreen(this);
                shotScreen.resetRound();
                display.setCurrent(shotScreen);
                state = 10;
                break;
            case 9: // shot screen -> mode screen
                if (shotScreen != null) {
                    shotScreen.close();
                }
                shotScreen = null; //do this to help gc
                ModeScreen.mode = 1;
                System.gc();
                state = 12;
                break;
            case 10: // shot screen
                shotScreen.repaint();
                break;
            case 11: // mode screen
                modeScreen.repaint();
                break;
            case 12: // open the mode screen
                modeScreen = new ModeScreen(this);
                display.setCurrent(modeScreen);
                state = 11;
                break;
            case 13: // mode screen -> title
                modeScreen = null; //do this to help gc
                System.gc();
                state = 2;
                break;
            case 14: // exit
                start = false;
                quit();
                break;
			}
			
			/* Sleep for the remainder of the frame time not used. */
		    try { Thread.sleep(50L - (System.currentTimeMillis() - frameStartTime)); }
		    catch (Exception e) { }
		}
	}

	// Method [void pauseApp()]
	// called if the application is temporarily paused, for example by a telephone call.
	protected void pauseApp()
	{
	}

	// Method [void destroyApp(boolean unconditional)]
	// called when ended or in case of a problem. the unconditional variable
	// when false means, with the confirmation of another resource, possibly 
	// also to give delays the conclusion. when true, application is concluded
	// forcefully.
	protected void destroyApp(boolean unconditional) 
	{
      // Only the states where a screen is live and showing release it here. Transition states are
      // skipped, since their screen may already be null.
      switch (state) {
      case 0:
      case 14:
        titleScreen.close();
        break;
      case 1:
            gameScreen.close();
            break;
      case 7:
            matchScreen.close();
            break;
      case 10:
            shotScreen.close();
            break;
      }        
	}

	// Method [void quit()]
	// Destroys the application and notifies the platform that it has ended.
	public void quit()
	{
      	// Releases the current screen before telling the platform the MIDlet has ended.
      	destroyApp(true);
      	notifyDestroyed();
	}
	
	/** Called when a command is generated; exits on the exit command. */
    public void commandAction(Command c, Displayable s) 
    {
        if (c.getCommandType() == Command.EXIT) {
            destroyApp(true);
            notifyDestroyed();
        }
    }		
	
	public void setState(int state)
	{
		this.state = state;
	}
	
	/**
	 * Draws the three-band score bar across the 176-pixel width, shows goals over attempts, and
	 * draws one ball icon for each ball not yet used, placed right to left 15 pixels apart. The
	 * shared Ball.bounceHeight is forced to 64 for the icons and then restored, so the game's ball
	 * animation is left unchanged.
	 */
	public static void drawScore(Graphics g, int balls, int ballsUsed, int goals, int misses)
	{
	    g.setColor (0x90cbff);
        g.fillRect (0, 4, 176, 18);
        g.setColor (0xa4dfff);
        g.fillRect (0, 0, 176, 4);
        g.setColor (0x7cb7ff);
        g.fillRect (0, 22, 176, 4);
        g.setColor (0xffff00);
        g.drawString (""+(goals)+"/"+(goals+misses), 8, 6, Graphics.TOP|Graphics.LEFT);
        
        // Zero or negative remaining balls draw no icons.
        int i = balls-ballsUsed;
        int ballFrame = Ball.bounceHeight;
        Ball.bounceHeight = 64;
        while (i > 0)
        {
            Ball.drawBall(g, 176-2-15*i, 7);
            i--;
        }
        Ball.bounceHeight = ballFrame;
	}

    public void drawResultScreen (Graphics g, int totalScores, int ballsUsed, int balls, int[] scores)
    {
        // The colour carries an alpha byte, but fillRect on Graphics uses only the RGB part, so
        // this is an opaque fill.
        fillRectColor (g, 0, 0, 176, 204, 0x90806040);
        g.setClip (0, 0, 176, 208);
        g.setColor (0x90cbff);
        g.fillRect (0, 4, 176, 18);
        g.setColor (0xa4dfff);
        g.fillRect (0, 0, 176, 4);
        g.setColor (0x7cb7ff);
        g.fillRect (0, 22, 176, 4);
        g.setColor (0x000000);
        g.drawString ("Result, "+difficultyName, 88, 4, Graphics.HCENTER|Graphics.TOP); 
        int i = 0;
        // Each row is drawn twice, first in black and then in orange 2 pixels up and to the left,
        // to give a drop shadow. Rows are 21 pixels apart from y=30. A score of -1 is shown as
        // "--". The scores array must hold at least totalScores entries.
        for (i = 0; i < totalScores; i++)
        {
            g.setColor (0x000000);
            g.drawString ("Attempt "+(i+1), 20, 32+21*i, Graphics.TOP|Graphics.LEFT);
            if (scores[i] != -1)
                g.drawString (""+scores[i], 156, 32+21*i, Graphics.TOP|Graphics.RIGHT);
            else
                g.drawString ("--", 156, 32+21*i, Graphics.TOP|Graphics.RIGHT);                
            g.setColor (0xffa000);
            g.drawString ("Attempt "+(i+1), 18, 30+21*i, Graphics.TOP|Graphics.LEFT);
            if (scores[i] != -1)
                g.drawString (""+scores[i], 154, 30+21*i, Graphics.TOP|Graphics.RIGHT);
            else
                g.drawString ("--", 154, 30+21*i, Graphics.TOP|Graphics.RIGHT);                
        }
        g.setColor (0x000000);
        g.drawString ("Balls Left", 20, 162, Graphics.TOP|Graphics.LEFT);
        // The bonus is 100 points for each attempt not used. For example 5 attempts with 3 used
        // gives "+ 200".
        g.drawString ("+ "+(100*(totalScores-ballsUsed)), 156, 162, Graphics.TOP|Graphics.RIGHT);
        g.drawString ("Total:", 20, 183, Graphics.TOP|Graphics.LEFT);
        g.drawString (""+(balls), 156, 183, Graphics.TOP|Graphics.RIGHT);
        g.setColor (0xffa000);
        g.drawString ("Balls Left", 18, 160, Graphics.TOP|Graphics.LEFT);
        g.drawString ("+ "+(100*(totalScores-ballsUsed)), 154, 160, Graphics.TOP|Graphics.RIGHT);
        g.setColor (0xffffff);
        g.drawString ("Total:", 18, 181, Graphics.TOP|Graphics.LEFT);
        g.drawString (""+(balls), 154, 181, Graphics.TOP|Graphics.RIGHT);
    }
	
    private int[] pixelBuffer = new int[8976];
    
    /**
     * Fills the border around a centred rectangle that shrinks as
     * wipeIntensity grows, using a grey shade that brightens with it.
     */
	void drawWipe (Graphics g, int x, int y, int width, int height, int wipeIntensity)
	{   
        // wipeIntensity runs 0..15: at 0 the inner rectangle is the full 176x204 area, at 15 it is
        // zero size. For example intensity 5 gives 176*10/15 = 117 by 204*10/15 = 136.
        int wipeWidth = 176*(15-wipeIntensity)/15;
        int wipeHeight = 204*(15-wipeIntensity)/15;
        
        int wipeOffsetX = (176-wipeWidth)/2;
        int wipeOffsetY = (204-wipeHeight)/2;
        
        // Shifting the 0..15 intensity left by 4 gives a 0..240 channel value used for red, green
        // and blue alike, so the border is a grey that brightens as the wipe closes. At 15 each
        // channel is 0xF0.
        int shade = wipeIntensity<<4;
        g.setColor (shade<<16|shade<<8|shade);
        g.setClip (0, 0, 176, 204);
        // The four fills cover the left, top, right and bottom bands around the inner rectangle.
        // Some of them overlap in places, which is harmless because all four use the same colour.
        g.fillRect (0, 0, wipeOffsetX, 204-wipeOffsetY);
        g.fillRect (wipeOffsetX, 0, 176-wipeOffsetX, wipeOffsetY);
        g.fillRect (wipeOffsetX+wipeWidth, wipeOffsetY, 176-wipeOffsetX-wipeWidth, 204-wipeOffsetY);
        g.fillRect (0, wipeOffsetY+wipeHeight, 176-wipeOffsetX, 204-wipeOffsetY-wipeHeight);
	}

	void fillRectColor(Graphics g, int x, int y, int w, int h, int color) 
    { 
        g.setColor(color); 
        g.fillRect(x, y, w, h); 
    } 
    
}
