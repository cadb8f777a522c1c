/*
 * A full-screen canvas runs a two-car drag race and sends painting, keys and taps to whichever
 * screen currentState selects: race, score panel, results, options, help or menu. The constructor
 * loads every image once and scales it to the screen. startGame reads the stored best score and
 * starts a single timer; each tick advances the countdown, moves the track, finish line and
 * opponent in updateRace, and repaints. paint draws the race and decides the outcome: the player
 * wins when the finish line reaches the player's car, and loses when the opponent passes the line
 * first. Much of the race state sits in public static fields, and the ad bands fed through the
 * AdListener callbacks are drawn under every screen.
 */
package peldeVex;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdListener;
import unnamed.HelpScreen;
import unnamed.OptionsScreen;
import unnamed.ResultsScreen;

public final class RaceCanvas extends Canvas implements AdListener{
	private String maxScoreText = "";

	// preload the default font
	static {
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}
	/**
	 * Captured once when the class loads; sizeChanged compares the live canvas size against the
	 * same ScreenSize values.
	 */
	public static int screenHeight = ScreenSize.height;
	public static int screenWidth = ScreenSize.width;
	public static int STATE_RACE = 1;
	private static int STATE_PANEL = 2;
	public static int STATE_RESULTS = 3;
	public static int STATE_OPTIONS = 4;
	public static int STATE_HELP = 5;	
	private static int STATE_MENU = 6;
	/**
	 * Zero matches no state constant, so until a state is set, paint draws only the background,
	 * the ad bands and the back button.
	 */
	public static int currentState = 0;

	public static int gameMode = 0; // 0-Undefined,1-Single gameMode,2-Tournament
	public static int MODE_SINGLE = 1;
	public static int MODE_TOURNAMENT = 2;

	/**
	 * With one item, menuItem runs from 0 (top ad band) through 1 (the race) to menuItemCount + 1
	 * = 2 (bottom ad band).
	 */
	private int menuItemCount = 1;
	int menuItem = 1;
	/**
	 * Counts updateRace calls between the steps that pull the opponent back while the player
	 * accelerates; it is reset to 1 after each step.
	 */
	private int frameTick = 1;
	private int minMenuItem;
	private int maxMenuItem;

	/**
	 * Index 0 enables the top ad band and index 1 the bottom one. With both true the constructor
	 * sets minMenuItem to 0 and maxMenuItem to 2.
	 */
	private static boolean[] menuEnabled = { true, true};

	public static boolean countingDown = true;

	private static boolean paused = false;
	private static boolean exiting = false;
	/**
	 * Set by pressing key -4 or tapping the lower right area. Cleared by releasing key -4 while
	 * playing, or by any pointer release.
	 */
	public static boolean accelerating = true;
	public static boolean playing = false;


	/**
	 * It is 15 on screens shorter than 320 px, otherwise 0. It moves both ad band edges 15 px
	 * toward the screen edges, so each band shrinks from 50 to 35 px.
	 */
	public static int hudOffset = 0;

	public static double scaleFactor = 0;
	public static double maxScore = 0;
	/** Races won since the MIDlet started. */
	public static int currentScore = 0;

	/**
	 * Set once the finish sprite touches the car. Only resetRace clears it, and until then the
	 * retry and menu choices stay active.
	 */
	public static boolean raceFinished = false;
	private Timer frameTimer;
	ApplicationMidlet midlet;
	
	private ScoreScreen scorePanel;
	
	private int canvasMinSide = 0;
	private int canvasMaxSide = 0;
	
	private ResultsScreen resultsPanel;
	private OptionsScreen optionsPanel;
	private HelpScreen helpPanel;
	private MenuPanel menuPanel;
	/**
	 * 0 means undecided, RESULT_LOSE (1) means the opponent reached the line first, and RESULT_WIN
	 * (2) means the player did.
	 */
	public static int raceResult = 0;
	public static int RESULT_LOSE = 1;
	private static int RESULT_WIN = 2;

	
	/**
	 * A size different from the one captured at startup makes paint show a warning in place of the
	 * game, and keyPressed and pointerPressed ignore all input until the size matches again.
	 */
	protected final void sizeChanged(int w, int h) {
		if (w != ScreenSize.width || h != ScreenSize.height) {
			sizeOk = false;
		} else {
			sizeOk = true;
		}
	}

