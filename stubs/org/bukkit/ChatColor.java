// Bukkit stand-in: Minecraft'ın sohbet renk kodları.
package org.bukkit;

public final class ChatColor {

	public static final String GOLD = "\u00a76", YELLOW = "\u00a7e", RED = "\u00a7c", GREEN = "\u00a7a";
}
