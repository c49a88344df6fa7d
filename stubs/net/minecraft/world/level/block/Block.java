// Stand-in for Minecraft's Block (stubs/, see README): its properties with their values, the first being the default.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	private final Map<String, List<String>> properties;
	private final boolean needsSupport;

	public Block(Map<String, List<String>> properties, boolean needsSupport) {
		this.properties = properties;
		this.needsSupport = needsSupport;
	}

	public Map<String, List<String>> getProperties() {
		return properties;
	}

	public boolean needsSupport() {
		return needsSupport;
	}

	public BlockState defaultBlockState() {
		Map<String, String> values = new LinkedHashMap<>();
		properties.forEach((name, allowed) -> values.put(name, allowed.get(0)));
		return new BlockState(this, values);
	}

	public Item asItem() {
		return Items.BY_BLOCK.getOrDefault(this, Items.AIR);
	}

	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return this == Blocks.CHEST ? new ChestBlockEntity(pos, state) : null;
	}

	/**
	 * Minecraft spawns the stack as an item entity near pos, but this stub only adds it to the
	 * level's drops list and ignores pos.
	 */
	public static void popResource(Level level, BlockPos pos, ItemStack stack) {
		((ServerLevel) level).drops.add(stack);
	}
}
