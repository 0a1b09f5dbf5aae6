/*
 * Treats an int array as fixed slots, with EMPTY marking a free one. A value goes into the first
 * free slot and is dropped when none is free. Removing a value frees every slot that holds it.
 */
package sk.minotra.util;

public class ArrayInt {
	//-9999999 označuje prázdne miesto v poli
	public static final int EMPTY = -9999999;

	public static void resetArray(int[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] = EMPTY;
		}
	}

	//pridaj hodnotu na prvé prázdne miesto
	public static void addValue(int[] array, int value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == EMPTY) {
				array[i] = value;
				return;
			}
		}
	}

	/**
	 * Adds the value only when no slot already holds it.
	 */
	public static void addUniqueValue(int[] array, int value) {
		if (!existValue(array, value)) {
			addValue(array, value);
		}
	}

	public static void removeValue(int[] array, int value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				array[i] = EMPTY;
			}
		}
	}

	public static boolean existValue(int[] array, int value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts the occupied slots; {4, EMPTY, 7} gives 2.
	 */
	public static int getNonNullValuesCount(int[] array) {
		int count = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] != EMPTY) {
				count++;
			}
		}
		return count;
	}
}
