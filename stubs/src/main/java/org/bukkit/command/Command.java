// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.command;

public abstract class Command {
	private final String name;

	protected Command(String name) { this.name = name; }

	public String getName() { return name; }
}
