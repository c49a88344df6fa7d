package com.brileria.blueprintstrings;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

/**
 * Starts the stand-in game once per JVM, from a config dir with no config file, and plays verb
 * lines as the player does.
 */
final class Game {
	static final Path CONFIG = Path.of("config", "blueprint_strings.json");

	private Game() {
	}

	/**
	 * The config is deleted only before the first start, so starting writes fresh defaults. Later
	 * calls only return Main.join().
	 */
	static ServerPlayer join() throws Exception {
		if (Main.server() == null) {
			Files.deleteIfExists(CONFIG);
			Main.start();
		}
		return Main.join();
	}

	static String play(String... lines) {
		// The output of every line, concatenated in order.
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			out.append(Main.run(line));
		}
		return out.toString();
	}

	static String clipboard() {
		return Minecraft.getInstance().keyboardHandler.getClipboard();
	}

	/**
	 * A row of blocks along x, one high and one deep.
	 */
	static BlueprintData row(String... states) {
		// Size is states.length x 1 x 1, with block x equal to the index in states.
		BlueprintData data = new BlueprintData();
		data.size = new BlueprintData.Size(states.length, 1, 1);
		for (int x = 0; x < states.length; x++) {
			data.blocks.add(new BlueprintData.BlockEntry(x, 0, 0, states[x], null));
		}
		return data;
	}

	/**
	 * A stone, an east-facing stair and a chest of 3 dirt at x 64 0 with a pig beside them, selected
	 * as a 2 x 2 x 2 box by two wand clicks.
	 */
	static String buildAndSelect(int x) {
		// Wand uses on (x,64,0) and then (x+1,65,1) select a 2 x 2 x 2 box. The second use exports
		// it to the clipboard.
		return play("set " + x + " 64 0 minecraft:stone", "set " + (x + 1) + " 64 0 minecraft:oak_stairs[facing=east]",
				"set " + x + " 65 0 minecraft:chest[facing=north]", "put " + x + " 65 0 minecraft:dirt 3",
				"summon minecraft:pig " + (x + 1.5) + " 65 0.5 90", "tp " + (x + 0.5) + " 64 -2.5",
				"look " + x + " 64 0 up", "use", "look " + (x + 1) + " 65 1 up", "use");
	}

	/**
	 * Loads the blueprint with the command, puts a stone under origin and aims at its top face.
	 */
	static String loadAndAim(String blueprint, int x, int z) {
		// The stone at y 63 gives a top face to aim at, so the blueprint's min corner lands at y
		// 64.
		return play("/blueprint load " + blueprint, "set " + x + " 63 " + z + " minecraft:stone",
				"tp " + (x + 0.5) + " 64 " + (z - 2.5), "look " + x + " 63 " + z + " up");
	}
}