	public RaceCanvas(ApplicationMidlet midlet) {

		setFullScreenMode(true);


		// The strict comparison gives a 320 px tall screen the offset of 0.
		if(this.screenHeight<320){
			Font.getFont(Font.FACE_MONOSPACE,
					Font.STYLE_BOLD,
					Font.SIZE_SMALL);
			hudOffset=15;
		}else{

			Font.getFont(Font.FACE_MONOSPACE,
					Font.STYLE_BOLD,
					Font.SIZE_LARGE);
			hudOffset = 0;
		}
		// Sizes below use the short and long sides, not width and height, so controls keep the
		// same proportions in either orientation.
		if(screenWidth<screenHeight){
			canvasMinSide = screenWidth;
			canvasMaxSide = screenHeight;
		}else{
			canvasMinSide = screenHeight;
			canvasMaxSide = screenWidth;
		}
		this.midlet =midlet;
		
		textRenderer = new BitmapFont();
		scorePanel=new ScoreScreen(this,midlet);
		menuPanel = new MenuPanel(midlet);	
		System.out.println("1");
		// Each resource has its own try block, so a missing file only leaves its own field null.
		// Graphics.drawImage throws NullPointerException for a null image, so paint depends on
		// every resource being present.
		try {
			Image image = Image.createImage("/res/item/background/bg.png");
			trackBackground =ImageTools.resize(image, screenWidth, screenHeight);
		} catch (Exception e) {
		}
		/*************** BUTTONS **************/

		//LEFT
		try {
			System.out.println("2");
			Image image = Image.createImage("/res/item/controls/left.png");
			// The arrow and OK buttons are sized from the short and long sides of the canvas.
			leftButton =ImageTools.resize(image, (int)(0.16666666666666663 * canvasMinSide), (int)(0.103125 * canvasMaxSide));
		} catch (Exception e) {
		}

		//OK
		try {
			System.out.println("3");
			Image image = Image.createImage("/res/item/controls/ok.png");
			okButton = ImageTools.resize(image, (int)(0.16666666666666663 * canvasMinSide), (int)(0.103125 * canvasMaxSide));
		} catch (Exception e) {
		}
		//RIGHT
		try {
			System.out.println("4");
			Image image = Image.createImage("/res/item/controls/right.png");
			rightButton =ImageTools.resize(image, (int)(0.16666666666666663 * canvasMinSide), (int)(0.103125 * canvasMaxSide));
		} catch (Exception e) {
		}
		/*************** DECORATORS ******************/
		//READY
		try {
			System.out.println("5");
			Image image = Image.createImage("/res/item/decorator/ready.png");
			// Overlay banners span five sixths of the width and a quarter of the height.
			readyImage = ImageTools.resize(image, (int)(0.8333333333333334 * screenWidth), screenHeight/4);
		} catch (Exception e) {
		}
		//GAME OVER
		try {
			System.out.println("6");
			Image image = Image.createImage("/res/item/decorator/gameover.png");
			gameOverImage =ImageTools.resize(image, (int)(0.8333333333333334 * screenWidth), screenHeight/4);
		} catch (Exception e) {
		}
		//NEXT LEVEL
		try {
			System.out.println("7");
			Image image = Image.createImage("/res/item/decorator/next_level.png");
			nextLevelImage = ImageTools.resize(image, (int)(0.8333333333333334 * screenWidth), screenHeight/4);
		} catch (Exception e) {
		}
		//PAUSE
		try {
			System.out.println("8");
			Image image = Image.createImage("/res/item/decorator/pause.png");
			pauseImage = ImageTools.resize(image, (int)(0.8333333333333334 * screenWidth), screenHeight/4);
		} catch (Exception e) {
		}
		//ADD
		try {
			System.out.println("9");
			Image image = Image.createImage("/res/add.png");
			// This fallback ad picture is 50 px tall, the height of the ad bands paint reserves at
			// the top and bottom.
			adImage = ImageTools.resize(image, screenWidth,50);
		} catch (Exception e) {
		}
		//BACKGROUND
		try {
			System.out.println("10");
			Image image = Image.createImage("/res/background.png");
			backgroundImage = ImageTools.resize(image, screenWidth, screenHeight);
		} catch (Exception e) { 

		}
		try {
			System.out.println("11");
			Image image = Image.createImage("/res/item/gameObjects/queen.png");
			queenImage = ImageTools.resize(image, (int)(0.5833333333333334 * canvasMinSide), (int)(0.625 * canvasMaxSide));
		} catch (Exception e) {
		}
		
		try {
			System.out.println("12");
			Image image = Image.createImage("/res/item/drawble/road.png");
			// The road is as wide as the short side and 7/16 of the long side tall, which gives
			// 140 px on a 320 px long side.
			roadImage = ImageTools.resize(image, canvasMinSide,(int)(0.4375 * canvasMaxSide));
		} catch (Exception e) {
		}
		try {
			System.out.println("13");
			Image image = Image.createImage("/res/item/drawble/carPanel.png");
			// The HUD panel is 10/64 of the long side tall: 320 / 64 * 10 = 50 px.
			carPanelImage = ImageTools.resize(image, canvasMinSide,(int)(canvasMaxSide/64f*10));
		} catch (Exception e) {
		}
		
		try {
			System.out.println("14");
			Image image = Image.createImage("/res/item/drawble/finishLine.png");
			// The finish line is one eighth of the short side wide (30 px at 240) and as tall as
			// the road.
			finishLineImage = ImageTools.resize(image, (int)(canvasMinSide*0.125),(int)(0.4375 * canvasMaxSide));
		} catch (Exception e) {
		}
		System.out.println("15");

		// Must run after finishLineImage is loaded, because it builds the finish sprite from that
		// image.
		loadRaceImages();
		System.out.println("16");
		menuPanel.setDimensions(canvasMinSide, canvasMaxSide);
		System.out.println("17");

		
		// Replaces the finish sprite built inside loadRaceImages with a new one from the same
		// image.
		createFinishSprite();
		/*****************************************/
		sizeOk = true;
		// These bounds let the up and down keys wrap the selection around only the enabled ad
		// bands.
		if (menuEnabled[0]) {
			minMenuItem = 0;

		} else {
			minMenuItem = 1;
		}

		if (menuEnabled[1]) {
			maxMenuItem = this.menuItemCount + 1;

		} else {
			maxMenuItem = this.menuItemCount;

		}

		// The panels are built last and receive this canvas, so they can call back into a fully
		// initialised object.
		resultsPanel=new ResultsScreen(this,midlet);
		optionsPanel=new OptionsScreen(this,midlet);
		helpPanel=new HelpScreen(this,midlet);
	}


	/********** start game **********/
	final void startGame() {
		// Puts speed, gauge, menu selection and pause flags back to their starting values and
		// switches to the results screen.
		gaugeAngle = 1;
		this.speedLevel = 1;
		this.playing = false;
		currentState = STATE_RESULTS;
		paused = false;
		exiting = false;
		menuItem = 1;
		this.frameTick = 1;
		HelpScreen.active= false;

		this.maxScoreText = ScoreStore.readValue("MAXscore");

		// An empty stored value means no best score yet. A value that fails to parse is skipped
		// and leaves maxScore at its previous value.
		if (maxScoreText.length() == 0) {
			maxScore = 0;
		} else {
			try {
				maxScore = Integer.parseInt(maxScoreText);
			} catch (Exception e) {

			}
		}
		scaleFactor = 1;

		// The null check creates only one timer, so repeated calls through showScorePanel or key 2
		// don't stack timers. It first fires after 50 ms, then every 5 ms.
		if (frameTimer == null) {
			frameTimer = new Timer();
			frameTimer.schedule(new UpdateTask(this), 50, 5);
		}
	}
	
	
	/********** set initial game parameters **********/
	
