/* Stand-in for the Bukkit API (not the real one): a YAML configuration read by dotted paths. */
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> root;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfiguration(InputStream in) {
		Map<String, Object> map = new Yaml().load(in);
		root = map == null ? new LinkedHashMap<String, Object>() : map;
	}

	public FileConfigurationOptions options() {
		return options;
	}

	/** Only the top-level keys: the plug-in asks for no deeper ones. */
	public Set<String> getKeys(boolean deep) {
		return root.keySet();
	}

	/**
	 * A missing path gives null here, with no fallback to default values, which Bukkit's
	 * configurations can hold.
	 */
	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
