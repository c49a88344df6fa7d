/*
 * Tells the client whether the player has an armed blueprint placement. The import service sends
 * true when it arms a blueprint and false when the blueprint expires, is placed or is rejected.
 */
package com.brileria.blueprintstrings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BlueprintPlacementStatePayload(boolean active) implements CustomPacketPayload {
	public static final Identifier ID = BlueprintStringsMod.id("placement_state");
	public static final Type<BlueprintPlacementStatePayload> TYPE = new Type<>(ID);
	/**
	 * The wire format is a single boolean, read and written in the same order.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, BlueprintPlacementStatePayload> CODEC = new StreamCodec<>() {
		@Override
		public BlueprintPlacementStatePayload decode(RegistryFriendlyByteBuf buf) {
			return new BlueprintPlacementStatePayload(buf.readBoolean());
		}

		@Override
		public void encode(RegistryFriendlyByteBuf buf, BlueprintPlacementStatePayload value) {
			buf.writeBoolean(value.active());
		}
	};

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
