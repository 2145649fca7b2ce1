/*
 * Tracks players who hold the adminkoruma.giris permission until they prove their password. On
 * join, a player with a stored password enters notLogged, with a counter of wrong attempts and an
 * optional kick timer. A player without a stored password enters choosingPassword instead, with
 * state 0 while waiting for the first entry and 1 while waiting for the confirmation;
 * tempPasswords holds that first entry. Chat from either group is used as password input, and
 * commands, movement and interactions are cancelled while a player is in either map. Quit and kick
 * remove the entries, and the maps are concurrent because chat events arrive off the main thread.
 */
package com.calteren.adminkoruma;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinListener implements Listener {

	private AdminLoginMain plugin;
	private FileConfiguration config;
	/**
	 * Keyed by the Player object; the value counts wrong passwords since joining.
	 */
	private ConcurrentHashMap<Player, Integer> notLogged = new ConcurrentHashMap<>();
	private ConcurrentHashMap<Player, Integer> choosingPassword = new ConcurrentHashMap<>();
	private ConcurrentHashMap<Player, String> tempPasswords = new ConcurrentHashMap<>();
	private long loginTime;

	public JoinListener(AdminLoginMain pl){
		plugin = pl;
		config = pl.getConfigFile();
		// Seconds, read only once here, so later edits to the config do not change the timer for
		// this listener instance.
		loginTime = config.getLong("giris-zaman-suresi");
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		final Player p = e.getPlayer();
		// adminkoruma.giris yetkisini kontrol eder.
		if (p.hasPermission("adminkoruma.giris"))
		{
			// oyuncuyu giriş yapmamış olarak işaretler.
			notLogged.put(p, 0);

			// Eğer giriş zamanı aktifse
			if (config.getBoolean("giris-zaman"))
			{
				// saniye cinsinden delayedTask
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
				{
					// Runs on the main thread after loginTime * 20 ticks, at 20 ticks per second,
					// e.g. 30 s becomes 600 ticks. Players who logged in, or who were moved to
					// choosing a password, are no longer in notLogged, so the task returns without
					// kicking them.
					public void run()
					{
						if (!(notLogged.containsKey(p)))
						{
							return;
						}
						p.kickPlayer(plugin.getHeader() + ChatColor.RED
								+ "Sana giriş yapman için "
								+ ChatColor.GOLD + loginTime
								+ " saniye verilmişti !");
						notLogged.remove(p);
					}
				}
				, loginTime * 20);
			}

			// Eğer şifre oluşturmus
			if (config.contains(p.getUniqueId().toString()))
			{
				// The player stays in notLogged, so their next chat line is checked as the
				// password.
				p.sendMessage(plugin.getHeader() + ChatColor.GOLD + "Lütfen şifrenizi girin...");
			}
			else
			{
				// eğer şifre yapmamışsa şifre oluşturmasını dilemek.
				notLogged.remove(p);
				p.sendMessage(plugin.getHeader() + ChatColor.GOLD + "Lütfen şifre oluşturun...");
				choosingPassword.put(p, 0);
			}
		}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e)
	{
		// Eğer giriş yapmamışsa chat
		if (notLogged.containsKey(e.getPlayer()))
		{
			// Cancelling keeps the typed password out of public chat.
			e.setCancelled(true);
			// eğer şifre aynı ise
			if (e.getMessage().equals(config.getString(e.getPlayer().getUniqueId().toString())))
			{
				notLogged.remove(e.getPlayer());
				e.getPlayer().sendMessage(plugin.getHeader() + ChatColor.GREEN
						+ "Başarılı şekilde giriş yapıldı !");
				plugin.getLogger().info(e.getPlayer().getName() + " başarıyla giriş yaptı.");
			}
			else
			{
				e.getPlayer().sendMessage(plugin.getHeader()
						+ ChatColor.RED + "Şifre hatalı !");
				// For example, with max-sifre-sayisi set to 3, the third wrong entry raises the
				// count to 3 and triggers the kick.
				notLogged.replace(e.getPlayer(), notLogged.get(e.getPlayer()) + 1);
				if (notLogged.get(e.getPlayer()) >= config.getInt("max-sifre-sayisi"))
				{
					// This handler runs asynchronously, so the kick is handed to the main thread
					// with zero delay rather than called here.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () ->
					{
						e.getPlayer().kickPlayer(plugin.getHeader()
						+ ChatColor.RED + "Giriş yapamadın !");
						notLogged.remove(e.getPlayer());
					}, 0);
					plugin.getLogger().info(e.getPlayer().getName() + " doğru şekilde giriş yapamadı.");
				}
			}
		}
		// eğer şifre belirliyorsa chat iptali
		else if (choosingPassword.containsKey(e.getPlayer()))
		{
			e.setCancelled(true);
			// eğer ilk defa yaziyorsa
			if (choosingPassword.get(e.getPlayer()) == 0)
			{
				// State 1 means the next message is compared against the stored first entry.
				choosingPassword.replace(e.getPlayer(), 1);
				tempPasswords.put(e.getPlayer(), e.getMessage());
				e.getPlayer().sendMessage(plugin.getHeader()
						+ ChatColor.GOLD
						+ "Şifrenizi doğrulamak için tekrardan "
						+ "şifrenizi yazın.");
			}
			else
			{
				// eğer ikinci kez şifre girildiyse
				if (e.getMessage().equals(tempPasswords.get(e.getPlayer())))
				{
					e.getPlayer().sendMessage(plugin.getHeader()
							+ ChatColor.GOLD + "Şifre ayarlandı !");
					// Saved under the UUID and written to disk at once; the player is then in
					// neither map for the rest of the session.
					plugin.getConfigFile().set(e.getPlayer().getUniqueId().toString(),
							tempPasswords.get(e.getPlayer()));
					plugin.saveConfig();
					tempPasswords.remove(e.getPlayer());
					choosingPassword.remove(e.getPlayer());
				}
				else
				{
					// eğer şifreler aynı değil ise
					e.getPlayer().sendMessage(plugin.getHeader()
							+ ChatColor.GOLD
							+ "Şifreler  uyuşmuyor lütfen tekrar deneyin !");
					// A mismatch resets to state 0, so the next message starts over as a new first
					// entry.
					choosingPassword.replace(e.getPlayer(), 0);
					tempPasswords.remove(e.getPlayer());
				}
			}
		}
	}

	// komut iptali
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e)
	{
		// This also blocks /adminkoruma, so a player cannot change their password until logged in.
		if ((notLogged.containsKey(e.getPlayer())) || choosingPassword.containsKey(e.getPlayer()))
		{
			e.setCancelled(true);
			e.getPlayer().sendMessage(plugin.getHeader()
					+ ChatColor.RED
					+ "Giriş yapana kadar komutları kullanamazsın.");
		}
	}

	// yer degistirme iptali
	@EventHandler
	public void onMove(PlayerMoveEvent e)
	{
		if ((notLogged.containsKey(e.getPlayer())) || choosingPassword.containsKey(e.getPlayer()))
		{
			e.setCancelled(true);
		}
	}

	// varlıklarla etkileşim iptali
	@EventHandler
	public void onEntityInteractEvent(PlayerInteractEntityEvent e)
	{
		if ((notLogged.containsKey(e.getPlayer())) || choosingPassword.containsKey(e.getPlayer()))
		{
			e.setCancelled(true);
		}
	}

	// etkileşim iptali
	@EventHandler
	public void onInteract(PlayerInteractEvent e)
	{
		if ((notLogged.containsKey(e.getPlayer())) || choosingPassword.containsKey(e.getPlayer()))
		{
			e.setCancelled(true);
		}
	}

	// çıkıs yapıldıgında
	@EventHandler
	public void onQuit(PlayerQuitEvent e)
	{
		// onJoin puts a player in only one of the two state maps, so choosingPassword needs
		// checking only when notLogged has no entry.
		if (notLogged.containsKey(e.getPlayer()))
		{
			notLogged.remove(e.getPlayer());
		}
		else
		{
			if (choosingPassword.containsKey(e.getPlayer()))
			{
				choosingPassword.remove(e.getPlayer());
			}
		}
		if (tempPasswords.containsKey(e.getPlayer()))
		{
			tempPasswords.remove(e.getPlayer());
		}
	}

	// atıldığında (sunucudan)
	@EventHandler
	public void onKick(PlayerKickEvent e)
	{
		// Same cleanup as onQuit; this also covers kicks from the login timer and from too many
		// wrong passwords.
		if (notLogged.containsKey(e.getPlayer()))
		{
			notLogged.remove(e.getPlayer());
		}
		else
		{
			if (choosingPassword.containsKey(e.getPlayer()))
			{
				choosingPassword.remove(e.getPlayer());
			}
		}
		if (tempPasswords.containsKey(e.getPlayer()))
		{
			tempPasswords.remove(e.getPlayer());
		}
	}
}
