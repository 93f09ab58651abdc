// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
	boolean hasAuthor();
	String getAuthor();
	void setAuthor(String author);
	boolean hasTitle();
	String getTitle();
	boolean setTitle(String title);
	boolean hasPages();
	List<String> getPages();
	void setPages(List<String> pages);
}
