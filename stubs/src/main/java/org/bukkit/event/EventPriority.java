// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event;

/** Handlers are called from LOWEST to MONITOR. */
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
