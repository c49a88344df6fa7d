// Stand-in for Minecraft's Items (stubs/, see README): the item of each stand-in block, and paper.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	public static final Item AIR = register(Blocks.AIR);
	public static final Item STONE = register(Blocks.STONE);
	public static final Item DIRT = register(Blocks.DIRT);
	public static final Item OAK_PLANKS = register(Blocks.OAK_PLANKS);
	public static final Item OAK_STAIRS = register(Blocks.OAK_STAIRS);
	public static final Item CHEST = register(Blocks.CHEST);
	public static final Item TORCH = register(Blocks.TORCH);
	public static final Item SHORT_GRASS = register(Blocks.SHORT_GRASS);
	public static final Item IRON_CHAIN = register(Blocks.IRON_CHAIN);
	public static final Item PAPER = register("paper", new Item(new Item.Properties()));

	/**
	 * This stub makes plain items, not block items as in Minecraft, so using one places nothing.
	 */
	private static Item register(Block block) {
		Item item = register(BuiltInRegistries.BLOCK.getKey(block).path(), new Item(new Item.Properties()));
		BY_BLOCK.put(block, item);
		return item;
	}

	private static Item register(String path, Item item) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path)), item);
	}
}
