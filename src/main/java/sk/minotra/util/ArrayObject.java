/*
 * Clears every element of an object array to null.
 */
package sk.minotra.util;

public class ArrayObject {

	public static void resetObjectsArray(Object[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] = null;
		}
	}
}
