// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);
	void callEvent(Event event);
	Plugin getPlugin(String name);
	void disablePlugin(Plugin plugin);
}
