/*
 * End-to-end tests that drive the running game with text lines through Game.play and check the
 * chat, screen, HUD, outline, block and entity lines it prints. All tests share one server and
 * world for the JVM, so each build uses its own x range, from 200 up to 600, to keep blocks apart,
 * and shared config changes are undone in finally blocks. smallBuild, the 2 x 2 x 2 export of the
 * build at x -100, is made once and reused as the blueprint most tests load.
 */
package com.brileria.blueprintstrings;

import static com.brileria.blueprintstrings.Game.buildAndSelect;
import static com.brileria.blueprintstrings.Game.clipboard;
import static com.brileria.blueprintstrings.Game.loadAndAim;
import static com.brileria.blueprintstrings.Game.play;
import static com.brileria.blueprintstrings.Game.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameTest {
	private ServerPlayer player;
	/**
	 * Static because JUnit creates a new instance for each test; as an instance field the export
	 * would rerun before every test.
	 */
	private static String smallBuild;

	@BeforeEach
	void joinFreshPlayer() throws Exception {
		player = Game.join();
		if (smallBuild == null) {
			// Building, selecting and exporting puts the blueprint string on the client clipboard,
			// which is read back at once; the player is then taken from Game.join again.
			buildAndSelect(-100);
			smallBuild = clipboard();
			player = Game.join();
		}
	}

	@Test
	void startRunsTheEntrypointsAndWritesTheConfig() throws Exception {
		assertEquals(BlueprintStringsMod.BLUEPRINT_WAND, BuiltInRegistries.ITEM.getValue(BlueprintStringsMod.id("blueprint_wand")));
		// Three serverbound and four clientbound payload types must have receivers; without one,
		// its packets would go unhandled.
		assertTrue(ServerPlayNetworking.getGlobalReceivers().containsAll(List.of(BlueprintImportPayload.TYPE, BlueprintUndoPayload.TYPE, BlueprintRotatePayload.TYPE)));
		assertTrue(ClientPlayNetworking.getGlobalReceivers().containsAll(List.of(BlueprintClipboardPayload.TYPE,
				BlueprintImportRequestPayload.TYPE, BlueprintPreviewBoundsPayload.TYPE, BlueprintPlacementStatePayload.TYPE)));
		// Exactly two end-of-tick listeners are expected, so adding another server tick hook
		// changes this count.
		assertEquals(2, ServerTickEvents.END_SERVER_TICK.listeners().size());
		assertTrue(play("/blueprint chest").contains("[chat] Blueprint mode set to chest."));

		// Game.join deleted the file before the first start, so this is the file load() wrote with
		// the defaults.
		JsonObject written = JsonParser.parseString(Files.readString(Game.CONFIG)).getAsJsonObject();
		assertEquals(2, written.get("importPermissionLevel").getAsInt());
		assertEquals(1_000_000L, written.get("maxImportVolume").getAsLong());
		try {
			// A file with only maxImportVolume keeps the other default, and its limit of 5 refuses
			// the 8-block blueprint in the chest mode set just above.
			Files.writeString(Game.CONFIG, "{\"maxImportVolume\": 5}");
			BlueprintConfig.load();
			assertEquals(2, BlueprintConfig.get().importPermissionLevel);
			assertTrue(play("/blueprint load " + smallBuild).contains("Blueprint chest failed: blueprint has 8 blocks; limit is 5."));
			// Unparseable JSON falls back to every default rather than keeping the 5 loaded
			// before.
			Files.writeString(Game.CONFIG, "{ not json");
			BlueprintConfig.load();
			assertEquals(1_000_000L, BlueprintConfig.get().maxImportVolume);
		} finally {
			// Deleting the file and loading again rewrites the defaults, so later tests are not
			// bound by the limit of 5.
			Files.delete(Game.CONFIG);
			BlueprintConfig.load();
		}
	}

	@Test
	void theWandIsInTheToolsTab() {
		List<Item> tab = new ArrayList<>();
		// Runs every listener of the tools tab and collects what they add; the wand must be the
		// only item.
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).listeners().forEach(listener -> listener.modifyOutput(tab::add));
		assertEquals(List.of(BlueprintStringsMod.BLUEPRINT_WAND), tab);
	}

	@Test
	void wandClicksSetCornerAThenBThenStartANewPair() {
		// The first use sets A, the second sets B, which reports the size and exports at once;
		// corners 0 63 101 and 1 63 103 give 2 x 1 x 3 = 6 blocks.
		String out = play("tp 0.5 64 100.5", "look 0 63 101 up", "use", "look 1 63 103 up", "use");
		assertTrue(out.contains("[chat] Blueprint position A set: 0 63 101\n[chat] Blueprint position B set: 1 63 103\n"
				+ "[chat] Blueprint selection size: 2 x 1 x 3 (6 blocks)\n[chat] Blueprint exported 6 blocks and 0 mobs (2 x 1 x 3)"));
		// A third use starts a new pair, taking the block still aimed at as the new A.
		assertEquals("[chat] Blueprint position A set: 1 63 103\n", play("use"));
	}

	@Test
	void cornerBExportsTheSelectionToTheClipboardOrToChat() {
		assertTrue(buildAndSelect(200).contains("[chat] Blueprint exported 8 blocks and 1 mobs (2 x 2 x 2) to the clipboard."));
		BlueprintData data = BlueprintSerializer.fromBlueprintString(clipboard());
		// Of the 8 cells only stone, stair and chest are filled, so the other 5 are stored as air.
		assertEquals(5, data.blocks.stream().filter(entry -> entry.state.equals("minecraft:air")).count());
		assertTrue(data.blocks.stream().anyMatch(entry -> entry.x == 1 && entry.y == 0 && entry.state.equals("minecraft:oak_stairs[facing=east]")));
		// The chest's 3 dirt travel in its block entity NBT.
		assertTrue(data.blocks.stream().anyMatch(entry -> entry.y == 1 && entry.blockEntityNbt != null && entry.blockEntityNbt.contains("id:\"minecraft:dirt\",count:3")));
		// The pig summoned at x 201.5 sits 1.5 from the min corner at 200.
		assertEquals(1.5D, data.entities.get(0).x);
		assertTrue(data.entities.get(0).entityNbt.startsWith("{id:\"minecraft:pig\""));

		// With no client attached the clipboard payload cannot be delivered, so the export falls
		// back to chat.
		player.client = null;
		String chat = play("look 200 64 0 up", "use", "look 201 65 1 up", "use");
		// The string is the chat line that starts with the prefix 0; substring(7) cuts off "[chat]
		// ".
		String inChat = chat.lines().filter(line -> line.startsWith("[chat] 0")).findFirst().orElseThrow().substring(7);
		assertEquals(8, BlueprintSerializer.fromBlueprintString(inChat).blocks.size());
		assertTrue(chat.contains("8 blocks and 1 mobs (2 x 2 x 2); copy the string above."));

		// This use sets A alone; after moving to the nether the next use sets B there, so the
		// corners span two dimensions and the export is refused.
		play("use");
		player.setLevel(Main.server().getLevel(Level.NETHER));
		assertTrue(play("use").endsWith("[chat] Blueprint export failed: set both corners in this dimension first.\n"));
	}

	@Test
	void importWindowOpensSendsAndCloses() {
		// The rotation is checked when the window is requested, so 45 fails before any screen
		// opens.
		assertTrue(play("/blueprint import 45").contains("Blueprint import failed: Rotation must be 0, 90, 180, or 270."));
		String frame = play("/blueprint import 90", "frame");
		// Import stays inactive until the text box holds something.
		assertTrue(frame.contains("[screen] Rotation: 90\n[screen] [Paste blueprint string here]\n[screen] [Import] (inactive)"));
		assertTrue(play("type x", "frame").contains("[screen] [Import]\n"));
		// Cancel closes the window, sends nothing and prints nothing.
		assertTrue(play("click Cancel").isEmpty());
		assertNull(Minecraft.getInstance().screen);

		Minecraft.getInstance().keyboardHandler.setClipboard(smallBuild);
		assertTrue(play("/blueprint import", "click Paste Clipboard", "frame").contains("[screen] [" + smallBuild + "]\n[screen] [Import]\n"));
		// A successful import closes the window and arms the blueprint in the current mode,
		// instant here.
		assertTrue(play("click Import").contains("[chat] Blueprint loaded in instant mode"));
		assertNull(Minecraft.getInstance().screen);

		// Level 1 is below the default importPermissionLevel of 2; the level goes back to 4 for
		// the next check.
		player.permissionLevel = 1;
		assertTrue(play("/blueprint import").contains("Blueprint import failed: permission level 2 is required."));
		player.permissionLevel = 4;
		player.client = null;
		// Without a client to show the window, the request fails at once instead of waiting.
		assertTrue(play("/blueprint import").contains("Blueprint import failed: client import window is unavailable."));
		assertNull(Minecraft.getInstance().screen);
	}

	@Test
	void importPayloadArmsOnceAndReportsBadBlueprints() {
		// The HUD hint appears once a blueprint is armed.
		assertTrue(play("/blueprint import", "type " + smallBuild, "click Import", "frame").contains("[hud] ctrl+r to rotate"));
		// A second payload without a new request is refused: each opened window takes one import.
		ClientPlayNetworking.send(new BlueprintImportPayload(smallBuild));
		assertEquals("Blueprint import failed: no active import window. Run /blueprint import again.", player.chat.get(player.chat.size() - 1));

		assertTrue(play("/blueprint import", "type garbage", "click Import").contains("Blueprint instant failed: Blueprint string must start with version prefix 0."));
		// The limit applies to the blueprint's volume, 8 blocks against 7; it is restored in
		// finally because the config instance is shared by all tests.
		BlueprintConfig.get().maxImportVolume = 7;
		try {
			assertTrue(play("/blueprint import", "type " + smallBuild, "click Import").contains("Blueprint instant failed: blueprint has 8 blocks; limit is 7."));
		} finally {
			BlueprintConfig.get().maxImportVolume = 1_000_000L;
		}
	}

	@Test
	void loadCommandArmsAtOnceAndReportsBadStrings() {
		assertTrue(play("/blueprint load " + smallBuild).contains("[chat] Blueprint loaded in instant mode"));
		// A short string with the right prefix still fails to decode; only the start of the
		// message is checked.
		assertTrue(play("/blueprint load 0AAAA").contains("[chat] Blueprint instant failed: "));
	}

	@Test
	void modeCommandsChooseInstantOrChest() {
		// The mode set by /blueprint chest or /blueprint instant stays in force for later loads.
		assertTrue(play("/blueprint chest", "/blueprint load " + smallBuild).contains("Blueprint loaded in chest mode"));
		assertTrue(play("/blueprint instant", "/blueprint load " + smallBuild).contains("Blueprint loaded in instant mode"));
	}

	@Test
	void previewOutlinesTheRotatedBlueprintAboveTheAimedTopFace() {
		String blueprint = BlueprintSerializer.toBlueprintString(row("minecraft:stone", "minecraft:dirt", "minecraft:stone"));
		// The rotation is read from the end of the load text; the 3 x 1 x 1 row turned 90 degrees
		// becomes 1 x 1 x 3, set on top of the stone at 300 63 0, hence 300 64 0 to 301 65 3.
		loadAndAim(blueprint + " 90", 300, 0);
		assertTrue(play("tick 5", "frame").contains("[outline] 300.0 64.0 0.0 to 301.0 65.0 3.0"));
	}

	@Test
	void ctrlRRotatesOnlyWhileABlueprintIsArmed() {
		// With nothing armed ctrl+r does nothing, and once armed a plain r still does nothing.
		assertTrue(play("key ctrl+r").isEmpty());
		play("/blueprint load " + smallBuild);
		assertTrue(play("key r").isEmpty());
		assertEquals("[chat] Blueprint rotation: 90.\n", play("key ctrl+r"));
	}

	@Test
	void instantPlacementBuildsTheRotatedBlueprintOneBlockUp() {
		// The player stands inside the footprint at 400.5 64 0.5; a later check shows it was moved
		// out of the placed box.
		String out = loadAndAim(smallBuild + " 90", 400, 0) + play("tp 400.5 64 0.5", "use");
		assertTrue(out.contains("[chat] Blueprint instant success: placed 8 blocks and 1 mobs at 400 64 0 with rotation 90."));
		// At 90 degrees the stone at offset 0 0 0 lands at 401 64 0, the east stair at 1 0 0 lands
		// at 401 64 1 facing south, and the north chest at 0 1 0 becomes an east chest at 401 65 0
		// that keeps its 3 dirt.
		assertTrue(play("block 401 64 0", "block 401 64 1", "block 401 65 0").contains("[block] 401 64 0 minecraft:stone\n"
				+ "[block] 401 64 1 minecraft:oak_stairs[facing=south]\n[block] 401 65 0 minecraft:chest[facing=east] {Items:[{Slot:0b,id:\"minecraft:dirt\",count:3}]"));
		// The pig's offset 1.5 1 0.5 turns to 1.5 1 1.5, and its yaw of 90 becomes 180.
		assertTrue(play("entities").contains("[entity] minecraft:pig 401.5 65.0 1.5 yaw 180.0"));
		assertFalse(player.getBoundingBox().intersects(new AABB(400, 64, 0, 402, 66, 2)));

		String unknown = BlueprintSerializer.toBlueprintString(row("minecraft:stone", "minecraft:no_such_block"));
		// An unknown block state is skipped and counted instead of failing the whole placement.
		assertTrue((loadAndAim(unknown, 410, 0) + play("use")).contains("placed 1 blocks and 0 mobs at 410 64 0 with rotation 0. Skipped 1 unsupported blocks."));
		loadAndAim(unknown, 420, 0);
		// Aiming at the north face instead of the top is refused with a hint.
		assertTrue(play("look 420 63 0 north", "use").contains("[chat] Blueprint import: click the top surface of a block to place the loaded blueprint."));
	}

	@Test
	void chestPlacementConsumesMaterialsThenCompletes() {
		play("/blueprint chest");
		// Chest mode puts a material chest at the origin and asks for the 3 items the non-air
		// blocks need, one each of chest, oak stairs and stone.
		assertTrue((loadAndAim(smallBuild, 500, 0) + play("use")).contains("Blueprint chest started at 500 64 0: put 3 required items into the chest."
				+ " Paper markers show the first missing materials. Required: minecraft:chest x1, minecraft:oak_stairs x1, minecraft:stone x1"));
		Container chest = (Container) player.level().getBlockEntity(new BlockPos(500, 64, 0));
		// Paper markers for missing materials sit in the chest, here one named "minecraft:stone
		// x1" in slot 2.
		assertEquals(Items.PAPER, chest.getItem(2).getItem());
		assertEquals("minecraft:stone x1", chest.getItem(2).get(DataComponents.CUSTOM_NAME).getString());
		assertTrue((loadAndAim(smallBuild, 500, 0) + play("use")).contains("Blueprint chest failed: there is already an active blueprint chest at 500 64 0."));

		// Of 1 stone and 5 dirt only the stone is needed, so 1 item is consumed and 2 remain.
		String consumed = play("put 500 64 0 minecraft:stone 1", "put 500 64 0 minecraft:dirt 5", "tick 5");
		assertTrue(consumed.contains("[chat] Blueprint chest: consumed 1 items, placed 5 blocks, 2 items remaining."));
		// The stone marker is cleared once stone arrives.
		assertTrue(chest.getItem(2).isEmpty());
		chest.setItem(0, ItemStack.EMPTY);
		play("tick 5");
		// The marker taken out of slot 0 is not recreated, so one marker remains.
		assertEquals(1L, IntStream.range(0, 9).filter(slot -> chest.getItem(slot).getItem() == Items.PAPER).count(), "a marker taken out is not made again");
		String complete = play("put 500 64 0 minecraft:oak_stairs 1", "put 500 64 0 minecraft:chest 1", "tick 5", "block 500 64 0", "block 500 65 0");
		// With every material in, the rest is placed; the material chest's spot now holds the
		// blueprint's stone.
		assertTrue(complete.contains("[chat] Blueprint chest complete: placed 8 blocks and 1 mobs at 500 64 0.\n"));
		assertTrue(complete.contains("[block] 500 64 0 minecraft:stone\n[block] 500 65 0 minecraft:chest[facing=north] {Items:[{Slot:0b,id:\"minecraft:dirt\",count:3}]"));
		// Unused materials are dropped in the level, here the 5 dirt.
		ItemStack leftover = player.level().drops.get(player.level().drops.size() - 1);
		assertEquals(Items.DIRT, leftover.getItem());
		assertEquals(5, leftover.getCount());

		loadAndAim(smallBuild, 510, 0);
		// Removing the material chest cancels the job on a later tick.
		play("use", "set 510 64 0 minecraft:air");
		assertTrue(play("tick 5").contains("[chat] Blueprint chest cancelled: material chest at 510 64 0 is gone."));
		// Water and air need no items, so chest mode places the blueprint at once.
		String noItems = BlueprintSerializer.toBlueprintString(row("minecraft:water", "minecraft:air"));
		loadAndAim(noItems, 520, 0);
		assertTrue(play("use", "block 520 64 0").contains("no item materials were required, so the blueprint was placed immediately at 520 64 0.\n"
				+ "[block] 520 64 0 minecraft:water"));
	}

	@Test
	void ctrlZRestoresWhatTheLastPlacementReplaced() {
		// Undo with nothing placed fails.
		assertTrue(play("key ctrl+z").contains("[chat] Blueprint undo failed: no placement to undo."));
		String stone = BlueprintSerializer.toBlueprintString(row("minecraft:stone"));
		// The chest with 2 torches replaced by stone comes back with its contents after ctrl+z.
		play("set 600 64 0 minecraft:chest[facing=west]", "put 600 64 0 minecraft:torch 2");
		loadAndAim(stone, 600, 0);
		play("use");
		assertTrue(play("key ctrl+z", "block 600 64 0").contains("[chat] Blueprint undo success: restored 1 blocks.\n"
				+ "[block] 600 64 0 minecraft:chest[facing=west] {Items:[{Slot:0b,id:\"minecraft:torch\",count:2}],id:\"minecraft:chest\",x:600,y:64,z:0}"));

		loadAndAim(stone, 610, 0);
		play("use");
		// Undo only works in the dimension where the placement happened.
		player.setLevel(Main.server().getLevel(Level.NETHER));
		assertTrue(play("key ctrl+z").contains("[chat] Blueprint undo failed: go back to the placement dimension first."));
		player.setLevel(Main.server().getLevel(Level.OVERWORLD));
		// Nothing stood at 610 64 0 before, so undo restores air there.
		assertTrue(play("key ctrl+z", "block 610 64 0").contains("restored 1 blocks.\n[block] 610 64 0 minecraft:air"));
	}
}
