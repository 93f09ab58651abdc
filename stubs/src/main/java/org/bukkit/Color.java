// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit;

public final class Color {
	private final int bgr;

	private Color(int bgr) { this.bgr = bgr & 0xFFFFFF; }

	public static Color fromBGR(int bgr) { return new Color(bgr); }
	public int asBGR() { return bgr; }

	/** The BGR value in decimal, so that it can be read back with fromBGR. */
	@Override
	public String toString() { return String.valueOf(bgr); }

	@Override
	public boolean equals(Object o) { return o instanceof Color && ((Color) o).bgr == bgr; }

	@Override
	public int hashCode() { return bgr; }
}
