/* Stand-in for the Bukkit API (not the real one): a plug-in. */
package org.bukkit.plugin;

public interface Plugin {
}
