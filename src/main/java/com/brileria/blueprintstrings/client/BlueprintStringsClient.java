/*
 * Client entry point that connects the network receivers, the preview renderer, a HUD hint and two
 * key bindings. Each receiver hands its work to the client thread with execute before it touches
 * the clipboard, the screen, the preview state or placementActive. placementActive changes only
 * through placement-state payloads and is cleared on any tick without a player. It controls both
 * the HUD rotate hint and whether rotate requests are sent. At the end of each tick, the undo and
 * rotate keys send their payloads only while a control key is held and the connection accepts that
 * payload type.
 */
package com.brileria.blueprintstrings.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.brileria.blueprintstrings.BlueprintClipboardPayload;
import com.brileria.blueprintstrings.BlueprintImportRequestPayload;
import com.brileria.blueprintstrings.BlueprintPlacementStatePayload;
import com.brileria.blueprintstrings.BlueprintPreviewBoundsPayload;
import com.brileria.blueprintstrings.BlueprintRotatePayload;
import com.brileria.blueprintstrings.BlueprintStringsMod;
import com.brileria.blueprintstrings.BlueprintUndoPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class BlueprintStringsClient implements ClientModInitializer {
	private static final Component ROTATE_HINT = Component.literal("ctrl+r to rotate");
	/**
	 * Mirrors the last placement state sent by the server and is read by the tick handler and by
	 * the HUD hint.
	 */
	private static boolean placementActive;
	/**
	 * Registered in the static initializer with a default of Z; pressing it sends undo only when
	 * combined with control.
	 */
	private static final KeyMapping UNDO_KEY = KeyMappingHelper.registerKeyMapping(
		new KeyMapping(
			"key.blueprint_strings.undo",
			InputConstants.Type.KEYBOARD,
			InputConstants.KEY_Z,
			KeyMapping.Category.MISC
		)
	);
	private static final KeyMapping ROTATE_KEY = KeyMappingHelper.registerKeyMapping(
		new KeyMapping(
			"key.blueprint_strings.rotate",
			InputConstants.Type.KEYBOARD,
			InputConstants.KEY_R,
			KeyMapping.Category.MISC
		)
	);

	@Override
	public void onInitializeClient() {
		// Network handlers are not guaranteed to run on the client thread, so each one passes its
		// work to execute.
		ClientPlayNetworking.registerGlobalReceiver(BlueprintClipboardPayload.TYPE, (payload, context) -> context.client().execute(() -> {
			context.client().keyboardHandler.setClipboard(payload.blueprintString());
		}));
		ClientPlayNetworking.registerGlobalReceiver(BlueprintImportRequestPayload.TYPE, (payload, context) -> context.client().execute(() -> {
			// The rotation sent in the request is only displayed by the screen; the import payload
			// does not carry it back.
			context.client().setScreenAndShow(new BlueprintImportScreen(payload.rotation()));
		}));
		ClientPlayNetworking.registerGlobalReceiver(BlueprintPreviewBoundsPayload.TYPE, (payload, context) -> context.client().execute(() -> {
			BlueprintPreviewRenderer.update(payload);
		}));
		ClientPlayNetworking.registerGlobalReceiver(BlueprintPlacementStatePayload.TYPE, (payload, context) -> context.client().execute(() -> {
			placementActive = payload.active();
		}));
		LevelRenderEvents.COLLECT_SUBMITS.register(BlueprintPreviewRenderer::render);
		HudElementRegistry.attachElementAfter(
			VanillaHudElements.HOTBAR,
			BlueprintStringsMod.id("rotate_hint"),
			BlueprintStringsClient::renderRotateHint
		);
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// With no player, the flag is reset so the hint does not linger after leaving a world,
			// and key processing is skipped.
			if (client.player == null) {
				placementActive = false;
				return;
			}

			// The loop drains every queued press, so each press sends at most one undo; presses
			// without control are consumed and dropped.
			while (UNDO_KEY.consumeClick()) {
				if (client.player != null && isControlDown(client) && ClientPlayNetworking.canSend(BlueprintUndoPayload.TYPE)) {
					ClientPlayNetworking.send(new BlueprintUndoPayload());
				}
			}

			while (ROTATE_KEY.consumeClick()) {
				// Rotation is requested only while the server has reported an active placement.
				if (placementActive && isControlDown(client) && ClientPlayNetworking.canSend(BlueprintRotatePayload.TYPE)) {
					ClientPlayNetworking.send(new BlueprintRotatePayload());
				}
			}
		});
	}

	// Left or right control key.
	private static boolean isControlDown(Minecraft client) {
		// Checks the physical key state at the time the tick runs, not at the time of the press,
		// and ignores the client argument.
		return InputConstants.isKeyDown(InputConstants.KEY_LCONTROL) || InputConstants.isKeyDown(InputConstants.KEY_RCONTROL);
	}

	private static void renderRotateHint(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
		if (!placementActive) {
			return;
		}

		Minecraft minecraft = Minecraft.getInstance();
		int textWidth = minecraft.font.width(ROTATE_HINT);
		// Right-aligned 8 px from the screen edge and 18 px above the bottom; for example, GUI
		// width 480 and text width 80 give x = 392.
		int x = graphics.guiWidth() - textWidth - 8;
		int y = graphics.guiHeight() - 18;
		// The dark backdrop pads the text by 4 px on each side and is 14 px tall, from y - 3 to y
		// + 11.
		graphics.fill(x - 4, y - 3, x + textWidth + 4, y + 11, 0x99000000);
		graphics.text(minecraft.font, ROTATE_HINT, x, y, 0xFFFFFFFF, true);
	}
}
