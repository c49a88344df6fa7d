/*
 * Serverbound payload carrying one blueprint string, with a StreamCodec that writes and reads it
 * under the length limit from BlueprintClipboardPayload. Using the same limit on both sides means
 * any string the export accepted fits here, and a longer one fails in encoding or decoding before
 * it reaches the import code.
 */
package com.brileria.blueprintstrings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Carries one pasted blueprint string from the import window to the server, under the same 2 MiB
 * cap as the clipboard payload.
 */
public record BlueprintImportPayload(String blueprintString) implements CustomPacketPayload {
	/**
	 * Namespaced through BlueprintStringsMod.id; client and server must register the same id for
	 * the packet to be matched.
	 */
	public static final Identifier ID = BlueprintStringsMod.id("import");
	public static final CustomPacketPayload.Type<BlueprintImportPayload> TYPE = new CustomPacketPayload.Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, BlueprintImportPayload> CODEC = new StreamCodec<>() {
		@Override
		public BlueprintImportPayload decode(RegistryFriendlyByteBuf buf) {
			return new BlueprintImportPayload(buf.readUtf(BlueprintClipboardPayload.MAX_PACKET_BYTES));
		}

		@Override
		public void encode(RegistryFriendlyByteBuf buf, BlueprintImportPayload value) {
			buf.writeUtf(value.blueprintString(), BlueprintClipboardPayload.MAX_PACKET_BYTES);
		}
	};

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
