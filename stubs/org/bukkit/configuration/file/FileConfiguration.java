// Bukkit stand-in: bir YAML dosyasının üst düzey anahtarları.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<>();

	public void load(File file)
	{
		try
		{
			Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
			if (loaded != null)
			{
				values.putAll(loaded);
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file)
	{
		try
		{
			// Bukkit's save creates missing parent folders first; here the write fails if the
			// folder is absent.
			Files.writeString(file.toPath(), new Yaml().dumpAsMap(values));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public boolean contains(String key)
	{
		return values.containsKey(key);
	}

	public void set(String key, Object value)
	{
		values.put(key, value);
	}

	public String getString(String key)
	{
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String key)
	{
		return Boolean.TRUE.equals(values.get(key));
	}

	public int getInt(String key)
	{
		return (int) getLong(key);
	}

	public long getLong(String key)
	{
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}
}
