/*
 * Tracks which keys are currently held and which of five directional and fire actions they
 * produce, in static arrays shared by the whole program. The canvas key callbacks feed keyPressed
 * and keyReleased: a press records the key and adds every action it maps to, while a release drops
 * the key and rebuilds the action list from the keys still held. Callers then poll isKeyPressed or
 * isActionPressed. An action is produced either by its numeric keypad digit or by the canvas game
 * action, so the static canvas should be set before keys arrive.
 */
package sk.minotra.util;

import javax.microedition.lcdui.Canvas;

public class Keys {
	/**
	 * Used only to translate key codes into game actions; while it is null the lookup fails inside
	 * the try block and only the keypad digits map to actions.
	 */
	public static Canvas canvas;

	/**
	 * Capacity of allPressedKeys, which has room for two keys at once.
	 */
	private static final int MAX_PRESSED_KEYS = 2;
	private static final int MAX_PRESSED_ACTIONS = 4;

	public static final int ACTION_NULL = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_DOWN = 2;
	public static final int ACTION_LEFT = 3;
	public static final int ACTION_RIGHT = 4;
	public static final int ACTION_FIRE = 5;

	/**
	 * Holds the ACTION_* values produced by the held keys, each added at most once through
	 * addUniqueValue.
	 */
	private static int[] allPressedActions = new int[MAX_PRESSED_ACTIONS];

	//-----------------------------------------------------------------------------------

	public static final int KEY_NULL = -9999;
	public static final int KEY_NUM0_CODE = 48;
	public static final int KEY_NUM1_CODE = 49;
	public static final int KEY_NUM2_CODE = 50;
	public static final int KEY_NUM3_CODE = 51;
	public static final int KEY_NUM4_CODE = 52;
	public static final int KEY_NUM5_CODE = 53;
	public static final int KEY_NUM6_CODE = 54;
	public static final int KEY_NUM7_CODE = 55;
	public static final int KEY_NUM8_CODE = 56;
	public static final int KEY_NUM9_CODE = 57;
	public static final int KEY_STAR_CODE = 42;
	public static final int FK_LEFT_CODE = -6;
	public static final int FK_RIGHT_CODE = -7;

	public static final int FK_CLEAR_CODE = 35;//kláves #
	/**
	 * Back and enter both take the KEY_NULL value, so neither matches an ordinary key code.
	 */
	public static final int FK_BACK_CODE = KEY_NULL;
	public static final int FK_ENTER_CODE = KEY_NULL;
	//zoznam kláves, ktoré momentálne sú stlačené
	private static int[] allPressedKeys = new int[MAX_PRESSED_KEYS];

	//-----------------------------------------------------------------------------------

	public static void resetAllPressedKeysAndActions() {
		// Clears both lists together so that no action remains without a key that produces it.
		ArrayInt.resetArray(allPressedKeys);
		ArrayInt.resetArray(allPressedActions);
	}

	//-----------------------------------------------------------------------------------

	public static void keyPressed(int keyCode) {
		// A press can only add actions, so they are added incrementally here rather than rebuilt.
		addPressedKey(keyCode);
		addActionsByPressedKey(keyCode);
	}

	//-----------------------------------------------------------------------------------

	public static void keyReleased(int keyCode) {
		// The key must be removed before the rebuild, otherwise its actions would be added back.
		// Example: with key 2 and the UP arrow both held, releasing key 2 leaves ACTION_UP pressed
		// because the arrow still maps to it.
		removeReleasedKey(keyCode);
		actualizeAllPressedActions();
	}

	//-----------------------------------------------------------------------------------

	public static boolean isKeyPressed(int keyCode) {
		return ArrayInt.existValue(allPressedKeys, keyCode);
	}
	
	//-----------------------------------------------------------------------------------

	//zistí či akcia/game akcia je práve stlačená na niektorej klávesnici
	public static boolean isActionPressed(int actionType) {
		return ArrayInt.existValue(allPressedActions, actionType);
	}

	//-----------------------------------------------------------------------------------
	//zisti či kód predstavuje stlačenie LeftSoftKey - FunkčnejKlávesy
	public static boolean isFKLeftCode(int keyCode) {
		// Compares absolute values, so both -6 and 6 count as the left soft key.
		return Math.abs(keyCode) == Math.abs(FK_LEFT_CODE);
	}

