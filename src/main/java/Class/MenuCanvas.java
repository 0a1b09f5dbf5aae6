/*
 * Runs the game's main menu as a full-screen canvas with its own frame loop, and switches between
 * several views using the static `screen` value and the `lavelSectionScreen` flag. The views are:
 * the physics-driven menu (1), help or high score (2), a full-screen advertisement (3) and about
 * (4). A menu choice first sets `screen` to 3. When the advertisement reports back, or cannot be
 * drawn, `advertisementsCallBack` moves to 2 or 4. The back key rebuilds the menu physics world
 * and returns to 1. Key and touch input both end in `keyPressed`, which updates the shared static
 * menu state that `paint` reads on the next repaint.
 */
package Class;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.Advertisements;
import obsatra.AdvertisementsListner;

public class MenuCanvas extends Canvas implements Runnable, AdvertisementsListner {

	GraphicsWorld graphicsWorld;
	/**
	 * Target frame period in milliseconds for `run`; the time spent in each tick is subtracted
	 * from it before sleeping.
	 */
	public static int millis = 10;

	public static int screen = 1;
	public static int aboutScreen = 4;

	int screenWidth;
	int screenHeight;

	private int aboutTextY = 0;

	public static Image[] menuImage = new Image[7];
	public static Image pPolicy, pPolicy_sel;

	public static Image splash;
	public static Image selected;
	public static Image unselected;
	public static Image backButton;
	public static Image t_IMG;
	public static Image Help;

	public static Image sl, unsl;

	private Thread gameThread;

	/**
	 * Gates only the physics step in `run`. The loop itself keeps going while `runmenu` is true.
	 */
	public static boolean runybal = true;

	/**
	 * Highlighted menu entry, 0 to 5. On screen 2 it also picks what is shown (1 = high score,
	 * otherwise the help image), and `advertisementsCallBack` reads it to choose between help and
	 * about.
	 */
	public static int selectedIndex = 0;

	public static Advertisements advertisements;

	private ScrollableTextFieldExt textField;

	private boolean policySelected = false;

	private Font font = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Height reported by the advertisements for the bottom banner; the scrolling text field is
	 * placed 30 pixels below it.
	 */
	public static int topaddHight;

	public static GameMidlet midlet;

	public static boolean lavelSectionScreen = false;

	public LevelSelection levelSelection;

	public static int unlockedLavel = 1;

	public static boolean runmenu = false;
	public static boolean isSaundActivate = false;

	/**
	 * Last offset applied by `traslet`; `pointerPressed` adds it to body positions to turn world
	 * coordinates into screen coordinates, so it is only current after a menu frame has been
	 * painted.
	 */
	private int translateY;
	private int translateX;
	
	/**
	 * When true, the menu world is drawn centred on the static menu body rather than at its raw
	 * coordinates.
	 */
	public static boolean is_need_traslete = true;
	

