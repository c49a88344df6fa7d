/*
 * Builds a blueprint from the player's stored selection and delivers its string.
 * exportWandSelection first requires a selection lying in the player's current dimension; capture
 * then reads every block and mob inside the inclusive box into BlueprintData, BlueprintSerializer
 * encodes it, and the string goes to the client clipboard or, failing that, to chat. A string
 * longer than the clipboard payload cap is refused before anything is sent.
 */
package com.brileria.blueprintstrings;

import java.util.Optional;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;

/**
 * Turns the player's wand selection into a blueprint string and hands it to the client.
 */
public final class BlueprintExportService {
	private BlueprintExportService() {
	}

	public static void exportWandSelection(ServerPlayer player) {
		ServerLevel level = player.level();
		Optional<SelectionManager.Selection> selection = SelectionManager.getSelection(player);
		// A selection whose corners lie in two dimensions fails isInDimension for both, so it is
		// refused here as well.
		if (selection.isEmpty() || !selection.get().isInDimension(level.dimension())) {
			player.sendSystemMessage(Component.literal("Blueprint export failed: set both corners in this dimension first."));
			return;
		}

		BlueprintData data = capture(level, selection.get().min(), selection.get().max());
		String blueprintString = BlueprintSerializer.toBlueprintString(data);
		// The length is counted in characters against the packet cap; encoded strings are the
		// prefix 0 plus URL-safe Base64, so each character is one byte.
		if (blueprintString.length() > BlueprintClipboardPayload.MAX_PACKET_BYTES) {
			player.sendSystemMessage(Component.literal("Blueprint export failed: blueprint string has " + blueprintString.length()
					+ " characters; limit is " + BlueprintClipboardPayload.MAX_PACKET_BYTES + "."));
			return;
		}

		// A client without the mod cannot take the clipboard payload, so the string goes to chat
		// where it can still be copied.
		boolean copied = BlueprintClipboard.sendToClient(player, blueprintString);
		if (!copied) {
			player.sendSystemMessage(Component.literal(blueprintString));
		}
		// Sent on both paths; when copied is false it points back to the string just printed
		// above.
		player.sendSystemMessage(Component.literal("Blueprint exported " + data.blocks.size() + " blocks and " + data.entities.size()
				+ " mobs (" + selection.get().sizeText() + ")" + (copied ? " to the clipboard." : "; copy the string above.")));
	}

	/**
	 * Every position of the box is kept, air included, so placing clears what stands in the way.
	 */
	private static BlueprintData capture(ServerLevel level, BlockPos min, BlockPos max) {
		BlueprintData data = new BlueprintData();
		// Corners are inclusive, hence the +1: min 2 1 -2 and max 5 3 4 give a size of 4 x 3 x 7.
		data.size = new BlueprintData.Size(max.getX() - min.getX() + 1, max.getY() - min.getY() + 1, max.getZ() - min.getZ() + 1);
		for (int y = 0; y < data.size.y; y++) {
			for (int x = 0; x < data.size.x; x++) {
				for (int z = 0; z < data.size.z; z++) {
					BlockPos pos = min.offset(x, y, z);
					BlockEntity blockEntity = level.getBlockEntity(pos);
					// Block entity data is stored as SNBT text; null marks a position without a
					// block entity.
					String blockEntityNbt = blockEntity == null ? null : blockEntity.saveWithFullMetadata(level.registryAccess()).toString();
					data.blocks.add(new BlueprintData.BlockEntry(x, y, z, BlockStateParser.serialize(level.getBlockState(pos)), blockEntityNbt));
				}
			}
		}

		// Only mobs are kept, since placing spawns nothing else.
		AABB box = new AABB(min.getX(), min.getY(), min.getZ(), max.getX() + 1, max.getY() + 1, max.getZ() + 1);
		for (Mob mob : level.getEntitiesOfClass(Mob.class, box)) {
			TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
			// A mob whose save returns false is left out, so the mob count reported can be lower
			// than the number found.
			if (mob.saveAsPassenger(output)) {
				// Offsets stay fractional: a pig at x 201.5 with min x 200 is stored at 1.5.
				data.entities.add(new BlueprintData.EntityEntry(mob.getX() - min.getX(), mob.getY() - min.getY(), mob.getZ() - min.getZ(),
						mob.getYRot(), mob.getXRot(), output.buildResult().toString()));
			}
		}
		return data;
	}
}
