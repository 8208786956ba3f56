// A stand-in for the Bukkit server, not Bukkit.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private final Map<String, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) throws IOException {
		super(read(file.exists() ? Files.newInputStream(file.toPath()) : null));
		// Unlike Bukkit, the getters never fall back to these defaults; they reach the values only
		// through copyDefaults(true).
		this.defaults = read(defaults);
	}

	public Options options() {
		return new Options();
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer output = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(values, output);
		}
	}

	public class Options {
		/** When copy is true, each key that the configuration lacks is taken from its defaults. */
		public Options copyDefaults(boolean copy) {
			if (copy) {
				// Copies once, at this call, whereas Bukkit only sets a flag that is read later.
				copy(defaults, values);
			}
			return this;
		}
	}

	private static void copy(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = into.putIfAbsent(entry.getKey(), entry.getValue());
			if (value instanceof Map && entry.getValue() instanceof Map) {
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
			}
		}
	}

	private static Map<String, Object> read(InputStream input) throws IOException {
		if (input == null) {
			return new LinkedHashMap<>();
		}
		try (InputStream stream = input) {
			Map<String, Object> values = new Yaml().load(stream);
			return values == null ? new LinkedHashMap<>() : values;
		}
	}
}
