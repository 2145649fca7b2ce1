// Bukkit stand-in: sunucudaki bir oyuncu; mesajları sunucunun çıktısına yazılır.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final Server server;
	private final String name;
	private final List<String> permissions;

	public Player(Server server, String name, List<String> permissions)
	{
		this.server = server;
		this.name = name;
		this.permissions = permissions;
	}

	public String getName()
	{
		return name;
	}

	public UUID getUniqueId()
	{
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean hasPermission(String permission)
	{
		// Only the names given at join count here, whereas Bukkit also applies permission defaults
		// such as those for operators.
		return permissions.contains(permission);
	}

	public void sendMessage(String... messages)
	{
		for (String message : messages)
		{
			server.out.println("[" + name + "] " + message);
		}
	}

	public void kickPlayer(String reason)
	{
		server.kick(this, reason);
	}
}
