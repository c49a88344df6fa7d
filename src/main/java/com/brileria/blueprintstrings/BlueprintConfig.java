/*
 * Keeps the mod's settings in one static instance that load() replaces from the JSON file in
 * Fabric's config dir and get() hands out. Gson fills only the keys present in the file, so a
 * missing key keeps its field initializer: a file holding only maxImportVolume leaves
 * importPermissionLevel at 2. The public fields are mutable and shared, so a change made through
 * get() lasts until the next load().
 */
package com.brileria.blueprintstrings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;

/**
 * Read from config/blueprint_strings.json; a missing file is written with the defaults, and a file
 * that cannot be read leaves the defaults in place.
 */
public final class BlueprintConfig {
	private static final String FILE_NAME = BlueprintStringsMod.MOD_ID + ".json";
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Starts as the defaults, so get() never returns null even before load() has run.
	 */
	private static BlueprintConfig config = new BlueprintConfig();

	public int importPermissionLevel = 2;
	public long maxImportVolume = 1_000_000L;

	public static void load() {
		Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
		try {
			if (Files.notExists(path)) {
				config = new BlueprintConfig();
				Files.createDirectories(path.getParent());
				Files.writeString(path, GSON.toJson(config), StandardCharsets.UTF_8);
				return;
			}
			BlueprintConfig loaded = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), BlueprintConfig.class);
			// Gson returns null for an empty file, which would otherwise leave config null for
			// every later get().
			config = loaded == null ? new BlueprintConfig() : loaded;
		} catch (IOException | JsonParseException exception) {
			// A failed read also drops any previously loaded values, so a broken file means all
			// defaults, not the last good settings.
			config = new BlueprintConfig();
			BlueprintStringsMod.LOGGER.warn("Could not read {}, using the defaults: {}", path, exception.getMessage());
		}
	}

	public static BlueprintConfig get() {
		return config;
	}

	public boolean canImport(CommandSourceStack source) {
		// With the default level 2, a level 1 source is refused and level 4 passes.
		return source.hasPermission(importPermissionLevel);
	}
}
