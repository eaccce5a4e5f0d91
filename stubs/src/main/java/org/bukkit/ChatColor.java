/* Stand-in for the Bukkit API (not the real one): colour codes, each the section sign and a code character. */
package org.bukkit;

public enum ChatColor {
	BLACK('0'), BLUE('9'), GRAY('7'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String stripColor(String input) {
		return input.replaceAll("(?i)\u00A7[0-9A-FK-OR]", "");
	}
}
