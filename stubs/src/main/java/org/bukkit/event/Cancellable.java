// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();
	void setCancelled(boolean cancel);
}
