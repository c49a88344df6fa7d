// Stand-in for Minecraft's BlockEntity (stubs/, see README).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
	private final BlockPos pos;
	private final BlockState state;

	protected BlockEntity(BlockPos pos, BlockState state) {
		this.pos = pos;
		this.state = state;
	}

	public BlockPos getBlockPos() {
		return pos;
	}

	protected abstract void saveAdditional(CompoundTag tag);

	protected abstract void loadAdditional(CompoundTag tag);

	public CompoundTag saveWithFullMetadata(RegistryAccess registries) {
		CompoundTag tag = new CompoundTag();
		saveAdditional(tag);
		// The id comes from the block's registry key, where Minecraft uses the block entity type's
		// key; for the chest the two match.
		tag.putString("id", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
		tag.putInt("x", pos.getX());
		tag.putInt("y", pos.getY());
		tag.putInt("z", pos.getZ());
		return tag;
	}

	public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, RegistryAccess registries) {
		BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
		if (blockEntity != null) {
			blockEntity.loadAdditional(tag);
		}
		return blockEntity;
	}

	/**
	 * Empty here; Minecraft marks the chunk as needing a save.
	 */
	public void setChanged() {
	}
}
