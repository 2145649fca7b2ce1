// Bukkit stand-in: sunucu. plugin.yml'deki eklentiyi yükler, oyuncuları standart girdiden yazılan satırlarla oynatır.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public final PrintStream out;
	// olaylar, satırlar ve görevler hep bu iş parçacığında çalışır.
	private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Map<String, Player> online = new HashMap<>();
	private final Map<String, Object> description;
	private final JavaPlugin plugin;

	public Server(File pluginsFolder, PrintStream out) throws Exception
	{
		this.out = out;
		description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, name), new Logger(name, null)
		{
			@Override
			public void log(LogRecord record)
			{
				out.println("[" + name + "] " + record.getMessage());
			}
		});
		onMainThread(plugin::onEnable);
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File("plugins"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Scanner in = new Scanner(System.in, "UTF-8");
		for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");)
		{
			server.type(line);
		}
		server.stop();
	}

	/**
	 * Returns the server itself, whereas Bukkit returns a separate PluginManager; getScheduler
	 * likewise stands in for BukkitScheduler.
	 */
	public Server getPluginManager()
	{
		return this;
	}

	public Server getScheduler()
	{
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for (Method method : listener.getClass().getMethods())
		{
			if (method.isAnnotationPresent(EventHandler.class))
			{
				handlers.put(method, listener);
			}
		}
	}

	// bir tick 50 ms.
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long ticks)
	{
		mainThread.schedule(task, ticks * 50, TimeUnit.MILLISECONDS);
	}

	public void kick(Player player, String reason)
	{
		// Cancelling this kick event changes nothing here, while in Bukkit a cancelled
		// PlayerKickEvent keeps the player online.
		fire(new PlayerKickEvent(), player);
		out.println(player.getName() + " atıldı: " + reason);
		online.remove(player.getName(), player);
	}

	public void stop() throws Exception
	{
		onMainThread(plugin::onDisable);
		mainThread.shutdownNow();
	}

	public void type(String line) throws Exception
	{
		onMainThread(() -> handle(line));
	}

	private void onMainThread(Runnable task) throws Exception
	{
		mainThread.submit(task).get();
	}

	private void handle(String line)
	{
		String[] words = (line + "  ").split(" ", 3);
		String rest = words[2].trim();
		Player player = online.get(words[1]);
		PlayerEvent event;
		if (words[0].equals("join") && !words[1].isEmpty())
		{
			player = new Player(this, words[1], Arrays.asList(rest.split(" ")));
			online.put(words[1], player);
			fire(new PlayerJoinEvent(), player);
			return;
		}
		switch (player == null ? "" : words[0])
		{
		case "chat":
			chat(player, rest);
			return;
		case "quit":
			fire(new PlayerQuitEvent(), player);
			online.remove(words[1]);
			return;
		case "move":
			event = new PlayerMoveEvent();
			break;
		case "interact":
			event = new PlayerInteractEvent();
			break;
		case "entity":
			event = new PlayerInteractEntityEvent();
			break;
		default:
			out.println("Anlaşılmadı: " + line);
			return;
		}
		out.println(line + (fire(event, player).isCancelled() ? ": iptal edildi" : ": yapıldı"));
	}

	// "/" ile başlayan metin komuttur; komut plugin.yml'de varsa eklentiye gider.
	private void chat(Player player, String text)
	{
		// Plain chat fires AsyncPlayerChatEvent on the main thread here, while Bukkit usually
		// fires it off the main thread for player chat.
		if (text.startsWith("/"))
		{
			String[] words = text.substring(1).split(" ");
			if (fire(new PlayerCommandPreprocessEvent(), player).isCancelled())
			{
				return;
			}
			if (((Map<?, ?>) description.get("commands")).containsKey(words[0]))
			{
				plugin.onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
			else
			{
				out.println("Bilinmeyen komut: " + words[0]);
			}
		}
		else if (!fire(new AsyncPlayerChatEvent(text), player).isCancelled())
		{
			out.println("<" + player.getName() + "> " + text);
		}
	}

	private <E extends PlayerEvent> E fire(E event, Player player)
	{
		event.init(player);
		handlers.forEach((method, listener) ->
		{
			try
			{
				if (method.getParameterTypes()[0].isInstance(event))
				{
					method.invoke(listener, event);
				}
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		});
		return event;
	}
}
