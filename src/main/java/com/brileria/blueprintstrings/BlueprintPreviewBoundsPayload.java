/*
 * Clientbound payload for the preview outline: the origin as a packed BlockPos and the three sizes
 * as VarInts. The sizes arrive already rotated, so a 3 x 1 x 1 row at rotation 90 aimed at the top
 * of 300 63 0 is drawn from 300 64 0 to 301 65 3, with sizeX 1 and sizeZ 3.
 */
package com.brileria.blueprintstrings;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The outline of the armed blueprint where it would be placed: the min corner and the rotated
 * size.
 */
public record BlueprintPreviewBoundsPayload(BlockPos origin, int sizeX, int sizeY, int sizeZ) implements CustomPacketPayload {
	public static final Identifier ID = BlueprintStringsMod.id("preview_bounds");
	public static final CustomPacketPayload.Type<BlueprintPreviewBoundsPayload> TYPE = new CustomPacketPayload.Type<>(ID);
	public static final StreamCodec<RegistryFriendlyByteBuf, BlueprintPreviewBoundsPayload> CODEC = new StreamCodec<>() {
		@Override
		public BlueprintPreviewBoundsPayload decode(RegistryFriendlyByteBuf buf) {
			// Fields are read in the order encode writes them, position then x, y and z; changing
			// one side alone shifts every later field.
			return new BlueprintPreviewBoundsPayload(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
		}

		@Override
		public void encode(RegistryFriendlyByteBuf buf, BlueprintPreviewBoundsPayload value) {
			buf.writeBlockPos(value.origin());
			buf.writeVarInt(value.sizeX());
			buf.writeVarInt(value.sizeY());
			buf.writeVarInt(value.sizeZ());
		}
	};

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
