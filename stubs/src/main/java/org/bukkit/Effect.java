/* Stand-in for the Bukkit API (not the real one): effects a world plays. */
package org.bukkit;

public enum Effect {
	STEP_SOUND
}
