/*
 * Plugin entry point that prepares config.yml, adds default values for the login timer, and
 * registers JoinListener, which reads the same in-memory config through getConfigFile. The config
 * must be loaded before the listener is built, because its constructor reads the timer length
 * straight away. The /adminkoruma command lets a permitted player set their own password with
 * "degis <password>"; any other input shows the help text. The config is written back to disk on
 * disable and whenever addDefaults runs.
 */
package com.calteren.adminkoruma;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AdminLoginMain extends JavaPlugin {

	private FileConfiguration config;
	/**
	 * Chat prefix used for every message here, and by JoinListener through getHeader.
	 */
	private String header = ChatColor.GOLD + "[" + ChatColor.YELLOW + "KORUMA" + ChatColor.GOLD + "] ";

	@Override
	public void onEnable() {
		createConfig();
		// Must be assigned before addDefaults and before JoinListener is constructed, since both
		// read this field and would get null otherwise.
		config = getConfig();
		addDefaults();
		getServer().getPluginManager().registerEvents(new JoinListener(this), this);
	}

	@Override
	public void onDisable() {
		saveConfig();
	}

	public FileConfiguration getConfigFile() {
		return config;
	}

	public String getHeader() {
		return header;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Senders that are not players fall through to the final return true, so the console gets
		// no reply and Bukkit never prints its usage message.
		if (sender instanceof Player)
		{
			Player p = (Player) sender;
			if (command.getName().equalsIgnoreCase("adminkoruma"))
			{
				if (args.length > 0)
				{
					switch (args[0])
					{
					case "degis":
						// Only exactly two arguments are accepted, e.g. "/adminkoruma degis abc";
						// "degis" alone or "degis a b" shows the usage line.
						if (args.length == 2)
						{
							changePassword(p, args[1]);
							return true;
						}
						p.sendMessage(getHeader() + ChatColor.GOLD + "Doğru Kullanım: /adminkoruma degis <şifre>");
						return true;
					default:
						helpText(p);
						return true;
					}
				}
				helpText(p);
				return true;
			}
		}
		return true;
	}

	/**
	 *
	 * @param p : Kim degistirecek
	 * @param pass : Yeni şifre
	 */
	private void changePassword(Player p, String pass)
	{
		if (p.hasPermission("adminkoruma.sahip.sifredegis"))
		{
			p.sendMessage(header + ChatColor.GOLD + "Şifre değişti, yeni şifre: " + pass);
			// Stored as a top-level key named by the player's UUID, the same key JoinListener
			// reads at login. It lands only in memory until the next saveConfig call, such as
			// onDisable or a password being set in JoinListener.
			config.set(p.getUniqueId().toString(), pass);
		}
		else
		{
			p.sendMessage(getHeader() + ChatColor.RED + "Bu komutu kullanabilmek için adminkoruma.sahip.sifredegis yetkisine ihtiyacın var.");
		}
	}

	/**
	 *
	 * Komutları açıklayan alt metin.
	 * @param p : Kime
	 */
	private void helpText(Player p)
	{
		String[] helpMenu = { header + ChatColor.GOLD + "Admin Koruma - Komutlar\n", ChatColor.RED + "/adminkoruma degis <şifre>" + ChatColor.GOLD + " - Şifrenizi değiştirirsiniz." };
		p.sendMessage(helpMenu);
	}

	/**
	 * Varsayılan değerleri ekler.
	 */
	private void addDefaults()
	{
		// The contains checks keep values an admin has already edited, so only missing keys get
		// the defaults true and 30 (seconds).
		if (!config.contains("giris-zaman"))
		{
			config.set("giris-zaman", true);
		}
		if (!config.contains("giris-zaman-suresi"))
		{
			config.set("giris-zaman-suresi", 30);
		}
		saveConfig();
	}

	/**
	 * config yi oluşturur ve bulunduğu dizine ekler.
	 */
	private void createConfig()
	{
		try
		{
			if (!getDataFolder().exists())
			{
				getDataFolder().mkdirs();
			}

			File file = new File(getDataFolder(), "config.yml");
			// saveDefaultConfig copies the bundled config.yml only when no file is present. Any
			// exception is printed and swallowed, so enabling continues either way.
			if (!file.exists())
			{
				getLogger().info("Config.yml oluşturuluyor.");
				saveDefaultConfig();
			}
			else
			{
				getLogger().info("Config.yml bulundu, yükleniyor.");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
