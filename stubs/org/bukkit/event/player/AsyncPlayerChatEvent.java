// Bukkit stand-in: oyuncunun yazdığı sohbet satırı.
package org.bukkit.event.player;

public class AsyncPlayerChatEvent extends PlayerEvent {

	private final String message;

	public AsyncPlayerChatEvent(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
