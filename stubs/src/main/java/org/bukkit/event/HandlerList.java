// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event;

/** The stand-in's PluginManager keeps the listeners itself, by the type that each handler takes. */
public class HandlerList {
}
