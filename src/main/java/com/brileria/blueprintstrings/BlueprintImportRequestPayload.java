/*
 * Clientbound payload that opens the import window; its single field is the requested rotation,
 * sent as a VarInt, so 90 takes one byte, 270 takes two and a negative value takes five.
 */
package com.brileria.blueprintstrings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Asks the client to open the import window; the rotation is only shown there.
 */
public record BlueprintImportRequestPayload(int rotation) implements CustomPacketPayload {
	public static final Identifier ID = BlueprintStringsMod.id("import_request");
	public static final CustomPacketPayload.Type<BlueprintImportRequestPayload> TYPE = new CustomPacketPayload.Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, BlueprintImportRequestPayload> CODEC = new StreamCodec<>() {
		@Override
		public BlueprintImportRequestPayload decode(RegistryFriendlyByteBuf buf) {
			// Reads the single VarInt that encode writes; if fields are added, both methods must
			// keep the same order.
			return new BlueprintImportRequestPayload(buf.readVarInt());
		}

		@Override
		public void encode(RegistryFriendlyByteBuf buf, BlueprintImportRequestPayload value) {
			buf.writeVarInt(value.rotation());
		}
	};

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
