/*
 * Field-less signal from client to server asking to undo the sender's last blueprint placement.
 * Since it carries no data, encode writes nothing and decode just returns a new instance.
 */
package com.brileria.blueprintstrings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BlueprintUndoPayload() implements CustomPacketPayload {
	/**
	 * Resolves to blueprint_strings:undo, the channel both sides must use.
	 */
	public static final Identifier ID = BlueprintStringsMod.id("undo");
	public static final CustomPacketPayload.Type<BlueprintUndoPayload> TYPE =
			new CustomPacketPayload.Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, BlueprintUndoPayload> CODEC =
			new StreamCodec<>() {
				@Override
				public BlueprintUndoPayload decode(RegistryFriendlyByteBuf buf) {
					return new BlueprintUndoPayload();
				}

				@Override
				public void encode(RegistryFriendlyByteBuf buf, BlueprintUndoPayload value) {
				}
			};

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