	public MenuCanvas(GameMidlet midlet) {
		super();
		MenuCanvas.midlet = midlet;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();

		// The advertisement instance is built from the full-screen size; this canvas is passed
		// both as the display and as the listener that receives `advertisementsCallBack`.
		advertisements = Advertisements.getInstanse(MenuCanvas.midlet,
				screenWidth, screenHeight, this, this, GameMidlet.appId);
		topaddHight = advertisements.getBottomAddHeight();

		textField = new ScrollableTextFieldExt();
		textField.setWidthHeight(CommanFunctions.getPercentage(
				screenWidth, 70), screenHeight - 50);
		textField.setXYCordinate(
				CommanFunctions.getPercentage(screenWidth, 10),
				topaddHight + 30);

		levelSelection = new LevelSelection(screenWidth,
				screenHeight, LoadLavel.Maxlavel, this);

		try {
			pPolicy = Image.createImage("/res/menu/privacyPolicy.png");
			pPolicy_sel = Image
					.createImage("/res/menu/privacyPolicy_sel.png");
			splash = Image.createImage("/res/splash/splash.png");
			splash=CommanFunctions.scale(splash,getWidth(),getHeight());
			Help = Image.createImage("/res/game/Help.png");
			Help=CommanFunctions.scale(Help,getWidth(),getHeight());
		
			t_IMG = createTranslucentImage();
			sl = Image.createImage("/res/menu/select1.png");
			unsl = Image.createImage("/res/menu/unselect1.png");

			// A 240-pixel width threshold picks the image set: wider screens load the large art
			// as-is, narrower ones load the small art and scale it to a share of the screen.
			if (getWidth() >= 240) {
				selected = Image.createImage("/res/game/1.png");
				unselected = Image.createImage("/res/game/3.png");
				unselected = CommanFunctions.rotateImage(unselected, 180.0F);
			} else if (getWidth() < 240) {
				selected = Image.createImage("/res/menu/select1.png");
				selected = CommanFunctions.scale(selected,
						CommanFunctions.getPercentage(screenWidth, 17),
						CommanFunctions.getPercentage(screenHeight, 10));

				unselected = Image.createImage("/res/menu/unselect1.png");
				unselected = CommanFunctions.scale(unselected,
						CommanFunctions.getPercentage(screenWidth, 17),
						CommanFunctions.getPercentage(screenHeight, 10));

			}
			backButton = Image.createImage("/res/menu/back.png");
			backButton = CommanFunctions.scale(backButton,
					CommanFunctions.getPercentage(screenWidth, 20),
					CommanFunctions.getPercentage(screenHeight, 10));
			if (getWidth() >= 240) {
				menuImage[0] = Image.createImage("/res/menu/play.png");
				menuImage[1] = Image.createImage("/res/menu/high_score.png");
				menuImage[2] = Image.createImage("/res/menu/about.png");
				menuImage[3] = Image.createImage("/res/menu/help.png");
				menuImage[4] = Image.createImage("/res/menu/exit.png");
				menuImage[5] = Image.createImage("/res/menu/M3.png");
				menuImage[6] = Image.createImage("/res/menu/soundOn.png");
			} else if (getWidth() < 240) {
				menuImage[0] = Image.createImage("/res/menu/play1.png");
				menuImage[1] = Image
						.createImage("/res/menu/high_score1.png");
				menuImage[2] = Image.createImage("/res/menu/about1.png");
				menuImage[3] = Image.createImage("/res/menu/help1.png");
				menuImage[4] = Image.createImage("/res/menu/exit1.png");
				menuImage[5] = Image.createImage("/res/menu/M31.png");
				menuImage[6] = Image.createImage("/res/menu/soundOn1.png");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shifts the drawing origin so the static menu body lands at the clip centre. For example, a
	 * body at (300, 200) with a 240x320 clip gives translateX = -300 + 120 = -180 and translateY =
	 * -200 + 160 = -40.
	 */
	public void traslet(Graphics g) {
		translateY = -1
				* WorldInfo.world.findBodyById(GraphicsWorld.menuStaticId)
						.positionFX().yAsInt() + g.getClipHeight() / 2;
		translateX = -1
				* WorldInfo.world.findBodyById(GraphicsWorld.menuStaticId)
						.positionFX().xAsInt() + g.getClipWidth() / 2;
		g.translate(translateX, translateY);
	}

	/**
	 * Recomputes the same offsets as `traslet` and translates by their negatives, undoing the
	 * earlier shift so later drawing uses plain screen coordinates.
	 */
	public void traslet1(Graphics g) {
		translateY = -1
				* WorldInfo.world.findBodyById(GraphicsWorld.menuStaticId)
						.positionFX().yAsInt() + g.getClipHeight() / 2;
		translateX = -1
				* WorldInfo.world.findBodyById(GraphicsWorld.menuStaticId)
						.positionFX().xAsInt() + g.getClipWidth() / 2;
		g.translate(-translateX, -translateY);
	}

	/**
	 * Opening reveal counters. Each menu paint grows both by 3 pixels until they reach half the
	 * screen height.
	 */
	private int topFillProgress = 0;
	private int bottomFillProgress = 0;

	protected void paint(Graphics g) {
		// The listener is re-registered on every paint, so callbacks come back to this canvas even
		// after other code has changed it.
		advertisements.setAdvertisementsListner(this);
		g.drawImage(GameCanvas.bg, getWidth() / 2, getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);

		if (screen == 2) {
			if (selectedIndex != 1) {
				g.drawImage(Help, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				String score1 = Configuration.Get("score");
				if (score1.length() > 0) {
					Integer.parseInt(score1);
				}
				g.setColor(0xffffff);
				g.drawString("HighScore=" + score1, getWidth() / 2,
						getHeight() / 2, g.HCENTER | g.TOP);
			}

		}

		// Every view except the full-screen advertisement gets the bottom banner. The clip is
		// reset first so the banner is not cut by an earlier clip.
		if (screen != 3) {
			g.setClip(0, 0, screenWidth, screenHeight);
			advertisements.setShowFullScreenAdd(false);
			advertisements.setShowBottomAdd(true);
			advertisements.drawAdds(g, 0, screenHeight);
		}
		if (lavelSectionScreen) {
			levelSelection.paint(g);
			advertisements.drawAdds(g, 0, screenHeight);
		} else if (screen == 1 && !lavelSectionScreen) {
			if (is_need_traslete) {
				traslet(g);
			}
			graphicsWorld.draw(g);
			if (is_need_traslete) {
				traslet1(g);
			}
			
			// A black band covers the top half and shrinks from the middle upward by 3 pixels a
			// frame. With a height of 320 it takes 54 frames to clear.
			if (topFillProgress< (screenHeight/2)  ) {
				g.setColor(0x0);
				
				g.fillRect(0, 0, screenWidth, (screenHeight/2)-topFillProgress);
				topFillProgress +=3;
			}
			if (bottomFillProgress < (screenHeight/2)) {
				g.setColor(0xffffff);
				// A white band starts at mid-screen, moves down 3 pixels a frame and uses a
				// full-screen-minus-progress height. Any part past the bottom edge falls outside
				// the clip.
				g.fillRect(0, (screenHeight/2)+bottomFillProgress, screenWidth, screenHeight-bottomFillProgress);
				bottomFillProgress +=3;
			}
			
		} else if (screen == aboutScreen) {
			if (pPolicy != null) {
				// Centres the four text lines plus the policy image vertically, with lines spaced
				// font height + 5. With font height 14, image height 30 and screen height 320,
				// textY = 160 - 58 = 102, the lines fall at 102, 121, 140 and 159, and the image
				// at 178.
				int textY = screenHeight
						/ 2
						- (font.getHeight() * 2 + pPolicy
								.getHeight());
				if (!policySelected) {
					g.drawImage(pPolicy, screenWidth / 2,
							textY + (font.getHeight() + 5) * 4,
							Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawImage(pPolicy_sel, screenWidth / 2,
							textY + (font.getHeight() + 5) * 4,
							Graphics.HCENTER | Graphics.TOP);
				}
				g.setColor(0xffffff);
				g.drawString(ConfigValue.AppNAme, screenWidth
						/ 2, textY, Graphics.HCENTER
						| Graphics.TOP);
				g.drawString(ConfigValue.AppVer, screenWidth / 2,
						textY + (font.getHeight() + 5),
						Graphics.HCENTER | Graphics.TOP);
				g.drawString("Developed By", screenWidth / 2,
						textY + (font.getHeight() + 5) * 2,
						Graphics.HCENTER | Graphics.TOP);
				g.drawString(ConfigValue.VenderName, screenWidth / 2,
						textY + (font.getHeight() + 5) * 3,
						Graphics.HCENTER | Graphics.TOP);
				// Stores the policy image's top edge so `pointerPressed` can hit-test it.
				aboutTextY = textY + (font.getHeight() + 5) * 4;
			} else {
				int textY = screenHeight / 2 - (font.getHeight() << 1);
				g.drawString(ConfigValue.AppNAme, screenWidth / 2, textY,
						Graphics.HCENTER | Graphics.TOP);
				g.drawString(ConfigValue.AppVer, screenWidth / 2,
						textY + (font.getHeight() + 5),
						Graphics.HCENTER | Graphics.TOP);
				g.drawString("Developed By", screenWidth / 2,
						textY + (font.getHeight() + 5) * 2,
						Graphics.HCENTER | Graphics.TOP);
				g.drawString(ConfigValue.VenderName, screenWidth / 2,
						textY + (font.getHeight() + 5) * 3,
						Graphics.HCENTER | Graphics.TOP);
			}
		} else if (screen == 3) {
			advertisements.setShowFullScreenAdd(true);
			// If the full-screen advertisement cannot be drawn, the callback runs at once, so the
			// menu moves straight on to the chosen view.
			if (!advertisements.drawFullScreenAdd(g)) {
				advertisementsCallBack(Advertisements.skipAddCode);
			}
		}
		if (screen == 2 || screen == aboutScreen || lavelSectionScreen) {
			g.drawImage(backButton, screenWidth, screenHeight,
					Graphics.RIGHT | Graphics.BOTTOM);
		}

	}

	public void setWorld(GraphicsWorld world) {
		this.graphicsWorld = world;
	}

	protected void showNotify() {
		// setCurrent notifies a canvas that is already shown too: keep a single menu loop
		if (gameThread != null && gameThread.isAlive()) {
			return;
		}
		gameThread = new Thread(this);
		gameThread.start();
	}

	protected void hideNotify() {
	}

	public void run() {
		// Runs at most one tick per period: if a tick takes 4 ms the thread sleeps 6 ms, and if it
		// takes 15 ms the sleep is clamped to 0.
		while ((gameThread != null) & runmenu) {
			long be4 = System.currentTimeMillis();
			if (runybal) {

				tick();
			}

			long after = System.currentTimeMillis();
			long timeDiff = after - be4;
			long sleepTime = millis - timeDiff;
			sleepTime = Math.max(sleepTime, 0);
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Steps the shared physics world only once the menu thread exists, then asks for a repaint in
	 * every case.
	 */
	public void tick() {

		if (gameThread != null)
			WorldInfo.world.tick();
		repaint();
	}

	public void keyPressed(int keyCode) {
		// While the level selection is showing, every key goes to it, and the advertisement and
		// menu handling below is skipped.
		if (lavelSectionScreen) {
			LevelSelection.keyPressed(keyCode);
			repaint();
			return;
		}
		switch (keyCode) {
		case Constants.RIGHT_SOFT_KEY:
			if (screen == 2 || screen == aboutScreen) {
				if (getWidth() >= 240) {
					// Going back rebuilds the menu physics world from the file that matches the
					// screen width, then resets the view to the menu with translation on.
					WorldInfo.createWorld("/Lavel/menu.phy");

				} else if (getWidth() < 240) {
					WorldInfo.createWorld("/Lavel/menu1.phy");
				}
				LoadLavel.DisplayGameMenuCanva();
				is_need_traslete = true;
				screen = 1;
				advertisements.selectAdds(false, false);
			} else if (lavelSectionScreen) {
				if (getWidth() >= 240) {
					WorldInfo.createWorld("/Lavel/menu.phy");
				} else if (getWidth() < 240) {
					WorldInfo.createWorld("/Lavel/menu1.phy");
				}
				LoadLavel.DisplayGameMenuCanva();
				lavelSectionScreen = false;
				is_need_traslete = true;
				screen = 1;
				advertisements.selectAdds(false, false);
			}
			break;

		case Constants.OK_KEY:
			// Index 4 toggles sound and returns before the per-screen handling, so no repaint or
			// advertisement key handling follows this press.
			if (selectedIndex == 4) {
				if (isSaundActivate == true) {
					isSaundActivate = false;

				} else {
					if (isSaundActivate == false)
						isSaundActivate = true;
				}
				return;
			}
			if (screen == 1) {
				// Entry 0 loads the level-selection world for the screen width; entries 1 to 3
				// first show the full-screen advertisement (screen 3).
				if (selectedIndex == 0) {
					// it will open the level selection
					if (getWidth() >= 240) {
						startlavelscrren("/Lavel/ls.phy");
					} else {
						startlavelscrren("/Lavel/ls1.phy");
					}

					lavelSectionScreen = true;
				} else if (selectedIndex == 1) {
					// it will display the Highscore
					screen = 3;
				} else if (selectedIndex == 2) {
					// it will display the About
					screen = 3;
				} else if (selectedIndex == 3) {
					// it will display the Help
					screen = 3;

					textField
							.setText("WACKY BALLS - WACKY BALLS is an amazing game puzzle game where you need collect Stars by facing lots of difficulty. It is full with lot of physics action . with very attractive graphics. Your target is to collect all the Stars with out falling in to the water , Fire , or in Ice land. ! "
									+ "Control ! 1. Press/Touch left to move left. ! 2. Press/Touch right to move right. ! "
									+ " 3. Press/Touch up to move up. ");
				} else if (selectedIndex == 4) {
					// sound control
					if (isSaundActivate == true) {
						isSaundActivate = false;

					} else if (isSaundActivate == false) {
						isSaundActivate = true;
					}

				} else if (selectedIndex == 5) {
					// exit
					midlet.midpStop();
				}
			}
			if (screen == aboutScreen) {
				if (policySelected) {
					GameMidlet.midlet.iOpenUrl(Constants.privacy_Policy_URL);
				}
			}
			break;

		case Constants.DOWN_KEY:
			// Moves down through the six entries only on the menu view, stopping at 5. In other
			// cases the key is passed to the advertisements as focus flags instead.
			if (!lavelSectionScreen && selectedIndex < 5 && screen == 1) {
				selectedIndex++;
				advertisements.selectAdds(false, false);

			} else {
				advertisements.selectAdds(false, true);
			}
			if (screen == 2) {
				if (selectedIndex == 3) {
					textField.scrollDown();
				}				
				advertisements.selectAdds(false, true);
			} else if (screen == aboutScreen) {
				if (policySelected) {
					policySelected = false;
					advertisements.selectAdds(false, true);
				} else {
					policySelected = true;
					advertisements.selectAdds(false, false);
				}
			}
			break;

		case Constants.UP_KEY:
			if (!lavelSectionScreen && selectedIndex > 0 && screen == 1) {
				selectedIndex--;
				advertisements.selectAdds(false, false);
			} else {
				advertisements.selectAdds(true, false);
			}

			if (screen == 2) {
				if (selectedIndex == 3) {
					textField.scrollUp();
				}
				advertisements.selectAdds(true, false);
			} else if (screen == aboutScreen) {
				if (policySelected) {
					policySelected = false;
					advertisements.selectAdds(true, false);
				} else {
					policySelected = true;
					advertisements.selectAdds(false, false);
				}
			}
			break;

		}
		// Every handled key, apart from the sound toggle and level-selection keys, also reaches
		// the advertisements, and the canvas is repainted.
		advertisements.keyPressed(keyCode);
		doRepaint();
	}

	public void startGame(String path) {
		LoadLavel.loadLevel(path);
		LoadLavel.DisplayGame();

	}

	public void startlavelscrren(String path) {
		LoadLavel.loadLevel(path);
		LoadLavel.DisplaylavelselectionScreen();

	}

	protected void pointerPressed(int x, int y) {

		if (lavelSectionScreen) {
			LevelSelection.pointerPressed(x, y);
			repaint();
			return;
		}
		if (screen == 1 && !lavelSectionScreen) {

			// Each body is hit-tested with a square of side 2 × radius around its on-screen
			// centre. The body's shape id picks the menu entry, and a simulated OK press then acts
			// on it.
			for (int i = 0; i < WorldInfo.BodyCount; i++) {
				if (x > WorldInfo.body[i].positionFX().xAsInt()
						- GraphicsWorld.radius + translateX
						&& x < WorldInfo.body[i].positionFX().xAsInt()
								+ GraphicsWorld.radius + translateX
						&& y > WorldInfo.body[i].positionFX().yAsInt()
								- GraphicsWorld.radius + translateY
						&& y < WorldInfo.body[i].positionFX().yAsInt()
								+ GraphicsWorld.radius + translateY) {
					if (WorldInfo.body[i].shape().getId() == 0) {
						selectedIndex = 0;
						keyPressed(Constants.OK_KEY);
						repaint();
						return;

					} else if (WorldInfo.body[i].shape().getId() == 1) {
						selectedIndex = 1;
						keyPressed(Constants.OK_KEY);
					} else if (WorldInfo.body[i].shape().getId() == 2) {
						selectedIndex = 2;
						keyPressed(Constants.OK_KEY);
					} else if (WorldInfo.body[i].shape().getId() == 3) {
						selectedIndex = 3;
						keyPressed(Constants.OK_KEY);
					} else if (WorldInfo.body[i].shape().getId() == 4) {
						selectedIndex = 4;
						keyPressed(Constants.OK_KEY);
					} else if (WorldInfo.body[i].shape().getId() == 5) {
						selectedIndex = 5;
						keyPressed(Constants.OK_KEY);
					}

				}
			}
		} else if (screen == aboutScreen && pPolicy != null) {
			if (x > getWidth() / 2 - pPolicy.getWidth() / 2
					&& x < getWidth() / 2 + pPolicy.getWidth() / 2
					&& y > aboutTextY && y < aboutTextY + pPolicy.getHeight()) {
				try {
					midlet
							.platformRequest("http://vendor.example/privacypolicy.html");
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// A touch in the bottom-right back-button area acts as the back key; any other touch goes
		// to the advertisements.
		if ((screen == 2 || screen == aboutScreen || lavelSectionScreen)
				&& x > screenWidth - backButton.getWidth()
				&& y > screenHeight - backButton.getHeight() && y < screenHeight) {
			keyPressed(Constants.RIGHT_SOFT_KEY);
		} else {
			advertisements.pointerPressed(x, y);
		}

	}

	/**
	 * The code argument is ignored: after any advertisement result, the About entry (index 2)
	 * leads to the about view and every other entry to screen 2.
	 */
	public void advertisementsCallBack(int code) {
		if (selectedIndex != 2) {
			screen = 2;
		} else {
			screen = aboutScreen;
		}
		repaint();
	}

	/**
	 * Builds a screen-sized ARGB image of one partly transparent blue. This needs one int per
	 * pixel, so a 240x320 screen uses 76,800 ints.
	 */
	private Image createTranslucentImage() {
		int[] rgb = new int[this.screenWidth * this.screenHeight];
		for (int i = rgb.length; i-- != 0;) {
			rgb[i] = 0x550000FF;
		}
		return Image.createRGBImage(rgb, screenWidth, screenHeight, true);
	}

	public void doRepaint() {
		repaint();
	}

}
