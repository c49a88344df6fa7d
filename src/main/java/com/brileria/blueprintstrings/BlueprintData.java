package com.brileria.blueprintstrings;

import java.util.ArrayList;
import java.util.List;

/**
 * A blueprint as Gson maps it to and from JSON. Block and entity positions are offsets from the
 * selection's min corner.
 */
public final class BlueprintData {
	public Size size;
	/**
	 * These start as empty lists, so JSON with no blocks or entities key still gives empty lists.
	 */
	public List<BlockEntry> blocks = new ArrayList<>();
	public List<EntityEntry> entities = new ArrayList<>();

	/**
	 * Widened to long before multiplying, like Selection.volume(), so large sizes cannot overflow.
	 */
	public long volume() {
		// Throws if size is null, and fromBlueprintString refuses such data first. Example: 1000 x
		// 3000 x 1000 = 3,000,000,000, which is past the int range.
		return (long) size.x * size.y * size.z;
	}

	/**
	 * Extent in blocks along each axis. Each value is at least 1 once fromBlueprintString has
	 * accepted the data.
	 */
	public static final class Size {
		public int x;
		public int y;
		public int z;

		public Size(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	/**
	 * state is a block state string such as minecraft:oak_stairs[facing=east]; blockEntityNbt is
	 * SNBT, or null for a block without a block entity.
	 */
	public static final class BlockEntry {
		public int x;
		public int y;
		public int z;
		public String state;
		public String blockEntityNbt;

		public BlockEntry(int x, int y, int z, String state, String blockEntityNbt) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.state = state;
			this.blockEntityNbt = blockEntityNbt;
		}
	}

	/**
	 * entityNbt is the saved entity as SNBT, including its id.
	 */
	public static final class EntityEntry {
		/**
		 * Fractional offsets from the selection's min corner, not from a block centre.
		 */
		public double x;
		public double y;
		public double z;
		public float yRot;
		public float xRot;
		public String entityNbt;

		public EntityEntry(double x, double y, double z, float yRot, float xRot, String entityNbt) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.yRot = yRot;
			this.xRot = xRot;
			this.entityNbt = entityNbt;
		}
	}
}
