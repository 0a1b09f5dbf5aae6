/*
 * Keeps a static, index-addressed cache of game assets: images, sliced sprites, bitmap fonts and
 * text bundles, each stored in its own public array. Each load method maps an index to a file path
 * through a switch. It fills the array slot only when a path was found, and for images, sprites
 * and fonts only when the slot is still empty. Paths are built from directory fields, so
 * initGraphicsDirs must run before any image, sprite or font load, and initLangDirs before
 * loadText. A null slot means either not loaded yet or the load failed, so readers of the arrays
 * must check for null.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources {

    /**
     * Starts as the resource root and is replaced by initGraphicsDirs with a folder chosen by
     * screen height; it prefixes the UI images and the font image.
     */
    private static String graphicsBaseDir = "/";
    /**
     * Folder for the exact screen size, set by initGraphicsDirs; it prefixes the backgrounds, the
     * splash image and every sprite sheet.
     */
    private static String graphicsDisplayDir = "/";
    /* ----- IMAGES START ----- */
    public static final int IMG_NAME = 2;
    public static final int IMG_COIN = 3;
    public static final int IMG_SETT = 4;
    public static final int IMG_STATS = 5;
    public static final int IMG_EXIT = 6;
    public static final int IMG_SHADOW_BOARD = 7;
    public static final int IMG_LOCK = 8;
    public static final int IMG_TEXT_UNDER = 9;
    public static final int IMG_MUSIC = 10;
    public static final int IMG_INSTRUCTIONS = 11;
    public static final int IMG_QUIT = 12;
    public static final int IMG_BACKGROUND_01 = 13;
    public static final int IMG_BACKGROUND_02 = 14;
    public static final int IMG_BACKGROUND_03 = 15;
    public static final int IMG_BACKGROUND_04 = 16;
    public static final int IMG_BACK = 17;
    public static final int IMG_WINDOW_INSTR = 18;
    public static final int IMG_UI_GRADIENT = 19;
    public static final int IMG_SPOT = 20;
    public static final int IMG_SOUND_OFF = 21;
    public static final int IMG_CLOCK_BG = 22;
    public static final int IMG_TIMEBAR = 23;
    public static final int IMG_CLOCK = 24;
    public static final int IMG_BACK_SHORT = 25;
    public static final int IMG_PLAY_RED = 26;
    public static final int IMG_RED = 27;
    public static final int IMG_FINE_RED = 28;
    public static final int IMG_PAUSE = 29;
    public static final int IMG_HOME = 30;
    public static final int IMG_PLAY_MENU = 31;
    public static final int IMG_CURSOR = 32;
    public static final int IMG_BUTTON_MENU = 33;
    public static final int IMG_COURT = 34;
    public static final int IMG_BALL = 35;
    public static final int IMG_LOGO = 36;
    public static final int IMG_LOCKED_BALL = 37;
    public static final int IMG_LOCKED_COURT = 38;
    public static final int IMG_SPLASH = 39;
    /**
     * Sized 67 while loadImage only fills indexes 2 through 39, so the other slots stay null
     * unless something else writes them.
     */
    public static final int TOTAL_IMGS = 1 + 66;
    /**
     * Shared image cache indexed by the IMG_ constants; entries persist until freeAllResources
     * nulls them.
     */
    public static Image[] resImgs = new Image[TOTAL_IMGS];
    /* ----- IMAGES END ----- */
    /* ----- SPRITES START ----- */
    public static final int SPR_BALL = 0;
    public static final int SPR_BALL2 = 1;
    public static final int SPR_COIN = 2;
    public static final int SPR_SHADOW_BALL = 3;
    public static final int SPR_BOARD = 4;
    public static final int SPR_BOARD_SHADOW = 5;
    public static final int SPR_PEOPLES = 6;
    public static final int SPR_SPARK = 7;
    public static final int SPR_LANG_ACTIVE = 8;
    public static final int SPR_LANG_INACTIVE = 9;
    public static final int SPR_MAPS = 10;
    public static final int SPR_ARROW_ACTIVE = 11;
    public static final int SPR_ARROW_INACTIVE = 12;
    public static final int SPR_UP_HOOP = 13;
    public static final int SPR_DOWN_HOOP = 14;
    public static final int SPR_BIG_NUMBER = 15;
    /**
     * Sized 28, but loadSprite only knows indexes 0 through 15.
     */
    public static final int TOTAL_SPRS = 1 + 27;
    /**
     * Sprite cache indexed by the SPR_ constants; each Sprite wraps its own freshly loaded image.
     */
    public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];
    /* ----- SPRITES END ----- */
    /* ----- Graphical Fonts START ----- */
    public static final int GFONT_MAIN = 0;
    /**
     * Two slots, of which only GFONT_MAIN (0) has a loader.
     */
    public static final int TOTAL_GFONTS = 1 + 1;
    public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];
    /* ----- Graphical Fonts END ----- */
    /* ----- TEXTS START ----- */
    public static final int TEXT_MAIN = 0;
    /**
     * One slot, so TEXT_MAIN (0) is the only index loadText can store without an
     * ArrayIndexOutOfBoundsException.
     */
    public static final int TOTAL_TEXTS = 1 + 0;
    /**
     * Root until initLangDirs sets it to "/lang/<code>/".
     */
    private static String langDir = "/";
    public static String langCode = "";
    public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];
    /* ----- TEXTS END ----- */
    public static final int TEXT_GAME_TEXTS = 10;
    /**
     * Set only by initLangDirs: true for "ru" and false for every other language code.
     */
    public static boolean sysFont;

    /**
     * Picks the base folder from height alone; width is ignored here. For example, h=320 falls
     * past 307 and gives "/240x320/", h=640 gives "/360x640/", and h=1000 gives "/480x800/".
     */
    public static void initGraphicsDirs(int w, int h) {
        if (h <= 307) {
            graphicsBaseDir = "/176x220/";
        } else if (h <= 432) {
            graphicsBaseDir = "/240x320/";
        } else if (h <= 480) {
            graphicsBaseDir = "/320x480/";
        } else if (h <= 696) {
            graphicsBaseDir = "/360x640/";
        } else {
            graphicsBaseDir = "/480x800/";
        }


        System.out.println("graphicsBaseDir: " + graphicsBaseDir);

        // Built from the exact size, so a 240x320 screen reads from "/240x320/", while a 250x320
        // screen looks in "/250x320/". A missing folder makes each load through it come back null.
        graphicsDisplayDir = "/" + w + "x" + h + "/";
    }

    /**
     * Loads an image from the JAR, catching any Throwable (missing file, decode error, out of
     * memory) and returning null instead, so callers see failure only as a null result.
     */
    public static Image createImage(String path) {
        Image img = null;
        try {
            System.out.println(path);
            img = Image.createImage(path);
        } catch (Throwable e) {
        }
        if (img == null) {
            System.out.println("null");
        }
        return img;
    }

    /**
     * Frame size is the image size divided by the column and row counts. For example, a 270x90
     * sheet with 9 columns and 3 rows gives 30x30 frames. A null image, zero counts, or a size
     * that does not split evenly (the Sprite constructor rejects it) all end in the catch and
     * return null.
     */
    public static Sprite createSprite(Image img, int cols, int rows) {
        Sprite spr = null;

        try {
            int sliceWidth = img.getWidth() / cols;
            int sliceHeight = img.getHeight() / rows;
            spr = new Sprite(img, sliceWidth, sliceHeight);
        } catch (Exception e) {
            System.out.println("Error loading sprites");
            spr = null;
        }
        return spr;
    }

    /**
     * Resolves the path for one image index and loads it into resImgs. Unknown indexes leave path
     * null and do nothing.
     */
    public static void loadImage(int img_index) {
        String path = null;

        switch (img_index) {

            case IMG_NAME:
                path = graphicsBaseDir + "logoName.png";
                break;
            case IMG_COIN:
                path = graphicsBaseDir + "Coin.png";
                break;
            case IMG_SETT:
                path = graphicsBaseDir + "Options.png";
                break;
            case IMG_STATS:
                path = graphicsBaseDir + "Stats.png";
                break;
            case IMG_EXIT:
                path = graphicsBaseDir + "Exit.png";
                break;
            case IMG_SHADOW_BOARD:
                path = graphicsBaseDir + "shadow_board.png";
                break;
            case IMG_LOCK:
                path = graphicsBaseDir + "Roller-Lock.png";
                break;
            case IMG_TEXT_UNDER:
                path = graphicsBaseDir + "Void-Bar.png";
                break;
            case IMG_MUSIC:
                path = graphicsBaseDir + "Sound.png";
                break;
            case IMG_INSTRUCTIONS:
                path = graphicsBaseDir + "Instructions.png";
                break;
            case IMG_QUIT:
                path = graphicsBaseDir + "quit.png";
                break;
            case IMG_BACKGROUND_01:
                path = graphicsDisplayDir + "BC_01.png";
                break;
            case IMG_BACKGROUND_02:
                path = graphicsDisplayDir + "BC_02.png";
                break;
            case IMG_BACKGROUND_03:
                path = graphicsDisplayDir + "BC_03.png";
                break;
            case IMG_BACKGROUND_04:
                path = graphicsDisplayDir + "BC_04.png";
                break;
            case IMG_BACK:
                path = graphicsBaseDir + "Back.png";
                break;
            case IMG_WINDOW_INSTR:
                path = graphicsBaseDir + "Window.png";
                break;
            case IMG_UI_GRADIENT:
                path = graphicsBaseDir + "UI_Gradient.png";
                break;
            case IMG_SPOT:
                path = graphicsBaseDir + "Spot.png";
                break;
            case IMG_SOUND_OFF:
                path = graphicsBaseDir + "Sound-off.png";
                break;
            case IMG_CLOCK_BG:
                path = graphicsBaseDir + "Clockbg.png";
                break;
            case IMG_TIMEBAR:
                path = graphicsBaseDir + "Timebar.png";
                break;
            case IMG_CLOCK:
                path = graphicsBaseDir + "Clocks.png";
                break;
            case IMG_BACK_SHORT:
                path = graphicsBaseDir + "BackShort.png";
                break;
            case IMG_PLAY_RED:
                path = graphicsBaseDir + "PlayRed.png";
                break;
            case IMG_RED:
                path = graphicsBaseDir + "Red-Button.png";
                break;
            case IMG_FINE_RED:
                path = graphicsBaseDir + "Red-Fine.png";
                break;
            case IMG_PAUSE:
                path = graphicsBaseDir + "Pause.png";
                break;
            case IMG_HOME:
                path = graphicsBaseDir + "Home-Menu.png";
                break;
            case IMG_PLAY_MENU:
                path = graphicsBaseDir + "MENU-PLAY.png";
                break;
            case IMG_CURSOR:
                path = graphicsBaseDir + "Cursor.png";
                break;
            case IMG_BUTTON_MENU:
                path = graphicsBaseDir + "Button.png";
                break;
            case IMG_COURT:
                path = graphicsBaseDir + "Courts.png";
                break;
            case IMG_BALL:
                path = graphicsBaseDir + "Balls.png";
                break;
            case IMG_LOGO:
                path = graphicsBaseDir + "logo.png";
                break;
            case IMG_LOCKED_BALL:
                path = graphicsBaseDir + "Locked-Ball.png";
                break;
            case IMG_LOCKED_COURT:
                path = graphicsBaseDir + "Court-Shadow.png";
                break;
            case IMG_SPLASH:
                path = graphicsDisplayDir + "Splash.png";
                break;

            default:
                break;
        }
        // The empty-slot check means an image already loaded is kept even after the directories
        // change. A failed load stores null, so a later call tries again.
        if (path != null && resImgs[img_index] == null) {
            resImgs[img_index] = createImage(path);
        }
    }

    public static void freeImage(int img_index) {
    }

    /**
     * Loads in array order; repeated indexes cost nothing after the first because loadImage skips
     * filled slots.
     */
    public static void loadImages(int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            loadImage(indexes[i]);
        }
    }

    public static void freeImages(int[] indexes) {
    }

    /**
     * Rows and columns default to 1, so an unknown index would mean a single frame, but it never
     * gets that far because path stays null.
     */
    public static void loadSprite(int spr_index) {
        String path = null;
        int cols = 1;
        int rows = 1;

        switch (spr_index) {
            case SPR_BALL:
                // Each sheet below is sliced by createSprite into cols x rows equal frames, so the
                // image dimensions must be exact multiples of these counts.
                path = graphicsDisplayDir + "Balls1.png";
                cols = 9;
                rows = 3;
                break;
            case SPR_BALL2:
                path = graphicsDisplayDir + "Balls2.png";
                cols = 9;
                rows = 3;
                break;
            case SPR_COIN:
                path = graphicsDisplayDir + "Coin.png";
                cols = 6;
                rows = 1;
                break;
            case SPR_SHADOW_BALL:
                path = graphicsDisplayDir + "shadow_ball.png";
                cols = 3;
                rows = 1;
                break;
            case SPR_BOARD:
                path = graphicsDisplayDir + "Doska.png";
                cols = 1;
                rows = 1;
                break;
            case SPR_BOARD_SHADOW:
                path = graphicsDisplayDir + "board_shadow.png";
                cols = 1;
                rows = 1;
                break;
            case SPR_PEOPLES:
                path = graphicsDisplayDir + "soap.png";
                cols = 5;
                rows = 1;
                break;
            case SPR_SPARK:
                path = graphicsDisplayDir + "Spark.png";
                cols = 1;
                rows = 1;
                break;
            case SPR_LANG_ACTIVE:
                path = graphicsDisplayDir + "Flags.png";
                cols = 6;
                rows = 1;
                break;
            case SPR_LANG_INACTIVE:
                path = graphicsDisplayDir + "Flags-N.png";
                cols = 6;
                rows = 1;
                break;
            case SPR_MAPS:
                path = graphicsDisplayDir + "maps.png";
                cols = 4;
                rows = 1;
                break;
            case SPR_ARROW_ACTIVE:
                path = graphicsDisplayDir + "Arrow.png";
                cols = 1;
                rows = 1;
                break;
            case SPR_ARROW_INACTIVE:
                path = graphicsDisplayDir + "arrowInactive.png";
                cols = 1;
                rows = 1;
                break;
            case SPR_UP_HOOP:
                path = graphicsDisplayDir + "Zad.png";
                cols = 1;
                rows = 1;
                break;
            case SPR_DOWN_HOOP:
                path = graphicsDisplayDir + "Pred.png";
                cols = 1;
                rows = 1;
                break;
            case SPR_BIG_NUMBER:
                path = graphicsDisplayDir + "numbers.png";
                cols = 10;
                rows = 1;
                break;
            default:
                break;
        }
        if (path != null && resSprs[spr_index] == null) {
            // If createImage returns null, createSprite's catch turns the failure into a null
            // slot, and a later call retries.
            resSprs[spr_index] = createSprite(createImage(path), cols, rows);
        }
    }

    public static void freeSprite(int spr_index) {
    }

    /**
     * Same order and duplicate behaviour as loadImages, relying on loadSprite's empty-slot check.
     */
    public static void loadSprites(int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            loadSprite(indexes[i]);
        }
    }

    public static void freeSprites(int[] indexes) {
    }

    /**
     * Builds the main bitmap font from one glyph image. gFontChars and the chosen width table are
     * parallel arrays of 103 entries each, so entry i of the width table is the width of
     * gFontChars[i]. The table is picked by the image's pixel height (13, 19, 37 or 45). Any other
     * height leaves gFontCharsWidth null, and the final line throws NullPointerException to the
     * caller.
     */
    private static GFont createGFontMain(Image gFontImg) {
        short[] gFontCharsWidth = null;
        // Glyph order must match the left-to-right order of glyphs in the font image and the order
        // of every width table below; inserting a character means inserting a width at the same
        // position in all four tables.
        char[] gFontChars = new char[]{
            'A', 'B', 'C', 'D', 'E',
            'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y',
            'Z', 'Á', 'À', 'Ä', 'Å',
            'Â', 'Ã', 'Ç', 'Č', 'Ď',
            'É', 'È', 'Ë', 'Ê', 'Ě',
            'Í', 'Ì', 'Ï', 'Î', 'Ľ',
            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö',
            'Ô', 'Õ', 'Ú', 'Ù', 'Ü',
            'Û', 'Ů', 'Ý', 'Ŕ', 'Ř',
            'Ś', 'Š', 'Ť', 'Ž', 'ß',
            '$', '#', '&', '@', '\\',
            '€', '(', ')', '%', '°',
            '+', '=', '÷', '~', 'ˆ',
            '.', ',', ':', ';', '"',
            '!', '?', '¡', '¿', '_',
            '-', '0', '1', '2', '3',
            '4', '5', '6', '7', '8',
            '9', '\'', '/'};

        // Set to 1 in each recognised height case.
        short extraSpace = 0;

        // Height selects the size variant of the font image, which in turn depends on which
        // graphicsBaseDir folder the image came from.
        switch (gFontImg.getHeight()) {

            case 13:
                extraSpace = 1;
                short gFontCharsWidth13[] = new short[]{
                    6, 6, 6, 7, 6,
                    6, 7, 6, 3, 6,
                    7, 6, 8, 7, 6,
                    6, 6, 6, 7, 7,
                    6, 6, 10, 6, 7,
                    6, 6, 6, 6, 6,
                    6, 6, 6, 7, 6,
                    6, 7, 6, 7, 5,
                    3, 3, 4, 4, 6,
                    6, 6, 6, 7, 6,
                    6, 7, 6, 6, 7,
                    6, 6, 6, 6, 7,
                    6, 6, 7, 6, 10,
                    6, 8, 8, 10, 5,
                    8, 4, 3, 10, 5,
                    7, 6, 6, 7, 4,
                    3, 3, 3, 2, 5,
                    3, 6, 3, 6, 7,
                    5, 7, 3, 6, 7,
                    7, 6, 7, 7, 7,
                    6, 3, 5};
                gFontCharsWidth = gFontCharsWidth13;
                break;

            case 19:
                extraSpace = 1;
                short gFontCharsWidth19[] = new short[]{
                    9, 8, 9, 8, 9,
                    8, 9, 8, 4, 8,
                    9, 8, 11, 9, 8,
                    9, 9, 10, 9, 10,
                    8, 9, 14, 10, 10,
                    8, 8, 8, 8, 9,
                    9, 9, 8, 9, 8,
                    9, 8, 9, 9, 8,
                    4, 5, 6, 6, 9,
                    9, 9, 8, 9, 8,
                    9, 8, 9, 9, 8,
                    8, 9, 9, 9, 10,
                    9, 8, 9, 8, 13,
                    9, 12, 10, 14, 7,
                    11, 5, 5, 13, 6,
                    9, 9, 8, 9, 6,
                    4, 4, 3, 3, 8,
                    3, 8, 3, 9, 10,
                    7, 9, 5, 8, 9,
                    9, 9, 8, 9, 9,
                    9, 3, 7};
                gFontCharsWidth = gFontCharsWidth19;
                break;

            case 37:
                extraSpace = 1;
                short gFontCharsWidth37[] = new short[]{
                    13, 13, 13, 12, 13,
                    13, 13, 12, 5, 13,
                    12, 13, 15, 13, 13,
                    13, 15, 14, 13, 14,
                    14, 14, 21, 14, 14,
                    12, 12, 13, 13, 12,
                    13, 13, 13, 13, 13,
                    13, 13, 12, 13, 11,
                    7, 7, 9, 9, 13,
                    13, 12, 13, 13, 13,
                    13, 13, 12, 12, 13,
                    13, 13, 14, 13, 14,
                    13, 13, 14, 12, 20,
                    13, 16, 15, 21, 10,
                    17, 7, 7, 19, 9,
                    15, 13, 13, 15, 9,
                    5, 5, 5, 5, 10,
                    5, 13, 5, 13, 15,
                    11, 13, 7, 13, 14,
                    14, 12, 13, 13, 14,
                    13, 5, 11};
                gFontCharsWidth = gFontCharsWidth37;
                break;

            case 45:
                extraSpace = 1;
                short gFontCharsWidth45[] = new short[]{
                    17, 17, 17, 18, 17,
                    16, 17, 17, 6, 17,
                    16, 17, 21, 17, 17,
                    17, 19, 18, 18, 18,
                    17, 19, 30, 19, 18,
                    16, 17, 17, 17, 17,
                    17, 17, 18, 17, 17,
                    17, 17, 17, 17, 15,
                    10, 9, 13, 13, 18,
                    17, 17, 18, 17, 17,
                    17, 17, 17, 17, 17,
                    17, 17, 19, 18, 18,
                    18, 18, 18, 16, 26,
                    18, 22, 20, 28, 14,
                    22, 9, 10, 26, 12,
                    19, 18, 16, 20, 13,
                    6, 7, 6, 7, 14,
                    6, 17, 6, 17, 19,
                    14, 17, 9, 17, 18,
                    19, 17, 18, 18, 18,
                    17, 7, 14};
                gFontCharsWidth = gFontCharsWidth45;
                break;

            default:
                break;
        }

        // The last argument is the final width entry, the width of '/' (5 for the 13-pixel font, 7
        // for the 19-pixel font, 11 for the 37-pixel font, 14 for the 45-pixel font).
        return new GFont(gFontImg, gFontChars, gFontCharsWidth, extraSpace, gFontCharsWidth[gFontCharsWidth.length - 1]);
    }

    /**
     * Loads a font once. A filled slot returns early, and if the image fails to load the slot
     * stays null so a later call can retry.
     */
    public static void loadGFont(int gFont_index) {
        Image gFontImg = null;
        if (resGFonts[gFont_index] != null) {
            return; // already loaded
        }
        switch (gFont_index) {
            case GFONT_MAIN:
                gFontImg = createImage(graphicsBaseDir + "Font.png");
                if (gFontImg != null) {
                    resGFonts[gFont_index] = createGFontMain(gFontImg);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Clearing the slot lets the next loadGFont rebuild the font from its image.
     */
    public static void freeGFont(int gFont_index) {
        resGFonts[gFont_index] = null;
    }

    public static void loadGFonts(int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            loadGFont(indexes[i]);
        }
    }

    /**
     * Equivalent to calling freeGFont for each index in turn.
     */
    public static void freeGFonts(int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            resGFonts[indexes[i]] = null;
        }
    }

    /**
     * Sets the language folder and the sysFont flag. For example, "en" gives "/lang/en/" and
     * sysFont false, while "ru" gives "/lang/ru/" and sysFont true. A null code gives
     * "/lang/null/" and false.
     */
    public static void initLangDirs(String lang) {
        langCode = lang;
        langDir = "/lang/" + langCode + "/";

        if("ru".equals(lang)) sysFont = true;
            else sysFont = false;
        langDir = "/lang/" + langCode + "/";

    }

    /**
     * Unlike the other loaders, this one overwrites the slot on every call, building a new bundle
     * even if one exists. An unknown index still reaches the constructor with a null path, and an
     * index past resTexts' length throws.
     */
    public static void loadText(int text_index) {
        String path = null;

        switch (text_index) {
            case TEXT_MAIN:
                System.out.println("langDir = " + langDir);
                // Relies on initLangDirs having run first; otherwise langDir is still "/" and the
                // path is "/m.csr".
                path = langDir + "m.csr";
                break;

            default:
                break;
        }
        resTexts[text_index] = new ResourceBundle(X.singleton, path);
    }

    public static void freeText(int text_index) {
    }

    /**
     * Nulls every image, sprite and font slot so the next load calls read from disk again with the
     * current directories. resTexts is left untouched.
     */
    public static void freeAllResources() {
        for (int i = 0; i < resImgs.length; i++) {
            resImgs[i] = null;
        }
        for (int i = 0; i < resSprs.length; i++) {
            resSprs[i] = null;
        }
        for (int i = 0; i < resGFonts.length; i++) {
            resGFonts[i] = null;
        }

    }
}
