import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

class ModeScreen extends Canvas {
  public TrickSoccer game; // the main class
  public Image backgroundImage; // background image

  // game statistics
  public static int    mode, pendingScore; // game mode, score to be
                       // added to high score table
  public int           frameCount = 0; // counts frames painted on this screen
  public static String modeName; // high score table name
  public static int[]  scores; // pointer to array of high scores
  public static byte[] levels; // pointer to array of difficulty scores
  public static
  String[]             names; // pointer to array of 6char user names

  // name entry statistics
  public static boolean enteringName = false;
  public String         enteredName; // string entered by user
  public char           selectedChar; // currently selected character
  public int            charSlot = 0; // column for name entry, also used as
                                      // table row index

  public static RecordStore    store; // handle to persistent storage
  public byte recordData[]; // byte representation of highscore table
  public int byteIndex; // index used while packing and unpacking names

  // Record layout (225 bytes):
  // - for each table row i (0-4) there are 45 bytes: the kickoff entry at
  // 45 * i, the penalty entry at 45 * i + 15, the footbag entry at
  // 45 * i + 30
  // - each 15 byte entry holds: score high 7 bits, score low 7 bits,
  // 6 name bytes, and the difficulty level at offset 14

  public static int[]    kickoffScores = { 250, 150, 100, 50, 10 };
  public static String[] kickoffNames = { "ace   ", "ace   ", "ace   ", "ace   ", "ace   " };
  public static byte[]   kickoffLevels = { 0, 0, 0, 0, 0 };

  public static int[]    penaltyScores = { 250, 150, 100, 50, 10 };
  public static String[] penaltyNames = { "ace   ", "ace   ", "ace   ",
      "ace   ", "ace   " };
  public static byte[]   penaltyLevels = { 0, 0, 0, 0, 0 };

  public static int[]    footbagScores = { 250, 150, 100, 50, 10 };
  public static String[] footbagNames = { "ace   ", "ace   ", "ace   ",
      "ace   ", "ace   " };
  public static byte[]   footbagLevels = { 0, 0, 0, 0, 0 };

  public static
  String[]             difficultyNames = { "easy", "normal", "hard" };

  public ModeScreen(TrickSoccer g) {
    setFullScreenMode(true); // full screen mode
    game = g; // record game pointer

    try {
      backgroundImage = Image.createImage("/main.png"); // load background in
                                                        // image
    } catch (Exception e) {
      System.out.println("exception: " + e); // print out exception if one
                                            // occurs
    }

    // Mode must be 0-2. Any other value leaves the previous selection in place. scores, names and
    // levels refer to the per-mode static arrays, so inserting through them changes what
    // saveScores writes.
    switch (mode) { // adjust table depending on mode
      case 0:
        modeName = "Kickoff";
        scores = kickoffScores;
        names = kickoffNames;
        levels = kickoffLevels;
        break;
      case 1:
        modeName = "Penalty";
        scores = penaltyScores;
        names = penaltyNames;
        levels = penaltyLevels;
        break;
      case 2:
        modeName = "Footbag";
        scores = footbagScores;
        names = footbagNames;
        levels = footbagLevels;
        break;
    }
    loadScores();

    // decide if we're entering or selecting preexisting names
    if (enteringName) {
      // The name entry screen is shown only if the pending result would make the table. Otherwise
      // the table is shown straight away.
      if (pendingScore > scores[4]
          || (pendingScore == scores[4] && g.difficulty > levels[4])) {
        selectedChar = 'A';
        enteredName = "";
      } else {
        enteringName = false;
      }
    }
    // Restarts the 10-frame key delay.
    frameCount = 0;
  }


