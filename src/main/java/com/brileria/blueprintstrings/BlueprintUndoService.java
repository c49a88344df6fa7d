/*
 * Saves, per player, the blocks a blueprint placement is about to overwrite so the latest
 * placement can be reverted. Callers capture a snapshot before placing and then record it; an undo
 * removes it and writes the saved block states and block entity data back, so each placement can
 * be undone once. Snapshots live only in memory, keyed by player UUID, and recording a newer
 * placement replaces the older one.
 */
package com.brileria.blueprintstrings;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlueprintUndoService {
	/**
	 * Value of Minecraft's Block.UPDATE_ALL flag: notify neighbours and send the change to
	 * clients.
	 */
	private static final int UPDATE_ALL = 3;
	/**
	 * At most one snapshot per player: recording overwrites, undo removes.
	 */
	private static final Map<UUID, PlacementSnapshot> LAST_PLACEMENTS = new ConcurrentHashMap<>();

	private BlueprintUndoService() {
	}

	/**
	 * Targets are computed with the same helper and rotation as placement, so this must be called
	 * with the same origin, data and degrees as the real placement or other cells get saved.
	 */
	public static PlacementSnapshot capturePlacement(
			ServerLevel level,
			BlockPos origin,
			BlueprintData data,
			int degrees
	) {
		Map<BlockPos, BlockSnapshot> snapshots = new LinkedHashMap<>();
		for (BlueprintData.BlockEntry entry : data.blocks) {
			BlockPos target = BlueprintPlacer.targetPosition(origin, entry, data, degrees).immutable();
			// Several entries that land on one cell produce a single snapshot, and the
			// LinkedHashMap keeps first-seen order.
			snapshots.computeIfAbsent(target, pos -> captureBlock(level, pos));
		}
		return new PlacementSnapshot(level.dimension(), List.copyOf(snapshots.values()));
	}

	public static void recordPlacement(ServerPlayer player, PlacementSnapshot snapshot) {
		// An empty snapshot is not stored, so any earlier placement stays undoable.
		if (!snapshot.blocks().isEmpty()) {
			LAST_PLACEMENTS.put(player.getUUID(), snapshot);
		}
	}

	public static void undoLastPlacement(ServerPlayer player) {
		// Removing first makes a repeated undo report "no placement"; the dimension branch puts
		// the snapshot back so leaving the dimension does not discard it.
		PlacementSnapshot snapshot = LAST_PLACEMENTS.remove(player.getUUID());
		if (snapshot == null) {
			player.sendSystemMessage(Component.literal("Blueprint undo failed: no placement to undo."));
			return;
		}
		if (!snapshot.dimension().equals(player.level().dimension())) {
			LAST_PLACEMENTS.put(player.getUUID(), snapshot);
			player.sendSystemMessage(Component.literal("Blueprint undo failed: go back to the placement dimension first."));
			return;
		}

		ServerLevel level = player.level();
		List<BlockSnapshot> blocks = snapshot.blocks();
		for (int index = blocks.size() - 1; index >= 0; index--) {
			restoreBlock(level, blocks.get(index));
		}
		// The count is distinct captured positions, not blueprint entries.
		player.sendSystemMessage(Component.literal("Blueprint undo success: restored " + blocks.size() + " blocks."));
	}

	private static BlockSnapshot captureBlock(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		BlockEntity blockEntity = level.getBlockEntity(pos);
		// A copy of the full-metadata save is kept, so the stored tag is separate from the
		// returned one.
		CompoundTag blockEntityNbt = blockEntity == null
				? null
				: blockEntity.saveWithFullMetadata(level.registryAccess()).copy();
		return new BlockSnapshot(pos.immutable(), state, blockEntityNbt);
	}

	private static void restoreBlock(ServerLevel level, BlockSnapshot snapshot) {
		BlockPos pos = snapshot.pos();
		BlockState state = snapshot.state();
		level.setBlock(pos, state, UPDATE_ALL);
		if (snapshot.blockEntityNbt() == null) {
			return;
		}

		// Copies again so the stored tag is never changed, then rewrites x/y/z to the snapshot
		// position before loading.
		CompoundTag tag = snapshot.blockEntityNbt().copy();
		tag.putInt("x", pos.getX());
		tag.putInt("y", pos.getY());
		tag.putInt("z", pos.getZ());
		// If loadStatic returns null, only the block state restored above remains.
		BlockEntity blockEntity = BlockEntity.loadStatic(pos, state, tag, level.registryAccess());
		if (blockEntity != null) {
			level.setBlockEntity(blockEntity);
			blockEntity.setChanged();
			// Pushes the restored block entity data to clients.
			level.sendBlockUpdated(pos, state, state, UPDATE_ALL);
		}
	}

	public record PlacementSnapshot(ResourceKey<Level> dimension, List<BlockSnapshot> blocks) {
		/**
		 * List.copyOf makes the list unmodifiable and rejects null elements.
		 */
		public PlacementSnapshot {
			blocks = List.copyOf(blocks);
		}
	}

	private record BlockSnapshot(BlockPos pos, BlockState state, CompoundTag blockEntityNbt) {
	}
}
