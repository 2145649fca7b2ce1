// Bukkit stand-in: bir oyuncunun olayı; dinleyici iptal edebilir.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {

	private Player player;
	private boolean cancelled;

	// sunucu, olayı göndermeden önce oyuncusunu verir.
	public void init(Player player)
	{
		this.player = player;
	}

	public Player getPlayer()
	{
		return player;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