  public void paint(Graphics g) {
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));

    // The screen area is 176 by 204 pixels.
    g.setClip(0, 0, 176, 204); // clip
    g.drawImage(backgroundImage, 0, 0, g.LEFT | g.TOP); // draw base image

    game.fillRectColor(g, 0, 0, 176, 204, 0x90806040);
    g.setColor(0xffff00); // yellow
    g.drawRect(0, 0, 175, 203); // border

    if (!enteringName) {
      drawHighScores(g);
    } else {
      drawNameEntry(g);
    }

    frameCount++;
  }


  public void drawHighScores(Graphics g) {
    int i;

    g.setColor(0); // black
    // Each text item is drawn in black 2 pixels down and right first, then in colour on top, which
    // gives a drop shadow.
    g.drawString(modeName + " Top 5", 90, 50, g.HCENTER | g.TOP);

    g.setColor(0xffa000); // orange
    g.drawString(modeName + " Top 5", 88, 48, g.HCENTER | g.TOP);

    for (i = 0; i < 5; i++) { // draw out the current highscore table
      // Keeps each name at 6 characters. saveScores reads the first 6 bytes of getBytes().
      names[i] = names[i].substring(0, 6);
      // draw out the current highscore table
      g.setColor(0); // black
      g.drawString(i + 1 + "", 6, 80 + i * 22, g.LEFT | g.TOP);
      g.drawString(names[i] + "", 20, 80 + i * 22, g.LEFT | g.TOP);
      // levels[i] indexes difficultyNames, so stored levels must be 0-2.
      g.drawString(
          "" + difficultyNames[levels[i]], 134, 80 + i * 22, g.RIGHT
              | g.TOP);
      g.drawString("" + scores[i], 174, 80 + i * 22, g.RIGHT | g.TOP);

      g.setColor(0xffffff);
      g.drawString(i + 1 + "", 4, 80 + i * 22, g.LEFT | g.TOP);
      g.drawString(names[i] + "", 18, 80 + i * 22, g.LEFT | g.TOP);
      g.drawString(
          "" + difficultyNames[levels[i]], 132, 80 + i * 22, g.RIGHT
              | g.TOP);
      g.drawString("" + scores[i], 172, 80 + i * 22, g.RIGHT | g.TOP);
    }
  }


  public void drawNameEntry(Graphics g) {
    g.setColor(0); // black
    g.drawString("New Highscore!", 88, 20, g.HCENTER | g.TOP);
    g.drawString("Enter your name:", 88, 46, g.HCENTER | g.TOP);
    g.setColor(0xffffff); // white
    g.drawString("New Highscore!", 86, 18, g.HCENTER | g.TOP);
    g.drawString("Enter your name:", 86, 44, g.HCENTER | g.TOP);

    char l;
    charSlot = 0;
    // The grid has three rows of 13 characters. charSlot is reset before each row, so it acts as
    // the column index.
    for (l = 'A'; l <= 'M'; l++) {
      drawChar(g, l, 82);
    }

    charSlot = 0;
    for (l = 'N'; l <= 'Z'; l++) {
      drawChar(g, l, 106);
    }

    charSlot = 0;
    // '0' to '<' is 13 characters: the ten digits, then ':', ';' and '<'.
    for (l = '0'; l <= '<'; l++) {
      drawChar(g, l, 130);
    }

    g.setColor(0); // black
    g.drawString("ok", 44, 154, g.HCENTER | g.TOP);
    g.drawString("del", 132, 154, g.HCENTER | g.TOP);
    // '(' means ok and ')' means del. Neither appears in a grid row.
    if (selectedChar == '(') {
      g.setColor(0xffffff); // white
    } else {
      g.setColor(0xffa000); // orange
    }
    g.drawString("ok", 42, 152, g.HCENTER | g.TOP);

    if (selectedChar == ')') {
      g.setColor(0xffffff); // white
    } else {
      g.setColor(0xffa000); // orange
    }
    g.drawString("del", 130, 152, g.HCENTER | g.TOP);

    g.setColor(0); // black
    g.drawString(enteredName, 88, 180, g.HCENTER | g.TOP);
    g.setColor(0xffffff); // white
    g.drawString(enteredName, 86, 178, g.HCENTER | g.TOP);
  }


  // draws one selectable character in the next column; ':', ';' and '<'
  // stand for '.', '_' and '!'
  public void drawChar(Graphics g, char c, int y) {
    char ch = c;

    if (ch == ':') {
      ch = '.';
    }
    if (ch == ';') {
      ch = '_';
    }
    if (ch == '<') {
      ch = '!';
    }

    g.setColor(0); // black
    g.drawString(ch + "", 16 + charSlot * 12, y, g.HCENTER | g.TOP);

    if (selectedChar == c) {
      g.setColor(0xffffff); // white
    } else {
      g.setColor(0xffa000); // orange
    }

    g.drawString(ch + "", 14 + charSlot * 12, y - 2, g.HCENTER | g.TOP);
    // Advances to the next column, 12 pixels to the right.
    charSlot++;
  }


  public void keyPressed(int keyCode) {
    if (!enteringName) {
      // Keys are ignored until 10 frames have been painted on this screen.
      if (frameCount < 10) {
        return;
      }
      game.setState(13);
    } else {
      switch (getGameAction(keyCode)) {
        case UP:
          // Going up from ok lands on column 3 of the bottom row. Going up from del lands on
          // column 9.
          if (selectedChar == '(') {
            selectedChar = '3';
          } else if (selectedChar == ')') {
            selectedChar = '9';
          } else {
            // The top row wraps upward: columns 0-6 go to ok, columns 7-12 go to del.
            if (selectedChar >= 'A' && selectedChar <= 'G') {
              selectedChar = '(';
            } else if (selectedChar >= 'H' && selectedChar <= 'M') {
              selectedChar = ')';
            } else if (selectedChar >= 'N' && selectedChar <= 'Z') {
              selectedChar -= ( 13 );
            } else {
              // Moves from the bottom row to the same column of the middle row.
              selectedChar = (char) (( selectedChar - '0' ) + 'N');
            }
          }
          break;
        case LEFT:
          // Left and right wrap within the current row.
          if (selectedChar == 'A') {
            selectedChar = 'M';
          } else if (selectedChar == 'N') {
            selectedChar = 'Z';
          } else if (selectedChar == '0') {
            selectedChar = '<';
          } else if (selectedChar == '(') {
            // On the ok/del row, either direction switches between the two.
            selectedChar = ')';
          } else if (selectedChar == ')') {
            selectedChar = '(';
          } else {
            selectedChar -= 1;
          }
          break;
        case RIGHT:
          if (selectedChar == 'M') {
            selectedChar = 'A';
          } else if (selectedChar == 'Z') {
            selectedChar = 'N';
          } else if (selectedChar == '<') {
            selectedChar = '0';
          } else if (selectedChar == '(') {
            selectedChar = ')';
          } else if (selectedChar == ')') {
            selectedChar = '(';
          } else {
            selectedChar += 1;
          }
          break;
        case DOWN:
          // Going down from ok or del lands on the top row.
          if (selectedChar == '(') {
            selectedChar = 'D';
          } else if (selectedChar == ')') {
            selectedChar = 'J';
          } else if (selectedChar >= 'A' && selectedChar <= 'M') {
            selectedChar += ( 13 );
          } else if (selectedChar >= 'N' && selectedChar <= 'Z') {
            selectedChar = (char) (( selectedChar - 'N' ) + '0');
          } else if (selectedChar >= '0' && selectedChar <= '6') {
            selectedChar = '(';
          } else {
            selectedChar = ')';
          }

          break;
        case FIRE:
          if (frameCount < 10) {
            return;
          }

          if (!enteringName) {
            game.setState(13);
          }

          String temp; // for rearranging
          if (selectedChar == '(') { // accepting entered name
            int tempScore; // for rearranging
            byte tempByte; // for rearranging

            // Pads with six spaces so the name is at least 6 characters, because saveScores copies
            // exactly 6 bytes of each name.
            enteredName += ( "      " );
            // Insertion by carrying down. Once the new entry beats a row, it takes that row and
            // the displaced entry moves on to compete for the rows below. The entry left over
            // after row 4 drops off the table.
            for (charSlot = 0; charSlot < 5; charSlot++) { // rearrange table to insert new value
              // A higher score wins. On an equal score, the higher difficulty level wins. The
              // constructor uses the same rule against row 4.
              if (pendingScore > scores[charSlot]
                  || (pendingScore == scores[charSlot] && game.difficulty > levels[charSlot])) {
                temp = names[charSlot];
                tempScore = scores[charSlot];
                tempByte = levels[charSlot];

                names[charSlot] = enteredName;
                scores[charSlot] = pendingScore;
                levels[charSlot] = game.difficulty;

                // After the loop, enteredName, pendingScore and game.difficulty hold the entry pushed
                // off the table, not the player's entry.
                enteredName = temp;
                pendingScore = tempScore;
                game.difficulty = tempByte;
              }
            }
            enteredName = "";
            saveScores();
            enteringName = false; // no longer entering, so select stuff
          } else if (selectedChar == ')') { // delete char
            if (enteredName.length() > 0) {
              enteredName = enteredName.substring(0, enteredName.length() - 1);
            }
          } else if (enteredName.length() < 6) {
            // Names are capped at 6 characters.
            if (selectedChar == ':') {
              enteredName += ( '.' );
            } else if (selectedChar == ';') {
              // ';' is drawn as '_' but appends a space.
              enteredName += ( ' ' );
            } else if (selectedChar == '<') {
              enteredName += ( '!' );
            } else {
              enteredName += selectedChar;
            }
          }
          break;
      }
    }
  }


  public void saveScores() {
    // A new array starts zeroed, so bytes 8-13 of each entry stay 0. Scores must be 0..16383 to
    // fit two 7-bit bytes. For example, 250 is stored as 1 and 122.
    recordData = new byte[225]; // record size

    for (charSlot = 0; charSlot < 5; charSlot++) {
      // kickoff score
      // - high 7 bits
      recordData[45 * charSlot] = (byte) (( kickoffScores[charSlot] & 0x3F80 ) >> 7);
      // - low 7 bits
      recordData[45 * charSlot + 1] = (byte) (kickoffScores[charSlot] & 0x7F);

      // kickoff name
      byte[] bytes = kickoffNames[charSlot].getBytes();
      // Needs at least 6 bytes. The default names and padded entered names both provide that.
      byteIndex = 0;
      while (byteIndex < 6) {
        recordData[45 * charSlot + 2 + byteIndex] = bytes[byteIndex];
        byteIndex++;
      }

      // kickoff level
      recordData[45 * charSlot + 14] = kickoffLevels[charSlot];

      // penalty score
      // - high 7 bits
      recordData[15 + 45 * charSlot] = (byte) (( penaltyScores[charSlot] & 0x3F80 ) >> 7);
      // - low 7 bits
      recordData[15 + 45 * charSlot + 1] = (byte) (penaltyScores[charSlot] & 0x7F);

      // penalty name
      bytes = penaltyNames[charSlot].getBytes();
      byteIndex = 0;
      while (byteIndex < 6) {
        recordData[15 + 45 * charSlot + 2 + byteIndex] = bytes[byteIndex];
        byteIndex++;
      }

      // penalty level
      recordData[15 + 45 * charSlot + 14] = penaltyLevels[charSlot];

      // footbag score
      // - high 7 bits
      recordData[30 + 45 * charSlot] = (byte) (( footbagScores[charSlot] & 0x3F80 ) >> 7);
      // - low 7 bits
      recordData[30 + 45 * charSlot + 1] = (byte) (footbagScores[charSlot] & 0x7F);

      // footbag name
      bytes = footbagNames[charSlot].getBytes();
      byteIndex = 0;
      while (byteIndex < 6) {
        recordData[30 + 45 * charSlot + 2 + byteIndex] = bytes[byteIndex];
        byteIndex++;
      }

      // footbag level
      recordData[30 + 45 * charSlot + 14] = footbagLevels[charSlot];
    }

    // Open up the record store
    try {
      // Created on first use. The single table record is the first record added, so its ID is 1.
      store = RecordStore.openRecordStore("TrickSoccer2004HiScores", true);

      // Record is stored in position 1, which is always first in this app
      if (store.getNumRecords() > 0) { // overwrite old if necessary
        store.setRecord(1, recordData, 0, 225);
      } else { // otherwise add new record
        store.addRecord(recordData, 0, 225);
      }

    } catch (Exception e) {
      // On failure the in-memory table still holds the new scores, but they are not stored.
      System.out.println("Exception: " + e);
    }

  }


  public void loadScores() {
    try {
      store = RecordStore.openRecordStore("TrickSoccer2004HiScores", true);

      // Record is stored in position 1, which is always first
      if (store.getNumRecords() > 0) {
        recordData = store.getRecord(1);

        if (recordData != null) {
          // Only the first 6 bytes are ever filled. new String decodes all 12, so each loaded name
          // has 12 characters until drawHighScores trims it.
          byte bytes[] = new byte[12];

          // Both score bytes are written as 0..127, so they read back non-negative without
          // masking. For example, 1 << 7 plus 122 gives 250.
          for (charSlot = 0; charSlot < 5; charSlot++) {
            // kickoff score
            // high 7 bits
            kickoffScores[charSlot] = ( recordData[45 * charSlot] << 7 );
            // low 7 bits
            kickoffScores[charSlot] += recordData[45 * charSlot + 1];

            // kickoff name
            byteIndex = 0;
            while (byteIndex < 6) {
              bytes[byteIndex] = recordData[45 * charSlot + 2 + byteIndex];
              byteIndex++;
            }
            kickoffNames[charSlot] = new String(bytes);

            // kickoff level
            kickoffLevels[charSlot] = recordData[45 * charSlot + 14];

            // penalty score
            // high 7 bits
            penaltyScores[charSlot] = ( recordData[15 + 45 * charSlot] << 7 );
            // low 7 bits
            penaltyScores[charSlot] += recordData[15 + 45 * charSlot + 1];

            // penalty name
            byteIndex = 0;
            while (byteIndex < 6) {
              bytes[byteIndex] = recordData[15 + 45 * charSlot + 2 + byteIndex];
              byteIndex++;
            }
            penaltyNames[charSlot] = new String(bytes);

            // penalty level
            penaltyLevels[charSlot] = recordData[15 + 45 * charSlot + 14];

            // footbag score
            // high 7 bits
            footbagScores[charSlot] = ( recordData[30 + 45 * charSlot] << 7 );
            // low 7 bits
            footbagScores[charSlot] += recordData[30 + 45 * charSlot + 1];

            // footbag name
            byteIndex = 0;
            while (byteIndex < 6) {
              bytes[byteIndex] = recordData[30 + 45 * charSlot + 2 + byteIndex];
              byteIndex++;
            }
            footbagNames[charSlot] = new String(bytes);

            // footbag level
            footbagLevels[charSlot] = recordData[30 + 45 * charSlot + 14];
          }

        } else { // no record data, store the default table
          // If the record is empty, the in-memory table is written over it.
          saveScores();
        }

        // record did not exist, so store it in the 1st slot
      } else {
        // If there is no record yet, the default table becomes record 1.
        saveScores();
      }

      store.closeRecordStore();

    } catch (Exception e) {
      // On failure the default or previous in-memory tables stay in use.
      System.out.println("Exception: " + e);
    }
  }

}
