// Bukkit stand-in: olayları dinleyen sınıf.
package org.bukkit.event;

public interface Listener {
}
