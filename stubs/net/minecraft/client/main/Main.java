// Stand-in for the game's start (stubs/, see README): loads the mod as Fabric does, starts the server, joins "Player" and plays the verbs read from standard input.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class Main {
	private static final List<Item> TOOLS_AND_UTILITIES = new ArrayList<>();
	private static MinecraftServer server;
	private static ServerPlayer player;

	public static void main(String[] args) throws Exception {
		System.out.print(start());
		join();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			System.out.print(run(line));
		}
	}

	// Runs the mod's entrypoints, starts the server and builds the creative tab, once per JVM.
	public static synchronized String start() throws Exception {
		if (server != null) {
			return "";
		}
		JsonObject entrypoints;
		try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
		}
		// Each entry must be a plain class name; Fabric also accepts objects with an adapter and
		// value, and Class::member references, which this loop cannot load.
		for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
		}
		for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
		}
		server = new MinecraftServer();
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).listeners().forEach(listener -> listener.modifyOutput(TOOLS_AND_UTILITIES::add));
		return "[creative tab] Tools & Utilities: " + TOOLS_AND_UTILITIES.stream().map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).toList() + "\n";
	}

	// A fresh "Player" at 0.5 64 0.5 with the tab's first item in hand; the client leaves the old one for a tick, then connects to it.
	public static ServerPlayer join() {
		Minecraft client = Minecraft.getInstance();
		if (player != null) {
			player.client = null;
			client.player = null;
			clientTick();
		}
		player = new ServerPlayer(server.getLevel(Level.OVERWORLD), 4);
		player.teleportTo(0.5D, 64.0D, 0.5D);
		player.mainHand = new ItemStack(TOOLS_AND_UTILITIES.get(0));
		player.client = client;
		client.player = player;
		client.setScreen(null);
		server.getPlayerList().getPlayers().add(player);
		return player;
	}

	public static MinecraftServer server() {
		return server;
	}

	// Runs one verb line and returns what it prints, then the player's new chat lines.
	public static String run(String line) {
		StringBuilder out = new StringBuilder();
		int seen = player.chat.size();
		try {
			if (!line.isBlank() && !line.startsWith("#")) {
				verb(line.trim(), line.trim().split(" "), out);
			}
		} catch (Exception exception) {
			out.append("[error] ").append(exception).append('\n');
		}
		player.chat.subList(seen, player.chat.size()).forEach(text -> out.append("[chat] ").append(text).append('\n'));
		return out.toString();
	}

	private static void verb(String line, String[] words, StringBuilder out) throws Exception {
		Minecraft client = Minecraft.getInstance();
		ServerLevel level = player.level();
		if (line.startsWith("/")) {
			try {
				server.getCommandDispatcher().execute(line.substring(1), player.createCommandSourceStack());
			} catch (CommandSyntaxException exception) {
				player.sendSystemMessage(Component.literal(exception.getMessage()));
			}
			return;
		}
		switch (words[0]) {
			case "look" -> {
				Direction face = Direction.valueOf(words[4].toUpperCase(Locale.ROOT));
				BlockPos pos = pos(words);
				Vec3 location = new Vec3(pos.getX() + 0.5D + face.getStepX() * 0.5D, pos.getY() + 0.5D + face.getStepY() * 0.5D, pos.getZ() + 0.5D + face.getStepZ() * 0.5D);
				player.aim = new BlockHitResult(location, face, pos, false);
			}
			case "use" -> {
				if (player.pick(player.blockInteractionRange(), 0.0F, false) instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
					// The item's useOn runs directly; Minecraft's game mode first lets the clicked
					// block act, unless the player is sneaking.
					player.getMainHandItem().getItem().useOn(new UseOnContext(player, hit));
				} else {
					out.append("[use] no block in reach\n");
				}
			}
			case "tp" -> player.teleportTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
			case "set" -> level.setBlock(pos(words), BlockStateParser.parseForBlock(BuiltInRegistries.BLOCK, words[4], false).blockState(), 3);
			case "summon" -> {
				Entity entity = EntityType.byString(words[1]).create(level);
				entity.teleportTo(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				entity.setYRot(words.length > 5 ? Float.parseFloat(words[5]) : 0.0F);
				level.tryAddFreshEntityWithPassengers(entity);
			}
			case "block" -> {
				BlockEntity blockEntity = level.getBlockEntity(pos(words));
				out.append("[block] ").append(line.substring(6)).append(' ').append(BlockStateParser.serialize(level.getBlockState(pos(words))))
					.append(blockEntity == null ? "" : " " + blockEntity.saveWithFullMetadata(level.registryAccess())).append('\n');
			}
			case "entities" -> level.entities.forEach(entity -> out.append("[entity] ").append(entity.getType().id()).append(' ').append(entity.getX()).append(' ')
				.append(entity.getY()).append(' ').append(entity.getZ()).append(" yaw ").append(entity.getYRot()).append('\n'));
			case "put" -> {
				Container container = (Container) level.getBlockEntity(pos(words));
				int slot = 0;
				while (!container.getItem(slot).isEmpty()) {
					slot++;
				}
				container.setItem(slot, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(words[4])), Integer.parseInt(words[5])));
			}
			case "key" -> {
				// GLFW's key codes: a letter is its capital's ASCII code.
				for (String key : words[1].split("\\+")) {
					if (key.equals("ctrl")) {
						InputConstants.HELD_KEYS.add(InputConstants.KEY_LCONTROL);
					} else {
						KeyMapping.ALL.forEach(mapping -> mapping.press(Character.toUpperCase(key.charAt(0))));
					}
				}
				clientTick();
				InputConstants.HELD_KEYS.clear();
			}
			case "type" -> ((EditBox) client.screen.getFocused()).insertText(line.substring(5));
			case "click" -> client.screen.children().stream()
				.filter(widget -> widget instanceof Button && widget.getMessage().getString().equals(line.substring(6)))
				.findFirst().map(Button.class::cast).orElseThrow().onPress();
			case "tick" -> {
				for (int tick = 0; tick < (words.length > 1 ? Integer.parseInt(words[1]) : 1); tick++) {
					// Server and client tick in lockstep on one thread, whereas Minecraft runs the
					// integrated server on its own thread.
					server.tickServer();
					clientTick();
				}
			}
			case "frame" -> frame(client, out);
			case "clipboard" -> out.append("[clipboard] ").append(client.keyboardHandler.getClipboard()).append('\n');
			default -> out.append("[error] unknown verb: ").append(words[0]).append('\n');
		}
	}

	private static BlockPos pos(String[] words) {
		return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
	}

	private static void clientTick() {
		ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(Minecraft.getInstance()));
	}

	// Draws the screen, then the HUD, then collects the level's outline boxes, seen from the player's eyes.
	private static void frame(Minecraft client, StringBuilder out) {
		GuiGraphicsExtractor screen = new GuiGraphicsExtractor();
		if (client.screen != null) {
			// The mouse is fixed at 0, 0 and the partial tick at 0.
			client.screen.extractRenderState(screen, 0, 0, 0.0F);
		}
		screen.texts.forEach(text -> out.append("[screen] ").append(text).append('\n'));
		GuiGraphicsExtractor hud = new GuiGraphicsExtractor();
		// Elements get a null DeltaTracker, where Minecraft passes the frame's tracker.
		HudElementRegistry.ELEMENTS.forEach(element -> element.extractRenderState(hud, null));
		hud.texts.forEach(text -> out.append("[hud] ").append(text).append('\n'));
		// Eye height stays at the standing 1.62, where Minecraft's changes with pose, for example
		// while sneaking.
		Vec3 eye = new Vec3(player.getX(), player.getY() + 1.62D, player.getZ());
		SubmitNodeCollector collector = new SubmitNodeCollector();
		LevelRenderContext context = new LevelRenderContext(new PoseStack(), new GameRenderer(new Camera(eye), new GameRenderState()), collector);
		LevelRenderEvents.COLLECT_SUBMITS.listeners().forEach(listener -> listener.collectSubmits(context));
		collector.outlines.forEach(box -> out.append("[outline] ").append(box.move(eye.x(), eye.y(), eye.z())).append('\n'));
	}
}
