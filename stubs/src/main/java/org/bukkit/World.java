/* Stand-in for the Bukkit API (not the real one): a world that plays effects. */
package org.bukkit;

public interface World {
	<T> void playEffect(Location location, Effect effect, T data);
}
