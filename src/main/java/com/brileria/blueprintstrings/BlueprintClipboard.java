/*
 * Sends a blueprint string to one player's client as a clipboard payload, returning false without
 * sending when that client cannot receive the payload type.
 */
package com.brileria.blueprintstrings;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

public final class BlueprintClipboard {
	private BlueprintClipboard() {
	}

	public static boolean sendToClient(ServerPlayer player, String blueprintString) {
		if (!ServerPlayNetworking.canSend(player, BlueprintClipboardPayload.TYPE)) {
			return false;
		}

		ServerPlayNetworking.send(player, new BlueprintClipboardPayload(blueprintString));
		return true;
	}
}
