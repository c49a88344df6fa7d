// Stand-in for Fabric API's ClientPlayNetworking (stubs/, see README): payloads reach the server player of this client.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	public static Set<CustomPacketPayload.Type<?>> getGlobalReceivers() {
		return RECEIVERS.keySet();
	}

	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		return Minecraft.getInstance().player != null && ServerPlayNetworking.getGlobalReceivers().contains(type);
	}

	public static void send(CustomPacketPayload payload) {
		// Drops the payload silently when no player is connected or the server has no receiver for
		// its type; Fabric sends without this check and throws when not in game.
		if (canSend(payload.type())) {
			ServerPlayNetworking.receive(Minecraft.getInstance().player, PayloadTypeRegistry.serverboundPlay().transfer(payload));
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
		if (handler != null) {
			handler.receive(payload, new Context(Minecraft.getInstance()));
		}
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(Minecraft client) {
	}
}
