/*
 * Registers the /blueprint command tree with Brigadier through Fabric's command registration
 * event, so register() has to be called before that event fires. Each leaf only parses its
 * argument and forwards the command source to a static method of BlueprintImportService, whose int
 * becomes the command result.
 */
package com.brileria.blueprintstrings;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.Commands;

/**
 * /blueprint import [rotation], /blueprint load <blueprint>, /blueprint instant and
 * /blueprint chest; permissions are checked by BlueprintImportService.
 */
public final class BlueprintCommands {
	private BlueprintCommands() {
	}

	public static void register() {
		// The callback ignores registryAccess and environment, so the same tree is registered
		// whatever kind of server runs it.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
				Commands.literal("blueprint")
						.then(Commands.literal("import")
								.executes(context -> BlueprintImportService.requestImportScreen(context.getSource()))
								.then(Commands.argument("rotation", IntegerArgumentType.integer())
										.executes(context -> BlueprintImportService.requestImportScreen(
												context.getSource(),
												IntegerArgumentType.getInteger(context, "rotation")
										))))
						// Greedy, so a trailing rotation stays part of the text for parsePayload to read.
						.then(Commands.literal("load")
								.then(Commands.argument("blueprint", StringArgumentType.greedyString())
										.executes(context -> BlueprintImportService.importFromCommand(
												context.getSource(),
												StringArgumentType.getString(context, "blueprint")
										))))
						.then(Commands.literal("instant")
								.executes(context -> BlueprintImportService.setInstantMode(context.getSource())))
						.then(Commands.literal("chest")
								.executes(context -> BlueprintImportService.setChestMode(context.getSource())))
		));
	}
}
