// Bukkit stand-in: eklentinin taban sınıfı.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	public void init(Server server, File dataFolder, Logger logger)
	{
		this.server = server;
		this.dataFolder = dataFolder;
		this.logger = logger;
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public Server getServer()
	{
		return server;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public Logger getLogger()
	{
		return logger;
	}

	private File configFile()
	{
		return new File(dataFolder, "config.yml");
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			config = new FileConfiguration();
			if (configFile().exists())
			{
				config.load(configFile());
			}
		}
		return config;
	}

	public void saveConfig()
	{
		getConfig().save(configFile());
	}

	// jar'daki config.yml'yi, klasörde yoksa kopyalar.
	public void saveDefaultConfig()
	{
		try
		{
			if (!configFile().exists())
			{
				// Bukkit creates the data folder before copying the default config; this copy
				// fails if that folder does not yet exist.
				Files.copy(getClass().getResourceAsStream("/config.yml"), configFile().toPath());
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
