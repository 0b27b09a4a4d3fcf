package suggest;

/**
 * Reads a swipe over the letter keys: the letters whose keys the path passes, each once, with where it touched them
 * (SuggestionEngine.keyOffsets). The letters on whose key the path turns a corner are listed in
 * SuggestionEngine.skippedIndexes: a word that holds them there scores higher than one that only shares the
 * letters the path crossed on its way.
 */
public class WordScorer {
	public String recognize(Double[][] points) {
		int[][] centres = InputStats.centres();
		StringBuilder word = new StringBuilder();
		// the point at which the path entered each letter's key, and the last point on it
		java.util.List<int[]> visits = new java.util.ArrayList<>();
		for (int p = 0; p < points.length; p++) {
			int x = points[p][0].intValue(), y = points[p][1].intValue();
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
				visits.add(new int[] {p, p});
			} else
				visits.get(visits.size() - 1)[1] = p;
		}
		// the path's corners: the points that a line through its ends leaves farther than half a key
		boolean[] corner = new boolean[points.length];
		markCorners(points, 0, points.length - 1, InputStats.keyWidth / 2.0, corner);
		for (int i = 1; i < word.length() - 1; i++) {
			boolean turns = false;
			for (int p = visits.get(i)[0]; p <= visits.get(i)[1]; p++)
				turns |= corner[p];
			if (turns)
				SuggestionEngine.skippedIndexes.add(i);
		}
		return word.toString();
	}

	private static void markCorners(Double[][] points, int from, int to, double tolerance, boolean[] corner) {
		if (to <= from + 1)
			return;
		double ax = points[from][0], ay = points[from][1], bx = points[to][0], by = points[to][1];
		double length = Math.max(Math.hypot(bx - ax, by - ay), 1);
		int farthest = -1;
		double most = tolerance;
		for (int p = from + 1; p < to; p++) {
			double distance = Math.abs((bx - ax) * (ay - points[p][1]) - (ax - points[p][0]) * (by - ay)) / length;
			if (distance > most) {
				most = distance;
				farthest = p;
			}
		}
		if (farthest < 0)
			return;
		corner[farthest] = true;
		markCorners(points, from, farthest, tolerance, corner);
		markCorners(points, farthest, to, tolerance, corner);
	}
}
