package suggest;

/**
 * Reads a swipe over the letter keys: the letters whose keys the path passes, each once, with where it touched them
 * (SuggestionEngine.keyOffsets). Letters that the path only crosses on its way, without turning, are listed in
 * SuggestionEngine.skippedIndexes, so that a word may leave them out.
 */
public class WordScorer {
	// a turn sharper than this (cosine of 45 degrees) makes a letter one that the word must hold
	private static final double TURN = Math.cos(Math.PI / 4);

	public String recognize(Double[][] points) {
		int[][] centres = InputStats.centres();
		StringBuilder word = new StringBuilder();
		for (Double[] point : points) {
			int x = point[0].intValue(), y = point[1].intValue();
			int best = -1;
			long bestDistance = Long.MAX_VALUE;
			for (int i = 0; i < 26; i++) {
				long dx = x - centres[i][0], dy = y - centres[i][1];
				if (dx * dx + dy * dy < bestDistance) {
					bestDistance = dx * dx + dy * dy;
					best = i;
				}
			}
			// a point between keys, farther from every middle than the touch radius, is not on a key
			if (bestDistance > InputStats.touchRadiusSq * 2L)
				continue;
			char letter = (char) ('A' + best);
			if (word.length() == 0 || word.charAt(word.length() - 1) != letter) {
				word.append(letter);
				SuggestionEngine.keyOffsets.add(new KeyOffset(x - centres[best][0], y - centres[best][1]));
			}
		}
		for (int i = 1; i < word.length() - 1; i++) {
			int[] a = centres[word.charAt(i - 1) - 'A'], b = centres[word.charAt(i) - 'A'], c = centres[word.charAt(i + 1) - 'A'];
			double inX = b[0] - a[0], inY = b[1] - a[1], outX = c[0] - b[0], outY = c[1] - b[1];
			double cos = (inX * outX + inY * outY) / (Math.hypot(inX, inY) * Math.hypot(outX, outY));
			if (cos > TURN)
				SuggestionEngine.skippedIndexes.add(i);
		}
		return word.toString();
	}
}
