/*
 * A network payload that carries one blueprint string under the mod's clipboard id. The codec
 * writes and reads it as a single UTF string with the same maximum length on both sides, so a
 * string that encodes also decodes.
 */
package com.brileria.blueprintstrings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BlueprintClipboardPayload(String blueprintString) implements CustomPacketPayload {
	public static final int MAX_PACKET_BYTES = 2_097_152;
	/**
	 * The string limit reuses the packet byte limit as its value; encoding or decoding a longer
	 * string fails inside the buffer calls.
	 */
	private static final int MAX_BLUEPRINT_STRING_LENGTH = MAX_PACKET_BYTES;

	public static final Identifier ID = BlueprintStringsMod.id("clipboard");
	public static final CustomPacketPayload.Type<BlueprintClipboardPayload> TYPE = new CustomPacketPayload.Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, BlueprintClipboardPayload> CODEC = new StreamCodec<>() {
		@Override
		public BlueprintClipboardPayload decode(RegistryFriendlyByteBuf buf) {
			return new BlueprintClipboardPayload(buf.readUtf(MAX_BLUEPRINT_STRING_LENGTH));
		}

		@Override
		public void encode(RegistryFriendlyByteBuf buf, BlueprintClipboardPayload value) {
			buf.writeUtf(value.blueprintString(), MAX_BLUEPRINT_STRING_LENGTH);
		}
	};

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
