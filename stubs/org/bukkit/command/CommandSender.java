// Bukkit stand-in: komutu gönderen.
package org.bukkit.command;

public interface CommandSender {
}
