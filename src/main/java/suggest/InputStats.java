package suggest;

/**
 * The geometry of the letter keys, from the Q key of the layout shown (the keyboard measures it): key size, the
 * touch radius squared and the middle of Q. The other letters stand where a QWERTY layout puts them: the second row
 * half a key in, the third a key and a half.
 */
public abstract class InputStats {
	public static int keyWidth, keyHeight, touchRadiusSq, centerX, centerY;

	private static final String[] ROWS = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
	private static final double[] ROW_INDENTS = {0, 0.5, 1.5};
	private static int[][] centres;

	/** Forgets the letters' places after the geometry changed. */
	public static void reset() {
		centres = null;
	}

	/** Places the letters again from the geometry. */
	public static void refresh() {
		centres = null;
		centres();
	}

	/** The middle of each letter A to Z. */
	static int[][] centres() {
		if (centres == null) {
			int[][] c = new int[26][];
			for (int row = 0; row < ROWS.length; row++)
				for (int col = 0; col < ROWS[row].length(); col++)
					c[ROWS[row].charAt(col) - 'A'] = new int[] {
							centerX + (int) ((col + ROW_INDENTS[row]) * keyWidth), centerY + row * keyHeight};
			centres = c;
		}
		return centres;
	}
}