	//-----------------------------------------------------------------------------------

	//zisti či kód predstavuje stlačenie RightSoftKey - FunkčnejKlávesy
	public static boolean isFKRightCode(int keyCode) {
		return Math.abs(keyCode) == Math.abs(FK_RIGHT_CODE);
	}
	//-----------------------------------------------------------------------------------

	//zisti či konkrétna game action je generovaná konkrétnym stlačením klávesy
	public static boolean isActionGeneratedByKey(int actionType, int keyCode) {
		// Starts as KEY_NULL so that soft keys, and any code the canvas cannot translate, match an
		// action only by keypad digit.
		int gameAction = KEY_NULL;
		//game action získame iba ak nejde o kód funkčnej klávesy
		if (!isFKLeftCode(keyCode) && !isFKRightCode(keyCode)) {

			try {
				// The catch covers both a code the canvas rejects and a null canvas, which raises
				// NullPointerException; either way the lookup falls back to KEY_NULL.
				gameAction = canvas.getGameAction(keyCode);
			} catch (Exception ex) {
				gameAction = KEY_NULL;
			}
		}
		// Each action accepts its keypad digit or its game action, for example ACTION_UP matches
		// code 50 (key 2) or Canvas.UP; an unknown action type returns false.
		switch (actionType) {
			case ACTION_UP:
				return (keyCode == KEY_NUM2_CODE || gameAction == Canvas.UP);

			case ACTION_DOWN:
				return (keyCode == KEY_NUM8_CODE || gameAction == Canvas.DOWN);

			case ACTION_LEFT:
				return (keyCode == KEY_NUM4_CODE || gameAction == Canvas.LEFT);

			case ACTION_RIGHT:
				return (keyCode == KEY_NUM6_CODE || gameAction == Canvas.RIGHT);

			case ACTION_FIRE:
				return (keyCode == KEY_NUM5_CODE || gameAction == Canvas.FIRE);
		}
		return false;
	}

	//-----------------------------------------------------------------------------------

	//pridaj kod stlacenej klavesy do zoznamu klavesov
	private static void addPressedKey(int keyCode) {
		ArrayInt.addValue(allPressedKeys, keyCode);
	}

	//-----------------------------------------------------------------------------------

	//odstran kod uvolnenej klavesy zo zoznamu
	private static void removeReleasedKey(int keyCode) {
		ArrayInt.removeValue(allPressedKeys, keyCode);
	}

	//-----------------------------------------------------------------------------------

	private static void addActionsByPressedKey(int keyCode) {
		// Checked independently rather than with else-if, so a key that maps to several actions
		// adds all of them.
		if (isActionGeneratedByKey(ACTION_UP, keyCode)) {
			ArrayInt.addUniqueValue(allPressedActions, ACTION_UP);
		}
		if (isActionGeneratedByKey(ACTION_DOWN, keyCode)) {
			ArrayInt.addUniqueValue(allPressedActions, ACTION_DOWN);
		}
		if (isActionGeneratedByKey(ACTION_LEFT, keyCode)) {
			ArrayInt.addUniqueValue(allPressedActions, ACTION_LEFT);
		}
		if (isActionGeneratedByKey(ACTION_RIGHT, keyCode)) {
			ArrayInt.addUniqueValue(allPressedActions, ACTION_RIGHT);
		}
		if (isActionGeneratedByKey(ACTION_FIRE, keyCode)) {
			ArrayInt.addUniqueValue(allPressedActions, ACTION_FIRE);
		}
	}

	//-----------------------------------------------------------------------------------
	//aktualizovat hodnoty akcii nameraných z klávesov
	//ak sa uvolňuje jedna klávesa, musí sa prekontrolovať či zodpovedajúca akcia je stále stlačená

	private static void actualizeAllPressedActions() {
		// Rebuilt from scratch from the keys still held, because one action can come from more
		// than one key.
		ArrayInt.resetArray(allPressedActions);
		for (int i = 0; i < allPressedKeys.length; i++) {
			//-9999999 označuje prázdne miesto v poli
			if (allPressedKeys[i] != -9999999) {
				addActionsByPressedKey(allPressedKeys[i]);
			}
		}
	}
}
