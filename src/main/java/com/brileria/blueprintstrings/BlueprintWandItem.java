/*
 * Handles wand clicks on a block on the server. If the player has an armed import and clicked a
 * valid origin, the blueprint is placed. If the origin is invalid, the click stops with a hint.
 * Otherwise, including when placement returns false, the click sets the next selection corner,
 * reports it and the size, and starts an export when corner B is set.
 */
package com.brileria.blueprintstrings;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class BlueprintWandItem extends Item {
	public BlueprintWandItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		// The client only reports success; all state changes happen on the server.
		if (level.isClientSide()) {
			return InteractionResult.SUCCESS;
		}

		if (context.getPlayer() instanceof ServerPlayer player) {
			BlockPos selectedPos = context.getClickedPos().immutable();
			if (BlueprintImportService.hasArmedImport(player)) {
				Optional<BlockPos> placementOrigin = BlueprintImportService.placementOrigin(context);
				// Returns here so an invalid placement click does not also move the selection.
				if (placementOrigin.isEmpty()) {
					player.sendSystemMessage(Component.literal(
							"Blueprint import: click the top surface of a block to place the loaded blueprint."
					));
					return InteractionResult.SUCCESS_SERVER;
				}
				// When placement returns false, control falls through and the click is treated as
				// a selection click.
				if (BlueprintImportService.tryPlaceArmedImport(player, placementOrigin.get())) {
					return InteractionResult.SUCCESS_SERVER;
				}
			}
			SelectionManager.SelectionPoint selectedPoint = SelectionManager.setNextPosition(
					player,
					level.dimension(),
					selectedPos
			);

			if (selectedPoint == SelectionManager.SelectionPoint.A) {
				player.sendSystemMessage(Component.literal("Blueprint position A set: " + format(selectedPos)));
			} else {
				player.sendSystemMessage(Component.literal("Blueprint position B set: " + format(selectedPos)));
			}
			// The size line only appears when both corners are set in the clicked dimension,
			// because volumeInCurrentDimension is empty otherwise.
			SelectionManager.getSelection(player).ifPresent(selection -> selection.volumeInCurrentDimension(level.dimension()).ifPresent(volume ->
					player.sendSystemMessage(Component.literal("Blueprint selection size: " + selection.sizeText() + " (" + volume + " blocks)"))
			));
			// Each time a click sets corner B, the selection is exported.
			if (selectedPoint == SelectionManager.SelectionPoint.B) {
				BlueprintExportService.exportWandSelection(player);
			}

			return InteractionResult.SUCCESS_SERVER;
		}

		// Reached when the user is not a ServerPlayer.
		return InteractionResult.PASS;
	}

	private static String format(BlockPos pos) {
		return pos.getX() + " " + pos.getY() + " " + pos.getZ();
	}
}
