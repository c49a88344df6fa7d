/*
 * Mod entry point that, during initialization, loads the config, registers every network payload
 * type in each direction, hooks server receivers and end-of-tick handlers, and adds the wand to a
 * creative tab. Each incoming packet handler queues its service call on the server executor rather
 * than running it inside the receiver callback. The wand item is registered through a static
 * field, so it enters the item registry when this class is initialized, which happens before
 * onInitialize can run.
 */
package com.brileria.blueprintstrings;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlueprintStringsMod implements ModInitializer {
	/**
	 * Namespace for every id() identifier and the logger name.
	 */
	public static final String MOD_ID = "blueprint_strings";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Static initializer: the item is created and registered as soon as the class loads, with
	 * stack size already fixed to 1 by registerItem.
	 */
	public static final Item BLUEPRINT_WAND = registerItem("blueprint_wand", BlueprintWandItem::new);

	@Override
	public void onInitialize() {
		// Loaded before any receiver or tick handler below is registered, so none of them can run
		// ahead of it.
		BlueprintConfig.load();

		// registerLarge lets blueprint data exceed the default payload limit, up to
		// MAX_PACKET_BYTES; the small control payloads use plain register.
		PayloadTypeRegistry.clientboundPlay().registerLarge(
				BlueprintClipboardPayload.TYPE,
				BlueprintClipboardPayload.CODEC,
				BlueprintClipboardPayload.MAX_PACKET_BYTES
		);
		PayloadTypeRegistry.clientboundPlay().register(
				BlueprintImportRequestPayload.TYPE,
				BlueprintImportRequestPayload.CODEC
		);
		PayloadTypeRegistry.clientboundPlay().register(
				BlueprintPreviewBoundsPayload.TYPE,
				BlueprintPreviewBoundsPayload.CODEC
		);
		PayloadTypeRegistry.clientboundPlay().register(
				BlueprintPlacementStatePayload.TYPE,
				BlueprintPlacementStatePayload.CODEC
		);
		// Reuses the clipboard payload's cap, so imports sent to the server accept the same
		// maximum size as clipboard data sent to clients.
		PayloadTypeRegistry.serverboundPlay().registerLarge(
				BlueprintImportPayload.TYPE,
				BlueprintImportPayload.CODEC,
				BlueprintClipboardPayload.MAX_PACKET_BYTES
		);
		PayloadTypeRegistry.serverboundPlay().register(
				BlueprintUndoPayload.TYPE,
				BlueprintUndoPayload.CODEC
		);
		PayloadTypeRegistry.serverboundPlay().register(
				BlueprintRotatePayload.TYPE,
				BlueprintRotatePayload.CODEC
		);
		// The lambda only schedules work with context.server().execute; the import service then
		// runs as a task on the server's executor with the sending player.
		ServerPlayNetworking.registerGlobalReceiver(
				BlueprintImportPayload.TYPE,
				(payload, context) -> context.server().execute(
						() -> BlueprintImportService.handleClientImport(context.player(), payload)
				)
		);
		ServerPlayNetworking.registerGlobalReceiver(
				BlueprintUndoPayload.TYPE,
				(payload, context) -> context.server().execute(
						() -> BlueprintUndoService.undoLastPlacement(context.player())
				)
		);
		ServerPlayNetworking.registerGlobalReceiver(
				BlueprintRotatePayload.TYPE,
				(payload, context) -> context.server().execute(
						() -> BlueprintImportService.rotateArmedImport(context.player())
				)
		);
		BlueprintCommands.register();
		// Both handlers fire at the end of every server tick; with the default event phase they
		// run in registration order, previews before chest builds.
		ServerTickEvents.END_SERVER_TICK.register(BlueprintImportService::tickPreviews);
		ServerTickEvents.END_SERVER_TICK.register(BlueprintChestBuildService::tick);

		// Appends the wand to the tools-and-utilities tab's item list.
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES)
				.register(output -> output.accept(BLUEPRINT_WAND));

		LOGGER.info("Registered Blueprint Strings");
	}

	/**
	 * For example, id("undo") yields blueprint_strings:undo.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	/**
	 * The key is built first because the properties must carry the item id before the factory
	 * constructs the item; the same key is then used for registration.
	 */
	private static Item registerItem(String path, Function<Item.Properties, Item> itemFactory) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id(path));
		Item item = itemFactory.apply(new Item.Properties().setId(key).stacksTo(1));
		return Registry.register(BuiltInRegistries.ITEM, key, item);
	}
}
