package suggest;

/** Where a typed letter was touched, from the middle of its key: right and down are positive. */
public class KeyOffset {
	private final int dx, dy;

	public KeyOffset(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public int dx() {
		return dx;
	}

	public int dy() {
		return dy;
	}
}
