// Stand-in for Minecraft's CommandSourceStack (stubs/, see README): messages go to the player's chat.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final ServerPlayer player;
	private final int permissionLevel;

	public CommandSourceStack(ServerPlayer player, int permissionLevel) {
		this.player = player;
		this.permissionLevel = permissionLevel;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null) {
			throw new CommandSyntaxException("A player is required to run this command here");
		}
		return player;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	/**
	 * broadcastToAdmins is ignored in this stub, while Minecraft can also relay a success message
	 * to operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		if (player != null) {
			player.sendSystemMessage(message.get());
		}
	}

	public void sendFailure(Component message) {
		if (player != null) {
			player.sendSystemMessage(message);
		}
	}
}
