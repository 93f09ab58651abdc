// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit;

public final class Color {
	private final int bgr;

	private Color(int bgr) { this.bgr = bgr & 0xFFFFFF; }

	public static Color fromBGR(int bgr) { return new Color(bgr); }
	public int asBGR() { return bgr; }

	/** As the host's API writes it: red, green and blue in hex, each without a leading zero. */
	@Override
	public String toString() {
		return "Color:[rgb0x" + Integer.toHexString(bgr & 0xFF).toUpperCase() + Integer.toHexString(bgr >> 8 & 0xFF).toUpperCase()
				+ Integer.toHexString(bgr >> 16).toUpperCase() + "]";
	}

	@Override
	public boolean equals(Object o) { return o instanceof Color && ((Color) o).bgr == bgr; }

	@Override
	public int hashCode() { return bgr; }
}
