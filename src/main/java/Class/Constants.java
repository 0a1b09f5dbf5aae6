/*
 * Holds global defaults for screen size, key codes, display text and a font width helper, all as
 * static members. The canvas size fields can be changed at run time, while the key codes and texts
 * are final.
 */
package Class;

import javax.microedition.lcdui.Font;

public class Constants {
	
	/**
	 * Default canvas size of 240×320; these fields are not final, and the _orn pair below keeps a
	 * separate copy with the same starting values.
	 */
	public static int CANVAS_WIDTH = 240;
	public static int CANVAS_HEIGHT = 320;
	public static boolean isTouch = false;
	
	public static int CANVAS_WIDTH_orn = 240;
	public static int CANVAS_HEIGHT_orn = 320;
	
	/**
	 * Negative values are device-specific codes that Canvas reports for navigation and soft keys;
	 * the digit keys below use their ASCII codes, e.g. '0' is 48.
	 */
	public static final int UP_KEY		  = -1;
	public static final int DOWN_KEY      = -2;
	public static final int RIGHT_KEY     = -4;
	public static final int LEFT_KEY      = -3;
	
	public static final int OK_KEY        = -5;
	public static final int RIGHT_SOFT_KEY =-7;
	public static final int LEFT_SOFT_KEY  =-6;
	
	public static final int ZERO_KEY      =  48;
	public static final int ONE_KEY       =  49;
	public static final int TWO_KEY       =  50;
	public static final int THREE_KEY     =  51;
	public static final int FOUR_KEY      =  52;
	public static final int FIVE_KEY      =  53;
	public static final int SIX_KEY       =  54;
	public static final int SEVEN_KEY     =  55;
	public static final int EIGHT_KEY     =  56;
	public static final int NINE_KEY      =  57;
	
	/**
	 * Alternate digit codes for QWERTY keypads; each value is the ASCII code of a letter key.
	 */
	public static final int Q_ZERO_KEY    =  109;
	public static final int Q_ONE_KEY     =  114;
	public static final int Q_TWO_KEY     =  116;
	public static final int Q_THREE_KEY   =  121;
	public static final int Q_FOUR_KEY    =  102;
	public static final int Q_FIVE_KEY    =  103;
	public static final int Q_SIX_KEY     =  104;
	public static final int Q_SEVEN_KEY   =  118;
	public static final int Q_EIGHT_KEY   =  98;
	public static final int Q_NINE_KEY    =  110;
	

	/**
	 * ASCII codes of '*' (42) and '#' (35).
	 */
	public static final int ASTERIC_KEY   = 42;
	public static final int HASH_KEY      =35;
	
	public static final int CLEAR_KEY  = -8;
	
	
	public static final String ApplicationName = "Country Flags";
	
	/**
	 * Width in pixels of str in the default font, so it matches only text drawn in that font.
	 */
	public static int getStringWidth(String str)
	{
		return Font.getDefaultFont().stringWidth(str);
	}
	
	/**
	 * Offsets into SMALL_LATTER where character groups begin: index 32 is 'a', 36 is 'd' and 40 is
	 * 'g', so the slice from 32 to 35 reads "abc2".
	 */
	public static final int[] CHARACTER_POSITION_ARRAY={0,2,32,36,40,44,48,52,57,61,66,69,74,76};
	public static final String SMALL_LATTER  = " 0_$()\"'/&*@.?#-,:;%=+<>[]^`{!}1abc2def3ghi4jkl5mno6pqrs7tuv8wxyz9";
	
	public static final String help = "WACKY BALLS - WACKY BALLS is an amazing game puzzle game where you need collect Stars by facing lots of difficulty. It is full with lot of physics action . with very attractive graphics. Your target is to collect all the Stars with out falling in to the water , Fire , or in Ice land. ! Control ! 1. Press/Touch left to move left. ! 2. Press/Touch right to move right. !  3. Press/Touch up to move up. ";
	
	public static final String disclamer = "This game is developed purely for fun by PINE HILL GAMES.";
	public static String privacy_Policy_URL = "This game is developed purely for fun by Red Lantern Apps.";
	
}
