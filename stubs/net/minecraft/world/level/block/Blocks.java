// Stand-in for Minecraft's Blocks (stubs/, see README): the handful of blocks that the stand-in knows.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Blocks {
	private static final Map<String, List<String>> FACING = Map.of("facing", List.of("north", "east", "south", "west"));
	public static final Block AIR = register("air", Map.of(), false);
	public static final Block CAVE_AIR = register("cave_air", Map.of(), false);
	public static final Block VOID_AIR = register("void_air", Map.of(), false);
	public static final Block STONE = register("stone", Map.of(), false);
	public static final Block DIRT = register("dirt", Map.of(), false);
	public static final Block OAK_PLANKS = register("oak_planks", Map.of(), false);
	public static final Block OAK_STAIRS = register("oak_stairs", FACING, false);
	public static final Block CHEST = register("chest", FACING, false);
	public static final Block TORCH = register("torch", Map.of(), true);
	public static final Block SHORT_GRASS = register("short_grass", Map.of(), true);
	public static final Block IRON_CHAIN = register("iron_chain", Map.of("axis", List.of("y", "x", "z")), false);
	/**
	 * Water has no level property here, unlike Minecraft's, which has level 0 to 15.
	 */
	public static final Block WATER = register("water", Map.of(), false);

	private static Block register(String path, Map<String, List<String>> properties, boolean needsSupport) {
		return Registry.register(BuiltInRegistries.BLOCK, ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path)), new Block(properties, needsSupport));
	}
}