	public int carFrame = 0;
	public int raceLevel = 0;
	public BitmapFont textRenderer;
	private boolean sizeOk = true;
	/**
	 * Prepares a new race at the current raceLevel: the countdown restarts, the result and offsets
	 * clear, and the finish line moves back.
	 */
	public final void resetRace(){
		gaugeAngle = 1;
		countingDown = true;
		accelerating = false;
		raceFinished =false;
		speedLevel =1;
		raceResult = 0;
		countdownStep = 0;
		trackScroll = 0;
		opponentOffset = 0;
		// Hidden until paint shows it again on the next race frame.
		finishSprite.setVisible(false);
		// raceLevel values 0 to 3 map to multipliers 1 to 4. Any other value keeps the multiplier
		// from the previous race.
		if(raceLevel == 0){
			levelMultiplier = 1;
		}else if(raceLevel == 1){
			levelMultiplier = 2;
		}else if(raceLevel == 2){
			levelMultiplier = 3;
		}else if(raceLevel == 3){
			levelMultiplier = 4;
		}
		// The track length grows with the level. On a 240 px wide screen at raceLevel 2 the
		// multiplier is 3, so the line starts at 10 * 240 * 3 = 7200 px.
		finishX = 10*screenWidth*levelMultiplier;
		
	}


	/**
	 * Clearing playing when the canvas is hidden makes paint show the pause banner once the
	 * countdown is over.
	 */
	protected final void hideNotify() {
		super.hideNotify();
		this.playing = false;
	}

	private Image adImage;
	private Image backgroundImage;
	private static Image readyImage;
	private static Image gameOverImage;
	private static Image pauseImage;
	public static Image leftButton;
	public static Image rightButton;
	public static Image okButton;
	private static Image trackBackground;
	private static Image nextLevelImage;
	private static Image queenImage;
	
	
	/********** load images for race **********/
	public static Image backPanelImage;
	public static Image buttonImage;
	public static Image carImageSmall;
	public static Sprite carSprite;
	public static Sprite opponentSprite;
	private Image wheelImage;
	public static Sprite playerWheel;
	public static Sprite opponentWheel;
	/**
	 * The four wheel frames are played in order to animate spinning.
	 */
	private int[] frameSequence = { 0, 1, 2, 3 };
	private void loadRaceImages() {
		
		Image image;
    	// Both images load in one try block, so if backPanel.png fails, buttonImage is also left
    	// unset.
    	try {
    		image = Image.createImage("/res/item/drawble/backPanel.png");
    		backPanelImage = ImageTools.resize(image, (int)(0.8333333333333334 * screenWidth), (int)(0.625 * screenHeight));
    	    image = Image.createImage("/res/item/drawble/button.png");
    	    buttonImage = ImageTools.resize(image, (int)(0.6666666666666666 * screenWidth), (int)(0.09375 * screenHeight));
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	try {

            // Each car frame is 0.1875 of the screen height tall: 60 px on a 320 px screen.
            int spriteWidth = (int) (screenWidth * 0.2916666666666667);
            int spriteHeight = (int) (screenHeight * 0.1875);
            
            image = Image.createImage("/res/item/drawble/carsprite.png");
            // A strip four frames wide, scaled to half width and half height.
            carImageSmall = ImageTools.resize(image, (spriteWidth<<2)/2, spriteHeight/2);
            image = Image.createImage("/res/item/drawble/carsprite.png");
            carImage = ImageTools.resize(image, (spriteWidth<<2), spriteHeight);
            
            // The sheet holds four car frames side by side. Both sprites share it: the player
            // shows frame carFrame, and the opponent shows frame raceLevel, so each level has its
            // own rival car.
            carSprite = new Sprite(carImage, carImage.getWidth()/4, carImage.getHeight());
            opponentSprite = new Sprite(carImage, carImage.getWidth()/4, carImage.getHeight());

		} catch (Exception e) {
		}
		createFinishSprite();
    	try {

            // Each wheel frame is 1/24 of the width and 1/32 of the height; at 320 px tall a frame
            // is 10 px high.
            int spriteWidth = (int) (screenWidth * 0.04166666666666666);
            int spriteHeight = screenHeight / 32;
            
            image = Image.createImage("/res/item/drawble/wheel.png");
            wheelImage = ImageTools.resize(image, (spriteWidth<<2), spriteHeight);
            playerWheel = new Sprite(wheelImage, wheelImage.getWidth()/4, wheelImage.getHeight());
            opponentWheel = new Sprite(wheelImage, wheelImage.getWidth()/4, wheelImage.getHeight());
            playerWheel.setFrameSequence(frameSequence);
            opponentWheel.setFrameSequence(frameSequence);

		} catch (Exception e) {
		}
	}
	private Image carImage;
	private Image roadImage;
	private int trackScroll = 0;
	/**
	 * Replaced by resetRace with 10 * screenWidth * levelMultiplier. The x of the finish line
	 * moves left as the player accelerates.
	 */
	private int finishX = 10*screenWidth;
	/**
	 * Scales the track length, the opponent's speed and the timing of the pull-back steps in
	 * updateRace.
	 */
	private static int levelMultiplier;
	private int opponentOffset = 0;
	public int countdownStep = 0;
	private Image carPanelImage;
	private Image finishLineImage;
	private Sprite finishSprite;
	/**
	 * Uses the whole image as a single frame, so setFrame(0) is the only valid frame.
	 */
	private void createFinishSprite() {
		finishSprite = new Sprite(finishLineImage,finishLineImage.getWidth(),finishLineImage.getHeight());
	}
	/**
	 * Each state is painted in full, then the ad bands and back button are drawn over every
	 * screen, so they stay on top.
	 */
	public final void paint(Graphics g) {
		
		/************ IF DEVICE DESIGN WRONG ************/
		if (!sizeOk) {
			playing = false;
			int width = getWidth();
			int height = getHeight();
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, width, height);
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", width / 2, 55,Graphics.HCENTER | Graphics.TOP);
			g.drawString("is not supported", width / 2, 75,Graphics.HCENTER | Graphics.TOP);
			g.drawString("Please switch back to", width / 2, 95,Graphics.HCENTER | Graphics.TOP);
			g.drawString("previous screen orientation", width / 2, 115,Graphics.HCENTER | Graphics.TOP);
			return;
		} else {
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, screenWidth, screenHeight);
		}
		/************ PAINT BACKGROUND ************/
		drawBackground(g);

