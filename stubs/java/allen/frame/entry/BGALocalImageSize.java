/*
 * Stand-in for the author's allen.frame library (not served by any registry): the size bounds
 * that BGABanner decodes its local guide images to.
 */
package allen.frame.entry;

public class BGALocalImageSize {
	private final int maxWidth;
	private final int maxHeight;
	private final float minWidth;
	private final float minHeight;

	public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public float getMinWidth() {
		return minWidth;
	}

	public float getMinHeight() {
		return minHeight;
	}
}
