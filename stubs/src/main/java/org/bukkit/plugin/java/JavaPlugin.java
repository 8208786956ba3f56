// A stand-in for the Bukkit server, not Bukkit.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private File dataFolder;
	private FileConfiguration config;

	public final void setDataFolder(File dataFolder) {
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/** config.yml in the data folder, with the jar's config.yml as its defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			try {
				config = new FileConfiguration(configFile(), getClass().getResourceAsStream("/config.yml"));
			} catch (IOException e) {
				// Where Bukkit logs a read failure and goes on, this stub throws.
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			// Bukkit logs a failed save and carries on; this stub throws instead.
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() {
		if (configFile().exists()) {
			return;
		}
		try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
			dataFolder.mkdirs();
			Files.copy(defaults, configFile().toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private File configFile() {
		return new File(dataFolder, "config.yml");
	}
}
