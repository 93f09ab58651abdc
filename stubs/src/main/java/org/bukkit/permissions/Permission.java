// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.permissions;

public class Permission {
	private final String name;

	public Permission(String name) { this.name = name; }

	public String getName() { return name; }
}
