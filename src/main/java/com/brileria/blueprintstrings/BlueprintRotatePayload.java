/*
 * A custom network payload with no fields. Its codec writes no bytes, and decode always returns a
 * new empty instance, so the payload's type id, built from "rotate" under the mod's namespace, is
 * the only information the packet carries.
 */
package com.brileria.blueprintstrings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BlueprintRotatePayload() implements CustomPacketPayload {
    public static final Identifier ID = BlueprintStringsMod.id("rotate");
    public static final CustomPacketPayload.Type<BlueprintRotatePayload> TYPE = new CustomPacketPayload.Type<>(ID);
    public static final StreamCodec<RegistryFriendlyByteBuf, BlueprintRotatePayload> CODEC = new StreamCodec<>() {
        @Override
        public BlueprintRotatePayload decode(RegistryFriendlyByteBuf buf) {
            return new BlueprintRotatePayload();
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, BlueprintRotatePayload value) {
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
