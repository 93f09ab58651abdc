// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FireworkEffect {
	public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

	private final boolean flicker, trail;
	private final List<Color> colors, fadeColors;
	private final Type type;

	private FireworkEffect(Builder b) {
		flicker = b.flicker;
		trail = b.trail;
		colors = new ArrayList<Color>(b.colors);
		fadeColors = new ArrayList<Color>(b.fadeColors);
		type = b.type;
	}

	public static Builder builder() { return new Builder(); }
	public boolean hasFlicker() { return flicker; }
	public boolean hasTrail() { return trail; }
	public List<Color> getColors() { return new ArrayList<Color>(colors); }
	public List<Color> getFadeColors() { return new ArrayList<Color>(fadeColors); }
	public Type getType() { return type; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FireworkEffect)) return false;
		FireworkEffect e = (FireworkEffect) o;
		return flicker == e.flicker && trail == e.trail && colors.equals(e.colors) && fadeColors.equals(e.fadeColors) && type == e.type;
	}

	@Override
	public int hashCode() { return Arrays.asList(flicker, trail, colors, fadeColors, type).hashCode(); }

	public static final class Builder {
		private boolean flicker, trail;
		private final List<Color> colors = new ArrayList<Color>(), fadeColors = new ArrayList<Color>();
		private Type type = Type.BALL;

		public Builder flicker(boolean flicker) { this.flicker = flicker; return this; }
		public Builder trail(boolean trail) { this.trail = trail; return this; }
		public Builder with(Type type) { this.type = type; return this; }
		/**
		 * A non-Color element throws ClassCastException here and a null element is added, unlike
		 * Bukkit, which throws IllegalArgumentException for both.
		 */
		public Builder withColor(Iterable<?> colors) { for (Object c : colors) this.colors.add((Color) c); return this; }
		public Builder withFade(Iterable<?> colors) { for (Object c : colors) fadeColors.add((Color) c); return this; }

		public FireworkEffect build() {
			if (colors.isEmpty()) throw new IllegalStateException("Firework effect must have at least one color");
			return new FireworkEffect(this);
		}
	}
}
