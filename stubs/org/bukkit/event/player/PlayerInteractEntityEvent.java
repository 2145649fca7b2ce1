// Bukkit stand-in.
package org.bukkit.event.player;

/**
 * Names no clicked entity, unlike Bukkit's, which offers getRightClicked.
 */
public class PlayerInteractEntityEvent extends PlayerEvent {
}
