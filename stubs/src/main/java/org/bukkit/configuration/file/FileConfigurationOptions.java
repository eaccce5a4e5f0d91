/* Stand-in for the Bukkit API (not the real one): a configuration's options. */
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	/** Accepted: getConfig already reads the bundled config.yml when the data folder has none. */
	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
