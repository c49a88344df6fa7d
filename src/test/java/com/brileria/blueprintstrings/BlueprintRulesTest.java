/*
 * Unit tests for the rules behind blueprints: the string round trip, the codec's tolerance of
 * pasted variants and its error messages, the serializer's checks, corner handling in
 * SelectionManager, and rotation in BlueprintPlacer. Only the rotation test starts the game
 * through Game.join, since placing entities needs a live level. Failures are matched by exact
 * message text, so rewording a message means updating these assertions.
 */
package com.brileria.blueprintstrings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class BlueprintRulesTest {
	/**
	 * The smallest valid blueprint, one oak plank in a 1 x 1 x 1 box without an entities key, used
	 * as known JSON for the codec tests.
	 */
	private static final String JSON = "{\"size\":{\"x\":1,\"y\":1,\"z\":1},\"blocks\":[{\"x\":0,\"y\":0,\"z\":0,\"state\":\"minecraft:oak_planks\"}]}";

	/**
	 * Runs the full decode path and returns the message of the IllegalArgumentException it must
	 * throw; any other outcome fails the test.
	 */
	private static String failure(String blueprintString) {
		return assertThrows(IllegalArgumentException.class, () -> BlueprintSerializer.fromBlueprintString(blueprintString)).getMessage();
	}

	/**
	 * Compresses UTF-8 text with default Deflater settings, so strings can be built by hand in the
	 * standard padded Base64 alphabet instead of through encode.
	 */
	private static byte[] zlib(String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	@Test
	void blueprintStringRoundTrips() {
		BlueprintData data = Game.row("minecraft:oak_stairs[facing=east]", "minecraft:chest[facing=north]");
		data.blocks.get(1).blockEntityNbt = "{Items:[]}";
		data.entities.add(new BlueprintData.EntityEntry(1.5D, 0.0D, 0.5D, 90.0F, 10.0F, "{id:\"minecraft:pig\"}"));
		String blueprintString = BlueprintSerializer.toBlueprintString(data);
		// An encoded string is the version prefix 0 followed by URL-safe Base64 without padding.
		assertTrue(blueprintString.matches("0[A-Za-z0-9_-]+"));

		BlueprintData back = BlueprintSerializer.fromBlueprintString(blueprintString);
		// Two blocks in a row give a size of 2 x 1 x 1, so a volume of 2.
		assertEquals(2L, back.volume());
		assertEquals("minecraft:chest[facing=north]", back.blocks.get(1).state);
		assertEquals("{Items:[]}", back.blocks.get(1).blockEntityNbt);
		assertEquals(90.0F, back.entities.get(0).yRot);
		assertEquals("{id:\"minecraft:pig\"}", back.entities.get(0).entityNbt);
	}

	@Test
	void codecAcceptsPastedVariantsAndNamesWhatIsWrong() throws Exception {
		String padded = "0" + Base64.getEncoder().encodeToString(zlib(JSON));
		// Guards the fixture: the padded string must really contain + and = for the following
		// checks to test anything.
		assertTrue(padded.endsWith("=") && padded.contains("+"));
		assertEquals(JSON, BlueprintStringCodec.decode(padded));
		// Surrounding whitespace is dropped, a + turned into a space still decodes, and missing
		// padding is accepted.
		assertEquals(JSON, BlueprintStringCodec.decode(" " + padded.replace("+", " ").replace("=", "") + "\n"));
		String encoded = BlueprintStringCodec.encode(JSON);
		// Whitespace inside the string, here a newline and a tab after nine characters, is ignored
		// as well.
		assertEquals(JSON, BlueprintStringCodec.decode(encoded.substring(0, 9) + "\n\t" + encoded.substring(9)));

		assertEquals("Blueprint string must start with version prefix 0.", failure("1" + encoded.substring(1)));
		assertEquals("Blueprint string is not valid Base64.", failure("0a*b"));
		assertEquals("Blueprint string contains invalid zlib data.", failure("0" + Base64.getUrlEncoder().encodeToString("not zlib".getBytes(StandardCharsets.UTF_8))));
		// Keeps the prefix plus a whole number of Base64 quads from the first eighth, so the
		// Base64 is valid and starts a zlib stream that ends early; that yields the
		// compressed-data message, while bytes that are no zlib at all yield the zlib message.
		assertEquals("Blueprint string contains invalid compressed data.", failure(encoded.substring(0, 1 + encoded.length() / 8 * 4)));
	}

	@Test
	void serializerRefusesWhatIsNoBlueprint() {
		assertEquals("Blueprint string does not contain blueprint data.", failure(BlueprintStringCodec.encode("[1, 2]")));
		assertEquals("Blueprint data has no size.", failure(BlueprintStringCodec.encode("{\"blocks\":[]}")));
		assertEquals("Blueprint size must be at least 1 x 1 x 1.", failure(BlueprintStringCodec.encode("{\"size\":{\"x\":2,\"y\":0,\"z\":1}}")));
	}

	@Test
	void selectionSpansBothCornersInOneDimension() {
		ServerPlayer player = new ServerPlayer(null, 0);
		SelectionManager.setPositionB(player, Level.OVERWORLD, new BlockPos(5, 1, -2));
		// Setting only B still yields a selection, whose size text is "incomplete".
		assertEquals("incomplete", SelectionManager.getSelection(player).orElseThrow().sizeText());
		// setNextPosition reports which corner it filled, A first and then B.
		assertEquals(SelectionManager.SelectionPoint.A, SelectionManager.setNextPosition(player, Level.OVERWORLD, new BlockPos(2, 3, 4)));
		assertEquals(SelectionManager.SelectionPoint.B, SelectionManager.setNextPosition(player, Level.OVERWORLD, new BlockPos(5, 1, -2)));

		SelectionManager.Selection selection = SelectionManager.getSelection(player).orElseThrow();
		// Min and max are taken per axis: corners 2 3 4 and 5 1 -2 give 2 1 -2 and 5 3 4, so 4 x 3
		// x 7 = 84 blocks.
		assertEquals(new BlockPos(2, 1, -2), selection.min());
		assertEquals(new BlockPos(5, 3, 4), selection.max());
		assertEquals("4 x 3 x 7", selection.sizeText());
		assertEquals(84L, selection.volumeInCurrentDimension(Level.OVERWORLD).orElseThrow());
		// In another dimension the volume is empty rather than zero.
		assertTrue(selection.volumeInCurrentDimension(Level.NETHER).isEmpty());

		// With A moved to the nether the corners sit in two dimensions, so the selection belongs
		// to neither.
		SelectionManager.setPositionA(player, Level.NETHER, new BlockPos(2, 3, 4));
		assertFalse(SelectionManager.getSelection(player).orElseThrow().isInDimension(Level.OVERWORLD));
		assertFalse(SelectionManager.getSelection(player).orElseThrow().isInDimension(Level.NETHER));
	}

	@Test
	void rotationTurnsPositionsSizesAndMobsClockwise() throws Exception {
		BlueprintData data = Game.row("minecraft:stone", "minecraft:dirt", "minecraft:stone");
		// The row becomes 3 x 1 x 2, so turning x into z can be told apart.
		data.size.z = 2;
		BlueprintData.BlockEntry entry = new BlueprintData.BlockEntry(2, 0, 1, "minecraft:stone", null);
		BlockPos origin = new BlockPos(0, 0, 0);
		// Turning is clockwise: offset 2 0 1 in a 3-wide, 2-deep box lands at 0 0 2 at 90, 0 0 0
		// at 180 and 1 0 0 at 270, each inside the turned box.
		assertEquals(List.of(new BlockPos(2, 0, 1), new BlockPos(0, 0, 2), new BlockPos(0, 0, 0), new BlockPos(1, 0, 0)),
				List.of(0, 90, 180, 270).stream().map(degrees -> BlueprintPlacer.targetPosition(origin, entry, data, degrees)).toList());
		assertEquals(List.of(3, 2), List.of(BlueprintPlacer.rotatedSizeX(data, 0), BlueprintPlacer.rotatedSizeZ(data, 0)));
		// -90 is handled as 270, which swaps x and z just as 90 does.
		assertEquals(List.of(2, 3), List.of(BlueprintPlacer.rotatedSizeX(data, -90), BlueprintPlacer.rotatedSizeZ(data, -90)));

		// Degrees are reduced into 0 to 359, and a value that is not a multiple of 90 throws.
		assertEquals(270, BlueprintPlacer.normalizeDegrees(-90));
		assertEquals(90, BlueprintPlacer.normalizeDegrees(450));
		assertEquals("Rotation must be 0, 90, 180, or 270.", assertThrows(IllegalArgumentException.class, () -> BlueprintPlacer.normalizeDegrees(45)).getMessage());

		Game.join();
		ServerLevel level = Main.server().getLevel(Level.NETHER);
		data.entities.add(new BlueprintData.EntityEntry(0.5D, 0.0D, 0.25D, 10.0F, 5.0F, "{id:\"minecraft:pig\",Age:3}"));
		data.entities.add(new BlueprintData.EntityEntry(1.0D, 0.0D, 1.0D, 0.0F, 0.0F, "{id:\"minecraft:armor_stand\"}"));
		// Two entries are given but the count is 1, the pig; the armor stand entry is not counted.
		assertEquals(1, BlueprintPlacer.placeEntities(level, new BlockPos(100, 70, 100), data, 90));
		Entity pig = level.entities.get(level.entities.size() - 1);
		// At 90 degrees the pig's offset 0.5, 0.25 in the 3 x 2 footprint lands at origin plus
		// 1.75 and 0.5, and its yaw grows by 90 from 10 to 100 while the pitch stays 5.
		assertEquals(List.of(101.75D, 70.0D, 100.5D, 100.0F, 5.0F), List.of(pig.getX(), pig.getY(), pig.getZ(), pig.getYRot(), pig.getXRot()));
		data.entities.add(new BlueprintData.EntityEntry(0.0D, 0.0D, 0.0D, 0.0F, 0.0F, "{id:"));
		// A truncated SNBT entry makes placement throw the parser's CommandSyntaxException instead
		// of skipping the entry.
		assertThrows(CommandSyntaxException.class, () -> BlueprintPlacer.placeEntities(level, origin, data, 0));
	}
}
