// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration, amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		// Bukkit rejects a null type here, but this stub accepts it.
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() { return type; }
	public int getDuration() { return duration; }
	public int getAmplifier() { return amplifier; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PotionEffect)) return false;
		PotionEffect p = (PotionEffect) o;
		return type == p.type && duration == p.duration && amplifier == p.amplifier;
	}

	@Override
	public int hashCode() { return type.getId() * 31 * 31 + duration * 31 + amplifier; }
}
