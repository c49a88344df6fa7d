// Stand-in for Minecraft's BlockState (stubs/, see README): a block and its property values.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;

public record BlockState(Block block, Map<String, String> values) {
	private static final List<String> HORIZONTAL = List.of("north", "east", "south", "west");

	public Block getBlock() {
		return block;
	}

	public boolean isAir() {
		return block == Blocks.AIR || block == Blocks.CAVE_AIR || block == Blocks.VOID_AIR;
	}

	public boolean canSurvive(ServerLevel level, BlockPos pos) {
		// Any non-air block below counts as support here, unlike Minecraft's per-block checks.
		return !block.needsSupport() || !level.getBlockState(pos.relative(Direction.DOWN)).isAir();
	}

	// The rotations are declared as 0 to 3 clockwise quarter turns; facing turns by them, and axis x and z swap on an odd count.
	public BlockState rotate(Rotation rotation) {
		int turns = rotation.ordinal();
		Map<String, String> rotated = new LinkedHashMap<>(values);
		rotated.computeIfPresent("facing", (name, facing) -> HORIZONTAL.get((HORIZONTAL.indexOf(facing) + turns) % 4));
		if (turns % 2 == 1) {
			rotated.computeIfPresent("axis", (name, axis) -> axis.equals("x") ? "z" : axis.equals("z") ? "x" : axis);
		}
		return new BlockState(block, rotated);
	}
}
