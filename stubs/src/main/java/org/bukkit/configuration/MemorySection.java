// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keys are plain names, one level a section. A getter without a default falls back to the
 * configuration's defaults; one with a default falls back to that default alone.
 */
public class MemorySection implements ConfigurationSection {
	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	protected Object getDefault(String path) { return null; }

	public Object get(String path, Object def) {
		Object v = map.get(path);
		return v == null ? def : v;
	}

	public Object get(String path) { return get(path, getDefault(path)); }
	public String getString(String path) { return getString(path, (String) getDefault(path)); }

	public String getString(String path, String def) {
		Object v = get(path, def);
		return v == null ? null : v.toString();
	}

	public int getInt(String path) {
		Object d = getDefault(path);
		return getInt(path, d instanceof Number ? ((Number) d).intValue() : 0);
	}

	public int getInt(String path, int def) {
		Object v = get(path, null);
		return v instanceof Number ? ((Number) v).intValue() : def;
	}

	public boolean getBoolean(String path) { return getBoolean(path, Boolean.TRUE.equals(getDefault(path))); }

	public boolean getBoolean(String path, boolean def) {
		Object v = get(path, null);
		return v instanceof Boolean ? (Boolean) v : def;
	}

	public List<String> getStringList(String path) {
		List<String> l = new ArrayList<String>();
		Object v = get(path);
		if (v instanceof List) for (Object o : (List<?>) v) if (o != null) l.add(o.toString());
		return l;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object v = get(path, null);
		return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
	}

	public ConfigurationSection createSection(String path) {
		MemorySection s = new MemorySection();
		map.put(path, s);
		return s;
	}

	public ConfigurationSection createSection(String path, Map<?, ?> values) {
		MemorySection s = (MemorySection) createSection(path);
		s.fill(values);
		return s;
	}

	/** Sets every entry, nested maps as sections. */
	protected void fill(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			if (e.getValue() instanceof Map) createSection(String.valueOf(e.getKey()), (Map<?, ?>) e.getValue());
			else set(String.valueOf(e.getKey()), e.getValue());
		}
	}

	public void set(String path, Object value) {
		if (value == null) map.remove(path);
		else map.put(path, value);
	}

	/** The values as plain maps and lists, sections included, for writing out. */
	public Map<String, Object> toMap() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : map.entrySet())
			m.put(e.getKey(), e.getValue() instanceof MemorySection ? ((MemorySection) e.getValue()).toMap() : e.getValue());
		return m;
	}
}
