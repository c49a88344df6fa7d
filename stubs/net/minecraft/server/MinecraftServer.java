// Stand-in for Minecraft's MinecraftServer (stubs/, see README): two levels, the players, commands and the tick count.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
	private final PlayerList playerList = new PlayerList();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private int tickCount;

	public MinecraftServer() {
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
		levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
		// Listeners get a null CommandBuildContext in this stub.
		CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher, null, Commands.CommandSelection.INTEGRATED));
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public CommandDispatcher<CommandSourceStack> getCommandDispatcher() {
		return dispatcher;
	}

	public int getTickCount() {
		return tickCount;
	}

	public void execute(Runnable task) {
		// The task runs at once here; Minecraft queues it for the server thread when called from
		// another thread.
		task.run();
	}

	public void tickServer() {
		tickCount++;
		ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(this));
	}
}
