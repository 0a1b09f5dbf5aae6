/*
 * Loads the game's text, main font, images and sprites through Resources and caches each loaded
 * entry in a public static field, so drawing code can reach it directly. setGraphicsMem does the
 * bulk load: each group is first requested with loadGFonts, loadImages or loadSprites, and only
 * then are the matching resGFonts, resImgs or resSprs slots read, which expects those slots to be
 * filled by the load calls. setBG later swaps in a single background by index. Each field stays
 * null until the method that assigns it has run, so the loading must happen before any drawing
 * uses these fields.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;

public class GraphicsMem
{
    /**
     * Current background chosen by setBG; separate from imgBG, which setGraphicsMem fills from the
     * first background slot.
     */
    public static Image imgBg;
    public static Image imgPause;
    public static Image imgBG;
    public static Image imgClockBG;
    public static Image imgTimeBar; 
    public static Image imgClock;
    public static Image imgHome;
    
    //game interface images
    public static Image imgBack;
    /**
     * imgSounds is filled from the IMG_MUSIC slot, not from a slot named for sounds.
     */
    public static Image imgSounds;
    public static Image imgSoundOff;
    public static Image imgInstructions;
    public static Image imgSpot;
    public static Image imgWindowInstr;
    /**
     * Filled from the same IMG_PLAY_RED slot as imgPlayRed, so both fields refer to one Image
     * object.
     */
    public static Image imgAgain;   
    public static Image imgCursor;
    
    //base menu
    public static Image imgLogo; 
    public static Image imgName; 
    public static Image imgSett;
    public static Image imgStats;
    public static Image imgExit;
 
    public static Image imgLock; 
    public static Image imgUnderText; 
    
    //shop
    public static Image imgBackShort; 
    public static Image imgPlayRed;
    public static Image imgRed;
    public static Image imgFineRed;
    public static Image imgLeftBtn;
    public static Image imgPlayMenu; 
    
    public static Image imgButtonMenu; 
    public static Image imgBall; 
    public static Image imgCourt; 
    public static Image imgLockBall; 
    public static Image imgShadowCourt; 

    public static Image imgSplash;
    
    //sprites
    public static Sprite sprBall; 
    /**
     * sprBall and sprBall2 are the same Sprite objects as sprBalls and sprBallsRotated, since both
     * pairs read the SPR_BALL and SPR_BALL2 slots; frame or position changes made through one name
     * show through the other.
     */
    public static Sprite sprBall2;
    public static Sprite ball;
    public static Sprite sprCoin; 
    public static Sprite sprShadowBall; 
    public static Sprite sprBoard; 
    public static Sprite sprBoardShadow; 
    public static Sprite sprParticleTest; 

    public static Sprite sprArrow;
    public static Sprite sprArrowInactive;
    
    public static Sprite sprUpHoop; 
    public static Sprite sprDownHoop; 
    public static Sprite sprBigNumber; 
    
    public static Sprite sprBalls;
    public static Sprite sprBallsRotated;
    /**
     * Filled from the SPR_LANG_ACTIVE and SPR_LANG_INACTIVE slots respectively.
     */
    public static Sprite sprFlags;
    public static Sprite sprFlagsInactive;
    public static Sprite sprMaps;

    /**
     * Main bitmap font, taken from resGFonts after loadGFonts has loaded GFONT_MAIN.
     */
    public static GFont fontMain;
    
    public static void setGraphicsMem()
    {
        Resources.loadText(Resources.TEXT_MAIN);
        
        // loadGFonts takes an array of font ids; only GFONT_MAIN is requested here, and then read
        // back from resGFonts.
        Resources.loadGFonts(new int[] {Resources.GFONT_MAIN});
        fontMain = Resources.resGFonts[Resources.GFONT_MAIN];
        
        // Every slot read in the assignments below appears in this list, so each read comes after
        // its image was requested; a constant added to the reads must also be added here.
        Resources.loadImages(new int[] {Resources.IMG_PAUSE, Resources.IMG_BACKGROUND_01, Resources.IMG_CLOCK_BG,
            Resources.IMG_TIMEBAR, Resources.IMG_CLOCK, Resources.IMG_BACK, Resources.IMG_SOUND_OFF,
            Resources.IMG_MUSIC, Resources.IMG_INSTRUCTIONS, Resources.IMG_HOME, Resources.IMG_SPOT,
            Resources.IMG_WINDOW_INSTR, Resources.IMG_PLAY_RED, Resources.IMG_CURSOR,
            Resources.IMG_LOGO, Resources.IMG_NAME, Resources.IMG_SETT, Resources.IMG_STATS,
            Resources.IMG_EXIT, Resources.IMG_LOCK, Resources.IMG_TEXT_UNDER,
            Resources.IMG_BACK_SHORT, Resources.IMG_PLAY_RED, Resources.IMG_RED,
            Resources.IMG_FINE_RED, Resources.IMG_PLAY_MENU, Resources.IMG_BUTTON_MENU,
            Resources.IMG_BALL, Resources.IMG_COURT, Resources.IMG_LOCKED_BALL,
            Resources.IMG_LOCKED_COURT, Resources.IMG_SPLASH});
        
        imgPause = Resources.resImgs[Resources.IMG_PAUSE]; 
        imgBG = Resources.resImgs[Resources.IMG_BACKGROUND_01];
        imgClockBG = Resources.resImgs[Resources.IMG_CLOCK_BG];
        imgTimeBar = Resources.resImgs[Resources.IMG_TIMEBAR];
        imgClock = Resources.resImgs[Resources.IMG_CLOCK];
        
        imgBack = Resources.resImgs[Resources.IMG_BACK];
        imgSoundOff = Resources.resImgs[Resources.IMG_SOUND_OFF];
        imgSounds = Resources.resImgs[Resources.IMG_MUSIC];
        imgInstructions = Resources.resImgs[Resources.IMG_INSTRUCTIONS];
        imgHome = Resources.resImgs[Resources.IMG_HOME];
        
        imgSpot = Resources.resImgs[Resources.IMG_SPOT];
        imgWindowInstr = Resources.resImgs[Resources.IMG_WINDOW_INSTR];
        imgAgain = Resources.resImgs[Resources.IMG_PLAY_RED];
        imgCursor = Resources.resImgs[Resources.IMG_CURSOR];
        
        imgLogo = Resources.resImgs[Resources.IMG_LOGO];
        imgName = Resources.resImgs[Resources.IMG_NAME];
        imgSett = Resources.resImgs[Resources.IMG_SETT];
        imgStats = Resources.resImgs[Resources.IMG_STATS];
        imgExit = Resources.resImgs[Resources.IMG_EXIT];
 
        imgLock = Resources.resImgs[Resources.IMG_LOCK]; 
        imgUnderText = Resources.resImgs[Resources.IMG_TEXT_UNDER]; 
        
        imgBackShort = Resources.resImgs[Resources.IMG_BACK_SHORT]; 
        imgPlayRed = Resources.resImgs[Resources.IMG_PLAY_RED];
        imgRed = Resources.resImgs[Resources.IMG_RED];
        imgFineRed = Resources.resImgs[Resources.IMG_FINE_RED];
        imgPlayMenu = Resources.resImgs[Resources.IMG_PLAY_MENU];
        
        imgButtonMenu = Resources.resImgs[Resources.IMG_BUTTON_MENU]; 
        imgBall = Resources.resImgs[Resources.IMG_BALL]; 
        imgCourt = Resources.resImgs[Resources.IMG_COURT]; 
        imgLockBall = Resources.resImgs[Resources.IMG_LOCKED_BALL]; 
        // imgShadowCourt reads the IMG_LOCKED_COURT slot named in the load list.
        imgShadowCourt = Resources.resImgs[Resources.IMG_LOCKED_COURT]; 
        
        imgSplash = Resources.resImgs[Resources.IMG_SPLASH];
             
        // Sprites are requested in one batch after the images; every slot read in the sprite
        // assignments below appears in this list.
        Resources.loadSprites(new int[] {Resources.SPR_BALL, Resources.SPR_BALL2, Resources.SPR_COIN, Resources.SPR_SHADOW_BALL,
            Resources.SPR_BOARD, Resources.SPR_BOARD_SHADOW, Resources.SPR_SPARK,
            Resources.SPR_ARROW_ACTIVE, Resources.SPR_ARROW_INACTIVE, Resources.SPR_UP_HOOP,
            Resources.SPR_DOWN_HOOP, Resources.SPR_BIG_NUMBER, Resources.SPR_BALL,
            Resources.SPR_BALL2, Resources.SPR_LANG_ACTIVE, Resources.SPR_LANG_INACTIVE,
            Resources.SPR_MAPS});
        
        sprBall = Resources.resSprs[Resources.SPR_BALL];
        sprBall2 = Resources.resSprs[Resources.SPR_BALL2];
        sprCoin = Resources.resSprs[Resources.SPR_COIN];
        sprShadowBall = Resources.resSprs[Resources.SPR_SHADOW_BALL];
        sprBoard = Resources.resSprs[Resources.SPR_BOARD];
        sprBoardShadow = Resources.resSprs[Resources.SPR_BOARD_SHADOW];
        sprParticleTest = Resources.resSprs[Resources.SPR_SPARK];
        sprArrow = Resources.resSprs[Resources.SPR_ARROW_ACTIVE];
        sprArrowInactive =  Resources.resSprs[Resources.SPR_ARROW_INACTIVE];   
        sprUpHoop = Resources.resSprs[Resources.SPR_UP_HOOP];
        sprDownHoop = Resources.resSprs[Resources.SPR_DOWN_HOOP];
        sprBigNumber = Resources.resSprs[Resources.SPR_BIG_NUMBER];   
        sprBalls = Resources.resSprs[Resources.SPR_BALL];  
        sprBallsRotated = Resources.resSprs[Resources.SPR_BALL2];
        sprFlags = Resources.resSprs[Resources.SPR_LANG_ACTIVE];  
        sprFlagsInactive = Resources.resSprs[Resources.SPR_LANG_INACTIVE];
        sprMaps = Resources.resSprs[Resources.SPR_MAPS];

    }
    
    /**
     * Loads one background on demand, apart from the bulk load, and publishes it through imgBg.
     */
    public static void setBG(int bgNumber)
    {
        // background images start at image index 13
        int ID_BG = Resources.IMG_BACKGROUND_01 + bgNumber;
        // bgNumber is an offset from IMG_BACKGROUND_01: 0 loads that same slot, which
        // setGraphicsMem also assigns to imgBG, and 2 loads the slot two places after it; the sum
        // must stay within the image slots that hold backgrounds.
        Resources.loadImages(new int[] {ID_BG});  
        
        // Read after the load so the slot is filled; imgBg holds only the latest choice, and
        // earlier backgrounds are no longer referenced from this field.
        imgBg = Resources.resImgs[ID_BG];
    }
}
