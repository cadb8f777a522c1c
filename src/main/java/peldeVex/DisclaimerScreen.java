/*
 * Shows a fixed disclaimer paragraph, word-wrapped to the screen width, with yellow bars beside
 * whichever banners exist and a back button in the lower-right corner. paint wraps the text again
 * on each call and draws the lines downward from y 55, one font height apart. Select, or a tap in
 * the bottom strip outside the back-button corner, opens the bottom banner URL. A tap in the top
 * 50 pixels opens the top banner URL. Key -7 or a tap in the back-button corner sets game.state to
 * game.menuState.
 */
package peldeVex;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DisclaimerScreen  {
	private MenuCanvas game;
	int screenHeight = ScreenSize.height;
	private int screenWidth = ScreenSize.width;
	/**
	 * Scratch cursor state, reset at the start of every paint.
	 */
	private int lineIndex;
	private int lineY;
	private String disclaimerText = "This app is for fun and entertainment based on Viking Jump. " +
			"The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the " +
			"information and advice contained within.";
	private String[] wrappedLines;
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

	public DisclaimerScreen(MenuCanvas m_game) {  
		this.game = m_game;
	}

	final void paint(Graphics graphics) {
		graphics.setColor(255, 255, 255);

		// Wrapping is recomputed on every frame; the result depends only on the text, the font and
		// the width.
		wrappedLines = wrapText(this.disclaimerText, this.font, this.screenWidth);
		this.lineY = 55 - MenuCanvas.bannerOffset;
		this.lineIndex = 0;
		graphics.setFont(font);
		while (this.lineIndex <= this.wrappedLines.length - 1) {
			graphics.drawString(this.wrappedLines[this.lineIndex] , 2, this.lineY, 0);
			this.lineY += this.font.getHeight();
			this.lineIndex++;
		} 

		try {
			if (MenuCanvas.topBanner != null ) {
				graphics.setColor(246, 234, 46);
				graphics.fillRect(0, 50 - MenuCanvas.bannerOffset, this.screenWidth, 2);
			}if (MenuCanvas.bottomBanner != null ) {
				graphics.setColor(246, 234, 46);
				graphics.fillRect(0, this.screenHeight - 50 - 2+ MenuCanvas.bannerOffset, this.screenWidth, 2);
			} 
		} catch (Exception e) {
			/* ignore */
		}
		// The back button is anchored so its bottom-right corner meets the screen's bottom-right
		// corner, which handleTap tests for.
		graphics.drawImage( ImageTools.backButton,  this.screenWidth - ImageTools.backButton.getWidth() , this.screenHeight - ImageTools.backButton.getHeight(), Graphics.LEFT | Graphics.TOP);

	}

	protected final void handleKey(int keycode) {
		switch(keycode) {
		case -6: /* left */
			
			break;
		case -5: /* select */
			try {
				this.game.midlet.platformRequest(MenuCanvas.bottomBannerUrl);
			} catch (Exception e) {
				System.out.println("Add");
			}
			
			break;
		case -7:
			this.game.state =this.game.menuState;
			break;
		case -1: /* up */
            
			break;
		case -2: /* down */
			
			break;
		}
	}

	protected final void handleTap(int x, int y) {
		if (x > 0 && x < this.screenWidth  && y > this.screenHeight - 50 && y < this.screenHeight - ImageTools.backButton.getHeight()) {
			handleKey(-5);
		}else if (x > 0 && x < this.screenWidth - ImageTools.backButton.getWidth() && y > this.screenHeight - 50 && y < this.screenHeight) {
			handleKey(-5);
		}else if (x > 0 && x < this.screenWidth  && y > 0 && y < 50) {
			try {
				this.game.midlet.platformRequest(MenuCanvas.topBannerUrl);
			} catch (Exception e) {
				System.out.println("Add");
			}
		}else if (x > this.screenWidth - ImageTools.backButton.getWidth() && y > this.screenHeight - ImageTools.backButton.getHeight()) {
			this.game.state =this.game.menuState;
		}
	}

	/**
	 * Greedy word wrap over space-separated words. The running width adds one space width before
	 * each word that is not first on its line. When a word would push a non-empty line past width,
	 * the line is flushed and the word starts the next one. For example, with width 100, a space
	 * of 5 and words of 40, 50 and 30: 40, then 95 fits, then 130 breaks, so the lines are "w1 w2"
	 * and "w3". A "!" right after a space ends the line after the current word and is itself
	 * skipped.
	 */
	public static String[] wrapText(String text, Font font, int width) {
        int startIndex = 0;
        int nextSpaceIndex = text.indexOf(' ');
        String nextChar = "";
        String breakLine="!";
        // A text with no space is treated as a single word running to the end.
        if(nextSpaceIndex == -1)
            nextSpaceIndex = text.length();

        int subStrlineWidth = 0;
        int spaceWidth = font.stringWidth(" ");
        Vector lines = new Vector();
        StringBuffer lineBuffer = new StringBuffer();


        while(nextSpaceIndex != -1) {
            String subStr = text.substring(startIndex, nextSpaceIndex);           
            if( nextSpaceIndex < text.length()-3)
                nextChar = text.substring(nextSpaceIndex+1,nextSpaceIndex+2);
            

            // Trimming turns a space into an empty string, so only a real "!" matches breakLine.
            nextChar=nextChar.trim();
              subStrlineWidth += font.stringWidth(subStr);
            if(lineBuffer.length() > 0) 
                subStrlineWidth += spaceWidth;

            boolean addNewLine=(lineBuffer.length() > 0 && subStrlineWidth > width)|| breakLine.equalsIgnoreCase(String.valueOf(nextChar));
            if(addNewLine) {
                if(breakLine.equalsIgnoreCase(String.valueOf(nextChar))){
                    lineBuffer.append(subStr);
                }
                lines.addElement(lineBuffer.toString());
                lineBuffer.setLength(0);
                if(!breakLine.equalsIgnoreCase(String.valueOf(nextChar))){
                    lineBuffer.append(subStr);
                }
                    subStrlineWidth= font.stringWidth(subStr);

               
            } else {
                if (lineBuffer.length() > 0) {
                        lineBuffer.append(' ');
                }
                lineBuffer.append(subStr);
            }
            // The word just placed reached the end of the text, so there is nothing more to scan.
            if(nextSpaceIndex == text.length())
                     break;
            if(breakLine.equalsIgnoreCase(String.valueOf(nextChar)))
                startIndex = nextSpaceIndex+2;
            else  
                startIndex = nextSpaceIndex+1;  
            nextSpaceIndex = text.indexOf(' ', startIndex);
            if(nextSpaceIndex == -1)
                nextSpaceIndex = text.length();
        }

        // Flush the last partial line; empty text leaves the buffer empty and gives a zero-length
        // array.
        if (lineBuffer.length() > 0) {          
                lines.addElement(lineBuffer.toString());
        }

        String[] result = new String[lines.size()];
        lines.copyInto(result);

        return result;}
}
