// Stand-in for Fabric API's ServerPlayNetworking (stubs/, see README): payloads reach the player's client in this JVM.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	public static Set<CustomPacketPayload.Type<?>> getGlobalReceivers() {
		return RECEIVERS.keySet();
	}

	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return player.client != null && ClientPlayNetworking.getGlobalReceivers().contains(type);
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		// Drops the payload silently unless the player has a client that registered a receiver for
		// its type; Fabric sends without checking.
		if (canSend(player, payload.type())) {
			ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().transfer(payload));
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
		if (handler != null) {
			handler.receive(payload, new Context(player.level().getServer(), player));
		}
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(MinecraftServer server, ServerPlayer player) {
	}
}