		// Resets any clip that drawBackground or a panel may have left, so the race layers can
		// draw across the whole screen.
		g.setClip(0,0, screenWidth, screenHeight);
		g.setColor(255, 255, 255);

		/************ PAINT RACE ************/
		if (currentState == STATE_RACE) {
			// Two copies, one at trackScroll and one a screen width to its right, tile the
			// scrolling background with no gap; updateRace wraps trackScroll back to 0.
			g.drawImage(trackBackground, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(trackBackground, trackScroll , 0, Graphics.TOP | Graphics.LEFT);
			//Track Forwart
			g.drawImage(trackBackground, trackScroll +screenWidth, 0, Graphics.TOP | Graphics.LEFT);
			
			// The road's bottom edge sits above the HUD panel and the bottom ad band. On a 240x320
			// screen: 320 - 50 + 0 - 50*5/4 = 208.
			g.drawImage(roadImage, 0 , screenHeight - 50 + hudOffset-carPanelImage.getHeight()*5/4, Graphics.LEFT | Graphics.BOTTOM);
			g.drawImage(roadImage, trackScroll , screenHeight - 50 + hudOffset-carPanelImage.getHeight()*5/4, Graphics.LEFT | Graphics.BOTTOM);
			g.drawImage(roadImage, trackScroll +screenWidth, screenHeight - 50 + hudOffset-carPanelImage.getHeight()*5/4, Graphics.LEFT | Graphics.BOTTOM);
			finishSprite.setVisible(true);
			finishSprite.setFrame(0);

			// Bottom-aligned with the road, the finish line stands on the road's bottom edge.
			finishSprite.setPosition(finishX  , screenHeight - 50 + hudOffset-carPanelImage.getHeight()*5/4-finishSprite.getHeight());
			finishSprite.paint(g);
			carSprite.setFrame(carFrame);
			// The player car stays at a quarter of the width; its top sits halfway up the road, in
			// the lower lane.
			carSprite.setPosition(screenWidth/4 , screenHeight - 50 + hudOffset -carPanelImage.getHeight()*5/4- roadImage.getHeight()/2);

			carSprite.paint(g);
			// The two wheels are placed relative to the car's width and height and the wheel size:
			// a rear one and a front one, near the car's bottom.
			playerWheel.setPosition(screenWidth/4 - 2 *playerWheel.getWidth() + carSprite.getWidth()+playerWheel.getWidth()/4 , screenHeight - 50 + hudOffset -carPanelImage.getHeight()*5/4- roadImage.getHeight()/2+carSprite.getHeight() - 3*playerWheel.getHeight()+playerWheel.getHeight()/8);
			playerWheel.paint(g);
			playerWheel.setPosition(screenWidth/4 + playerWheel.getWidth()+playerWheel.getWidth()/4 , screenHeight - 50 + hudOffset -carPanelImage.getHeight()*5/4- roadImage.getHeight()/2+carSprite.getHeight() - 3*playerWheel.getHeight()+playerWheel.getHeight()/8);
			playerWheel.paint(g);
			// Once the race is lost, the opponent is drawn parked just before the finish line, not
			// at its moving offset.
			if(raceResult == RESULT_LOSE){
				opponentSprite.setFrame(raceLevel);
				opponentSprite.setPosition(finishX - opponentSprite.getWidth() , screenHeight - 50 + hudOffset -carPanelImage.getHeight()*5/4 - roadImage.getHeight());

				opponentSprite.paint(g);				
				opponentWheel.setPosition(finishX - opponentSprite.getWidth() - 2 *playerWheel.getWidth() + carSprite.getWidth()+playerWheel.getWidth()/4 , screenHeight - 50 + hudOffset -carPanelImage.getHeight()*5/4 - roadImage.getHeight()+carSprite.getHeight() - 3*playerWheel.getHeight()+playerWheel.getHeight()/8);
				opponentWheel.paint(g);
				opponentWheel.setPosition(finishX - opponentSprite.getWidth() + playerWheel.getWidth()+playerWheel.getWidth()/4 , screenHeight - 50 + hudOffset -carPanelImage.getHeight()*5/4 - roadImage.getHeight()+carSprite.getHeight() - 3*playerWheel.getHeight()+playerWheel.getHeight()/8);
				opponentWheel.paint(g);
			}
			else{
				opponentSprite.setFrame(raceLevel);
				// The opponent's top sits at the road's top, one lane above the player, and is
				// shifted by opponentOffset from the player's x.
				opponentSprite.setPosition(screenWidth/4 + opponentOffset , screenHeight - 50 + hudOffset -carPanelImage.getHeight()*5/4 - roadImage.getHeight());
				opponentSprite.paint(g);
				opponentWheel.setPosition(screenWidth/4 + opponentOffset - 2 *playerWheel.getWidth() + carSprite.getWidth()+playerWheel.getWidth()/4 , screenHeight - 50 + hudOffset -carPanelImage.getHeight()*5/4 - roadImage.getHeight() + carSprite.getHeight() - 3*playerWheel.getHeight()+playerWheel.getHeight()/8);
				opponentWheel.paint(g);
				opponentWheel.setPosition(screenWidth/4 + opponentOffset + playerWheel.getWidth()+playerWheel.getWidth()/4 , screenHeight - 50 + hudOffset -carPanelImage.getHeight()*5/4 - roadImage.getHeight() + carSprite.getHeight() - 3*playerWheel.getHeight()+playerWheel.getHeight()/8);
				opponentWheel.paint(g);
			}

			// Bounding boxes: MicroEmulator 2.0.4's pixel test reads any car frame but the first out of the sheet.
			if(finishSprite.collidesWith(carSprite, false)){
				// A race already lost stays lost, even when the player's car reaches the line
				// later.
				if(raceResult != RESULT_LOSE){
					raceResult = RESULT_WIN;
				}
				// The raceFinished check counts a win only on the first frame of contact, since
				// the sprites keep overlapping on later frames.
				if(!raceFinished && raceResult == RESULT_WIN){
					countWin();
				}
				raceFinished = true;
			}
			// The opponent's x going past the finish line before the player decides a loss; the
			// result shows once the player also reaches the line.
			if(!raceFinished && screenWidth/4 + opponentOffset > finishX){
				raceResult = RESULT_LOSE;
			}
			g.setColor(200, 0, 0);

			if (raceFinished) {
				if(gameMode == MODE_SINGLE){
					g.drawImage(backPanelImage, screenWidth / 2,screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
					if(raceResult == RESULT_WIN){
						// When menu content exists, the state switches to the menu. The result
						// panel is still drawn this frame, and the menu is painted from the next
						// one.
						if(MenuPanel.content != null){
							currentState = STATE_MENU;
						}
						textRenderer.drawText(g, "YOU WON", screenWidth /2, screenHeight/2 -backPanelImage.getHeight()/2+buttonImage.getHeight(), 5, 1, 0, 2);
					}else if(raceResult == RESULT_LOSE){
						textRenderer.drawText(g, "YOU LOOSE", screenWidth /2, screenHeight /2 -backPanelImage.getHeight()/2+buttonImage.getHeight(), 5, 1, 0, 2);
						if(MenuPanel.content != null){
							currentState = STATE_MENU;
						}
					}
					
					// Upper button retries (key 1) and lower button returns to the menu (key 2).
					// The PRESS hints only appear on devices without touch input.
					g.drawImage(buttonImage, screenWidth /2,screenHeight /2 - buttonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
					if(!AppData.touchEnabled){
					textRenderer.drawText(g, "PRESS 1", screenWidth /2,screenHeight /2 - buttonImage.getHeight()-BitmapFont.secondaryFontImage.getHeight()/4, 5, 1, 0, 3);
					}
					textRenderer.drawText(g, "RETRY", screenWidth /2, screenHeight /2 - buttonImage.getHeight(), 5, 1, 0, 3);

					g.drawImage(buttonImage, screenWidth /2,screenHeight /2 + buttonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
					if(!AppData.touchEnabled){
					textRenderer.drawText(g, "PRESS 2", screenWidth /2, screenHeight /2 + buttonImage.getHeight()-BitmapFont.secondaryFontImage.getHeight()/4, 5, 1, 0, 3);
					}
					textRenderer.drawText(g, "MAIN MENU", screenWidth /2, screenHeight /2+buttonImage.getHeight(), 5, 1, 0, 3);

				}else if(gameMode == MODE_TOURNAMENT){
					g.drawImage(backPanelImage, screenWidth / 2,screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
					if(raceResult == RESULT_WIN){
						if(MenuPanel.content != null){
							currentState = STATE_MENU;
						}
						textRenderer.drawText(g, "YOU WON", screenWidth /2, screenHeight/2 -backPanelImage.getHeight()/2+buttonImage.getHeight(), 5, 1, 0, 2);
					}else if(raceResult == RESULT_LOSE){
						if(MenuPanel.content != null){
							currentState = STATE_MENU;
						}
						textRenderer.drawText(g, "YOU LOOSE", screenWidth /2, screenHeight /2 -backPanelImage.getHeight()/2+buttonImage.getHeight(), 5, 1, 0, 2);
					}
					if(raceResult == RESULT_WIN){
						if(MenuPanel.content != null){
							currentState = STATE_MENU;
						}
						// After winning the last level (raceLevel 3), a closing text takes the
						// place of the next-race button, because key 3 only advances while
						// raceLevel is below 3.
						if(raceLevel > 2){
							textRenderer.drawText(g, "THE TOURNAMENT", screenWidth /2, screenHeight/2 -buttonImage.getHeight(), 5, 1, 0, 2);
						}else{
							g.drawImage(buttonImage, screenWidth /2,screenHeight /2 - buttonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
							if(!AppData.touchEnabled){
							textRenderer.drawText(g, "PRESS 3", screenWidth /2,screenHeight /2 - buttonImage.getHeight()-BitmapFont.secondaryFontImage.getHeight()/4, 5, 1, 0, 3);
							}
							textRenderer.drawText(g, "NEXT RACE", screenWidth /2, screenHeight /2 - buttonImage.getHeight(), 5, 1, 0, 3);
						}
					}
					if(raceResult == RESULT_LOSE){
						if(MenuPanel.content != null){
							currentState = STATE_MENU;
						}
						g.drawImage(buttonImage, screenWidth /2,screenHeight /2 - buttonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
						if(!AppData.touchEnabled){
						textRenderer.drawText(g, "PRESS 1", screenWidth /2, screenHeight /2 - buttonImage.getHeight()-BitmapFont.secondaryFontImage.getHeight()/4, 5, 1, 0, 3);						
						}
						textRenderer.drawText(g, "RETRY", screenWidth /2, screenHeight /2 - buttonImage.getHeight(), 5, 1, 0, 3);
					}

					g.drawImage(buttonImage, screenWidth /2,screenHeight /2 + buttonImage.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
					if(!AppData.touchEnabled){
					textRenderer.drawText(g, "PRESS 2", screenWidth /2, screenHeight /2 + buttonImage.getHeight()-BitmapFont.secondaryFontImage.getHeight()/4, 5, 1, 0, 3);
					}
					textRenderer.drawText(g, "MAIN MENU", screenWidth /2, screenHeight /2+buttonImage.getHeight(), 5, 1, 0, 3);

				}
			} 
			// countdownStep 0 shows the READY banner, steps 1 to 4 show 3, 2, 1 and GO; tick
			// advances the steps.
			if (countingDown) {
				if(countdownStep == 0){
					g.drawImage(readyImage,screenWidth / 2,screenHeight / 2 - gameOverImage.getHeight() / 2,Graphics.HCENTER | Graphics.VCENTER);
				}
				if(countdownStep == 1){
					textRenderer.drawText(g, "3", screenWidth /2, screenHeight/2, 5, 1, 0, 2);
				}
				if(countdownStep == 2){
					textRenderer.drawText(g, "2", screenWidth /2, screenHeight/2, 5, 1, 0, 2);
				}
				if(countdownStep == 3){
					textRenderer.drawText(g, "1", screenWidth /2, screenHeight/2, 5, 1, 0, 2);
				}
				if(countdownStep == 4){
					textRenderer.drawText(g, "GO", screenWidth /2, screenHeight/2, 5, 1, 0, 2);
				}
			}  else if (!countingDown && !playing) {
				g.drawImage(pauseImage, screenWidth / 2,
						screenHeight / 2 - pauseImage.getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (levelMultiplier > 7) {
				g.drawImage(queenImage, screenWidth / 2,
						screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if(!raceFinished){
				g.drawImage(carPanelImage, 0, screenHeight - 50 +hudOffset, Graphics.LEFT | Graphics.BOTTOM);
				//draw the car speed
				g.setColor(0, 0, 0);
				g.drawString("    "+speedLevel,  carPanelImage.getWidth()/8, screenHeight - 50 +hudOffset-carPanelImage.getHeight()*5/8, Graphics.TOP | Graphics.LEFT);
				//draw the speed gauge
				g.setColor(0, 255, 0);
				// The gauge arc grows a little on each frame while accelerating, up to a cap that
				// depends on speed: 50, 120, 200 or 280 degrees for levels 1 to 4. Letting go
				// resets it to 1.
				if(accelerating){
					if(speedLevel == 1){
						if(gaugeAngle < 50){
							gaugeAngle += 2;
						}
					}else if(speedLevel == 2){
						if(gaugeAngle < 120){
							gaugeAngle += 3;
						}
					}else if(speedLevel == 3){
						if(gaugeAngle < 200){
							gaugeAngle += 3;
						}
					}else if(speedLevel == 4){
						if(gaugeAngle < 280){
							gaugeAngle += 3;
						}
					}
					else {
						gaugeAngle -= speedLevel;						
					}
				}else{
					gaugeAngle =1;
				}
				// The square around the arc is an eighth of the panel width, centred on the
				// screen's middle. The arc starts at -90 degrees (straight down) and sweeps
				// gaugeAngle degrees counter-clockwise.
				g.fillArc(screenWidth/2 -carPanelImage.getWidth()/16, screenHeight - 50 +hudOffset - carPanelImage.getHeight()/2 -carPanelImage.getWidth()/16, carPanelImage.getWidth()/8, carPanelImage.getWidth()/8, -90, gaugeAngle);
			}
			g.setColor(255, 255, 255);
		} 
		/************ PAINT PANEL ************/
		else if (currentState == STATE_PANEL) {
			scorePanel.paint(g);
		} 
		/************ PAINT RESULTS ************/
		else if (currentState == STATE_RESULTS) {
			resultsPanel.paint(g);
		} 
		/************ PAINT OPTIONS ************/
		else if (currentState == STATE_OPTIONS ) {
			optionsPanel.paint(g);
		}
		/************ PAINT HELP ************/
		else if (currentState == STATE_HELP) {
			helpPanel.paint(g);
		}
		/************ PAINT MENU ************/
		else if (currentState == STATE_MENU ) {
			drawBackground(g);
			menuPanel.paint(g);
		}
		// Ad drawing is wrapped so that ad images not yet set by setAdsData or resetAdsData cause
		// no exception.
		try {
			// menuItem 0 underlines the top band with a 2 px bar. menuItemCount + 1 fills a bar
			// sized like the top ad image, starting 2 px above the bottom band.
			if (menuItem == 0) {
				g.setColor(246, 234, 46);
				g.fillRect(0,50-hudOffset,AppData.bottomAdImage.getWidth(),2);
			}
			if (menuItem == this.menuItemCount + 1) {
				g.setColor(246, 234, 46);
				g.fillRect(0,screenHeight - 50-2+hudOffset, AppData.topAdImage.getWidth(),AppData.topAdImage.getHeight());
			}
			if (menuEnabled[0]) {

				// The top band is anchored at its bottom edge, so the ad fills the strip above y =
				// 50 - hudOffset.
				g.drawImage(AppData.topAdImage, 0, 50-hudOffset, Graphics.LEFT
						| Graphics.BOTTOM);
			}
			if (menuEnabled[1]) {

				g.drawImage(AppData.bottomAdImage, 0,screenHeight-50+hudOffset, Graphics.TOP
						| Graphics.LEFT);
			}
		} catch (Exception er) {

		}

		// The back button sits in the bottom-right corner; pointerPressed tests the same
		// rectangle.
		g.drawImage(ImageTools.backButton,
				screenWidth
				- ImageTools.backButton.getWidth(), screenHeight
				- ImageTools.backButton.getHeight(), Graphics.TOP
				| Graphics.LEFT);
	}


	/**
	 * The player's car never moves on screen. The finish line and track scroll toward it, and
	 * opponentOffset holds the opponent's position relative to it.
	 */
	public final void updateRace() {
		if (!countingDown && accelerating) {
		} else if(!countingDown){
			// Only when the player isn't accelerating does the opponent pull ahead, by 4 *
			// levelMultiplier px per tick, as long as the race is undecided.
			if(raceResult == 0){
				opponentOffset += 4*levelMultiplier;
			}
		}

		if (countingDown
				|| accelerating) {
			if(countingDown){
				return;
			}
			// While accelerating, every 2 * levelMultiplier ticks the opponent falls back by a
			// share of the multiplier that depends on speed. Integer division matters: with
			// multiplier 2, speed 1 gives 2/4 = 0, speed 2 gives 1 and speed 3 or more gives 2.
			if (frameTick % (2*levelMultiplier) == 0) {
				if(raceResult == 0){
					if(speedLevel == 1){
						opponentOffset -= levelMultiplier/4;
					}
					if (speedLevel == 2){
						opponentOffset -= levelMultiplier/2;
					}
					if (speedLevel >= 3){
						opponentOffset -= levelMultiplier;
					}
				}
				frameTick = 1;
			} else {
				frameTick++;
			}
		}
		
		if (accelerating && !countingDown) {
			// Once one screen width plus 2 px has scrolled past, the offset wraps to 0 so the two
			// tiles in paint keep covering the screen.
			if(trackScroll <= -(screenWidth+2)){
				trackScroll = 0;
			}else{
				trackScroll -= 3*speedLevel;					
			}
			// The finish line moves 3, 4, 3 and 4 px per tick at speeds 1 to 4 (3*1, 2*2, 1*3,
			// 1*4).
			if(speedLevel == 1){
				finishX -= 3*speedLevel;
			}
			if (speedLevel == 2){
				finishX -= 2*speedLevel;
			}
			if (speedLevel >= 3){
				finishX -= 1*speedLevel;
			}
		}
	}

	private void drawBackground(Graphics g){

		g.drawImage(backgroundImage, screenWidth / 2,
				screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);


	}

	/**
	 * serviceRepaints blocks until paint has finished, so each tick or key press is drawn before
	 * the caller goes on.
	 */
	public final void refreshScreen() {
		this.repaint();
		this.serviceRepaints();
	}

	private int countdownTicks = 0;

	/** One step of the 5 ms frame timer: READY, 3, 2, 1, GO about a second each, then the race. */
	final void tick() {
		if (currentState == STATE_RACE) {
			// Each step lasts 200 ticks. READY goes to 3, 2, 1 and GO after 200, 400, 600 and 800
			// ticks, and at tick 1000 the GO step ends the countdown.
			if (countingDown && ++countdownTicks % 200 == 0) {
				if (countdownStep < 4) {
					countdownStep++;
				} else {
					countingDown = false;
				}
			}
			updateRace();
		}
		refreshScreen();
	}

	/**
	 * The best score is written to the store only when the run count beats it, so the stored value
	 * only ever goes up.
	 */
	private void countWin() {
		currentScore++;
		if (currentScore > maxScore) {
			maxScore = currentScore;
			ScoreStore.writeValue("MAXscore", String.valueOf(currentScore));
		}
	}

	/** Opens the score panel, with the best score read from the store. */
	final void showScorePanel() {
		// startGame switches to the results screen, and the next line overrides that with the
		// score panel.
		startGame();
		currentState = STATE_PANEL;
	}

	private int speedLevel = 1;
	private int gaugeAngle = 0;

	/**
	 * Race-screen key handling. The negative codes are the device keys the game uses for
	 * selection, speed, acceleration, select and back.
	 */
	private void handleCommand(int keyCode) {

		switch (keyCode) {
		
		// Moves the selection down an index. For example, from 0 it goes to -1, which is below
		// minMenuItem, so it wraps to maxMenuItem (2). playing is true only while the race item
		// (1) is selected.
		case -1:
			menuItem--;
            if (menuItem != menuItemCount) {
                this.playing = false;
            }
            if (menuItem == menuItemCount) {
                this.playing = true;
            }
			if (menuItem < minMenuItem) {
				this.menuItem = this.maxMenuItem;

			}
			break;
		// The same as -1 in the other direction; going past maxMenuItem wraps to minMenuItem.
		case -2:
			menuItem++;
            if (menuItem != menuItemCount) {
                this.playing = false;
            }
            if (menuItem == menuItemCount) {
                this.playing = true;
            }

			if (menuItem > this.maxMenuItem) {
				menuItem = minMenuItem;

			}
			break;
		case -3:
			this.increaseSpeed();
			break;
		// Pressing starts acceleration; keyReleased clears it.
		case -4:
			this.playing = true;
			accelerating = true;
			break;
		case -5:
			selectMenuItem();
			break;
		case -6:
			break;
		case -7:
			returnToMainMenu();
			break;
		// Retry works only after a finish and replays the same raceLevel.
		case KEY_NUM1:
			if(raceFinished){
				resetRace();
			}
			break;
		case KEY_NUM2:
			// startGame resets state and sets the results state before the midlet shows its menu
			// screen.
			if(raceFinished){
				startGame();
				returnToMainMenu();
			}
			break;
		case KEY_NUM3:
			// Next race is offered only after a tournament win; level 3 is the last one.
			if(raceFinished && gameMode == MODE_TOURNAMENT  && raceResult == RESULT_WIN){
				if(raceLevel < 3){
					raceLevel++;
					resetRace();
				}
			}
			break;
		
		}
	}

	/**
	 * Keys go to handleCommand only on the race screen. The score panel gets no key handling here,
	 * and the screen is repainted after each key.
	 */
	protected final void keyPressed(int keyCode) {
		if (sizeOk) {
			if (currentState == STATE_RACE) {
				handleCommand(keyCode);
			} else if (currentState == STATE_RESULTS ) {
				resultsPanel.keyPressed(keyCode);
			}else if (currentState == STATE_OPTIONS ) {
				optionsPanel.keyPressed(keyCode);
			}else if (currentState == STATE_HELP ) {
				helpPanel.keyPressed(keyCode);
			}else if (currentState == STATE_MENU ) {
				menuPanel.keyPressed(keyCode);
			}
			refreshScreen();
		}
	}

	/**
	 * Acceleration stops on release of key -4 only while playing is true; a release while paused
	 * leaves it set.
	 */
	protected final void keyReleased(int keyCode) {
		if (sizeOk) {
	         if (this.playing) {
	             switch (keyCode) {
	                 case -4: {
	                     accelerating = false;
	                     break;
	                 }
	                 default: {
	                     break;
	                 }
	             }
	         }
		}
	}

	/**
	 * Speed is capped at level 4 and is only reset by startGame or resetRace.
	 */
	private void increaseSpeed() {

		if (speedLevel < 4) {
			speedLevel++;
		}

	}

	/**
	 * With menuItemCount 1, the menuItem == 2 branch comes before the menuItemCount + 1 check, so
	 * selecting index 2 sends key 2 and doesn't open the bottom ad.
	 */
	private void selectMenuItem() {
		System.out.println("max menu Item" + menuItemCount);
		if (menuItem == 0) {
			this.playing = false;
			try {
				midlet.platformRequest(AppData.topAdUrl);
			} catch (Exception e) {
			}

		} else if (menuItem == 1) {
			this.playing = true;
			// Goes back through keyPressed, so the key reaches handleCommand only on the race
			// screen and only acts once the race has finished.
			keyPressed(KEY_NUM1);
		} else if (menuItem == 2) {
			this.playing = true;
			keyPressed(KEY_NUM2);
		} else if (menuItem == menuItemCount + 1) {
			this.playing = false;
			openAdLink();

		}

		else {
			this.playing = true;
		}
	}
	
	/**
	 * Pausing first stops the race from running while the midlet shows its menu.
	 */
	private void returnToMainMenu(){
		this.playing = false;
		midlet.StartMenuScreen();
	}

	/**
	 * On the race screen the tap is tested in a fixed order: back button, finish choices, then the
	 * ad bands and control zones. After that, the same tap is passed to the panel of the current
	 * state.
	 */
	protected final void pointerPressed(int x, int y) {
		if (sizeOk) {
			if (currentState == STATE_RACE) {
				if(x > screenWidth - ImageTools.backButton.getWidth() && y > screenHeight - ImageTools.backButton.getHeight()){
					this.playing = false;
					midlet.StartMenuScreen();
				}
				if(raceFinished){
					// Once finished, any tap in the lower half means main menu (key 2). The upper
					// half, below the top ad band, means retry or next race, depending on the mode
					// and result.
					if(x > 0 && x < screenWidth && y > screenHeight/2+1&& y < screenHeight ){
						handleCommand(KEY_NUM2);
					}
					if(gameMode == MODE_SINGLE){
						if(x > 0 && x < screenWidth && y > 50 - hudOffset && y < screenHeight/2-1 ){
							handleCommand(KEY_NUM1);
						}
					}else if(gameMode == MODE_TOURNAMENT){
						if(raceResult == RESULT_LOSE){
							if(x > 0 && x < screenWidth && y > 50 - hudOffset && y < screenHeight/2-1 ){
								handleCommand(KEY_NUM1);
							}
						}
						if(raceResult == RESULT_WIN){
							if(x > 0 && x < screenWidth && y > 50 - hudOffset && y < screenHeight/2-1 ){
								handleCommand(KEY_NUM3);
							}
						}
					}
				}
				// This else-if chain runs even after a finish choice above, so a finish-panel tap
				// also sets playing and menuItem, and in the lower control area may start
				// acceleration or raise speed.
				if(x > screenWidth - ImageTools.backButton.getWidth() && y < 50 - hudOffset){
					this.playing = false;
					midlet.StartMenuScreen();				
				}else if(y < 50 - hudOffset){
					System.out.println("Top ADS");
					menuItem = 0;
					this.playing = false;
					selectMenuItem();
				}
				else if(x < screenWidth - ImageTools.backButton.getWidth()&& y >= screenHeight - 50 + hudOffset){
					System.out.println("Bottum ADS");
					menuItem = menuItemCount + 1;
					this.playing = false;
					openAdLink();
				}
				else if (x > screenWidth/2-1 &&
						y >screenHeight*3/4  &&
						y < screenHeight - 50 + hudOffset){
					System.out.println("We are in calculate handle left");

					playing = true;
					menuItem = 1;

					accelerating = true;
				}else if(x < screenWidth/2+1 &&
						y >screenHeight*3/4  &&
						y < screenHeight - 50 + hudOffset){
					playing = true;
					menuItem = 1;
					increaseSpeed();
				}
				else{
					menuItem = 1;
					playing = true;
				}
				refreshScreen();
			}
			// These are separate ifs, so a race tap that set a new state above goes to that
			// state's panel too. Key 2 runs startGame, which sets the results state, so
			// resultsPanel also gets the tap.
			if (currentState == STATE_RESULTS ) {
				resultsPanel.pointerPressed(x, y);
			}
			if (currentState == STATE_OPTIONS ) {
				optionsPanel.pointerPressed(x, y);
			}
			if (currentState == STATE_HELP ) {
				helpPanel.pointerPressed(x, y);
			}
			// The else ties only to the menu check: the score panel handles taps when the state is
			// not STATE_MENU.
			if (currentState == STATE_MENU ) {
				menuPanel.pointerPressed(x, y);
			} else
				if (currentState == STATE_PANEL) {
					this.scorePanel.handleTap(x, y);
				}
		}	
	}

	/**
	 * Has the same effect as returnToMainMenu, but can be called from outside this class.
	 */
	public final void exitToMainMenu() {
		this.playing = false;
		midlet.StartMenuScreen();
	}

	protected final void pointerReleased(int x, int y) {

		// Any release ends acceleration, whatever the state or where the tap was.
		accelerating = false;
	}

	
	protected final void pointerDragged(int x, int y) {

	}

	/**
	 * Both bands take the same image and URL from elements 0 and 1, so the vector needs at least
	 * two elements. A null image falls back to the built-in ad picture and the default URL.
	 */
	public final void setAdsData(Vector data) {
		AppData.bottomAdImage = (Image) data.elementAt(0);
		AppData.bottomAdUrl = (String) data.elementAt(1);
		AppData.topAdImage = (Image) data.elementAt(0);
		AppData.topAdUrl = (String) data.elementAt(1);
		if (AppData.bottomAdImage == null) {
			AppData.bottomAdImage = adImage;
			AppData.bottomAdUrl = "http://www.studio.example/";
		}
		if (AppData.topAdImage == null) {
			AppData.topAdImage = adImage;
			AppData.topAdUrl = "http://www.studio.example/";
		}

		refreshScreen();
	}

	/**
	 * Both bands go back to the built-in ad picture and default URL.
	 */
	public final void resetAdsData() {
		try {
			AppData.bottomAdImage = adImage;
			AppData.bottomAdUrl = "http://www.studio.example/";
			AppData.topAdImage = adImage;
			AppData.topAdUrl = "http://www.studio.example/";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the bottom band's URL through the platform; a failed request is silently ignored.
	 */
	private void openAdLink() {
		try {
			midlet.platformRequest(AppData.bottomAdUrl );

		} catch (Exception e) {

		}
	}
}
