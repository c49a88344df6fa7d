/*
 * Tracks each player's two-corner selection in a concurrent map keyed by UUID, holding immutable
 * Selection values that are replaced on every change. Each corner keeps its own dimension, so a
 * selection is usable for volume only when both corners are set and lie in the queried dimension.
 * setNextPosition alternates corners: it starts fresh with A when there is no A yet or the
 * previous pair was complete, and otherwise fills B.
 */
package com.brileria.blueprintstrings;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class SelectionManager {
	private static final Map<UUID, Selection> SELECTIONS = new ConcurrentHashMap<>();

	private SelectionManager() {
	}

	public static void setPositionA(ServerPlayer player, ResourceKey<Level> dimension, BlockPos pos) {
		SELECTIONS.compute(player.getUUID(), (uuid, selection) -> Selection.withA(selection, dimension, pos));
	}

	public static void setPositionB(ServerPlayer player, ResourceKey<Level> dimension, BlockPos pos) {
		SELECTIONS.compute(player.getUUID(), (uuid, selection) -> Selection.withB(selection, dimension, pos));
	}

	public static SelectionPoint setNextPosition(ServerPlayer player, ResourceKey<Level> dimension, BlockPos pos) {
		// One-element array lets the lambda report which corner it set, since captured locals must
		// be effectively final.
		final SelectionPoint[] selectedPoint = new SelectionPoint[1];
		// ConcurrentHashMap.compute runs this per key atomically, so the corner decision and the
		// stored value come from the same selection.
		SELECTIONS.compute(player.getUUID(), (uuid, selection) -> {
			// Sequence: empty → A; A only → B; A and B → new A with B cleared, because withA gets
			// null rather than the old selection.
			if (selection == null || !selection.hasPositionA() || selection.isComplete()) {
				selectedPoint[0] = SelectionPoint.A;
				return Selection.withA(null, dimension, pos);
			}

			selectedPoint[0] = SelectionPoint.B;
			return Selection.withB(selection, dimension, pos);
		});
		return selectedPoint[0];
	}

	public static Optional<Selection> getSelection(ServerPlayer player) {
		return Optional.ofNullable(SELECTIONS.get(player.getUUID()));
	}

	public enum SelectionPoint {
		A,
		B
	}

	/**
	 * Corners may be null individually, for example after setPositionB on an empty entry.
	 */
	public static final class Selection {
		private final BlockPos positionA;
		private final BlockPos positionB;
		private final ResourceKey<Level> dimensionA;
		private final ResourceKey<Level> dimensionB;

		private Selection(
				ResourceKey<Level> dimensionA,
				BlockPos positionA,
				ResourceKey<Level> dimensionB,
				BlockPos positionB
		) {
			this.dimensionA = dimensionA;
			this.positionA = positionA;
			this.dimensionB = dimensionB;
			this.positionB = positionB;
		}

		private static Selection withA(Selection existing, ResourceKey<Level> dimension, BlockPos pos) {
			if (existing == null) {
				return new Selection(dimension, pos.immutable(), null, null);
			}
			return new Selection(dimension, pos.immutable(), existing.dimensionB, existing.positionB);
		}

		private static Selection withB(Selection existing, ResourceKey<Level> dimension, BlockPos pos) {
			if (existing == null) {
				return new Selection(null, null, dimension, pos.immutable());
			}
			return new Selection(existing.dimensionA, existing.positionA, dimension, pos.immutable());
		}

		public boolean isComplete() {
			return positionA != null && positionB != null && dimensionA != null && dimensionB != null;
		}

		private boolean hasPositionA() {
			return positionA != null && dimensionA != null;
		}

		public boolean isInDimension(ResourceKey<Level> dimension) {
			return isComplete() && dimension.equals(dimensionA) && dimension.equals(dimensionB);
		}

		/**
		 * Dereferences both corners, so it throws unless isComplete holds; sizeText and
		 * volumeInCurrentDimension check that first.
		 */
		public BlockPos min() {
			return new BlockPos(
					Math.min(positionA.getX(), positionB.getX()),
					Math.min(positionA.getY(), positionB.getY()),
					Math.min(positionA.getZ(), positionB.getZ())
			);
		}

		public BlockPos max() {
			return new BlockPos(
					Math.max(positionA.getX(), positionB.getX()),
					Math.max(positionA.getY(), positionB.getY()),
					Math.max(positionA.getZ(), positionB.getZ())
			);
		}

		/**
		 * Bounds are inclusive: corners (0,0,0) and (2,1,4) give 3 * 2 * 5 = 30. The first factor
		 * is cast to long, so the product is computed in long.
		 */
		public long volume() {
			BlockPos min = min();
			BlockPos max = max();
			return (long)(max.getX() - min.getX() + 1)
					* (max.getY() - min.getY() + 1)
					* (max.getZ() - min.getZ() + 1);
		}

		/**
		 * Empty when either corner is missing or in another dimension.
		 */
		public Optional<Long> volumeInCurrentDimension(ResourceKey<Level> dimension) {
			if (!isInDimension(dimension)) {
				return Optional.empty();
			}
			return Optional.of(volume());
		}

		/**
		 * Uses the same inclusive sizes as volume, for example "3 x 2 x 5", but does not check
		 * dimensions.
		 */
		public String sizeText() {
			if (!isComplete()) {
				return "incomplete";
			}

			BlockPos min = min();
			BlockPos max = max();
			int sizeX = max.getX() - min.getX() + 1;
			int sizeY = max.getY() - min.getY() + 1;
			int sizeZ = max.getZ() - min.getZ() + 1;
			return sizeX + " x " + sizeY + " x " + sizeZ;
		}
	}
}
