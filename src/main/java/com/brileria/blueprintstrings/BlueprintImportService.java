/*
 * Runs a per-player blueprint import flow on the server. A command either opens a client paste
 * window, recorded as a pending request that expires after a minute, or takes the blueprint string
 * inline. A parsed blueprint that passes the volume limit becomes an armed import that lasts ten
 * minutes. While it is armed, periodic ticks preview it where the player aims a Blueprint Wand,
 * and a right-click places it in instant or chest mode. Three concurrent maps keyed by player UUID
 * hold the pending requests, armed imports and chosen modes; each player has at most one entry per
 * map, and a new put replaces the old one.
 */
package com.brileria.blueprintstrings;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class BlueprintImportService {
	/**
	 * How long a paste window stays valid; a client reply that arrives after this time is rejected
	 * by handleClientImport.
	 */
	private static final long REQUEST_TIMEOUT_MILLIS = 60_000L;
	/**
	 * 10 × 60,000 = 600,000 ms, so an armed import lasts ten minutes from the moment it is armed;
	 * rotating it does not restart this clock.
	 */
	private static final long ARMED_IMPORT_TIMEOUT_MILLIS = 10 * 60_000L;
	/**
	 * tickPreviews does work only on ticks that are a multiple of 5, which is four preview
	 * refreshes per second at the normal 20 ticks per second.
	 */
	private static final int PREVIEW_INTERVAL_TICKS = 5;
	/**
	 * Extra gap, beyond half the player's width, between a pushed player and the build's side.
	 */
	private static final double PLAYER_PUSH_MARGIN = 0.15D;
	/**
	 * Each push candidate is tried at the player's current Y plus 0 to 4 whole blocks, so five
	 * heights per side.
	 */
	private static final int PLAYER_PUSH_VERTICAL_SEARCH_BLOCKS = 4;
	private static final Map<UUID, PendingImportRequest> PENDING_IMPORT_REQUESTS = new ConcurrentHashMap<>();
	private static final Map<UUID, ArmedImport> ARMED_IMPORTS = new ConcurrentHashMap<>();
	/**
	 * A player with no entry is treated as INSTANT by currentMode.
	 */
	private static final Map<UUID, ImportMode> IMPORT_MODES = new ConcurrentHashMap<>();

	private BlueprintImportService() {
	}

	public static int requestImportScreen(CommandSourceStack source) throws CommandSyntaxException {
		return requestImportScreen(source, 0);
	}

	public static int requestImportScreen(CommandSourceStack source, int rotation) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		return requestImportScreen(source, rotation, currentMode(player));
	}

	public static int setInstantMode(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		IMPORT_MODES.put(player.getUUID(), ImportMode.INSTANT);
		source.sendSuccess(() -> Component.literal("Blueprint mode set to instant. Run /blueprint import, then right-click with the Blueprint Wand to place the build."), false);
		return 1;
	}

	public static int setChestMode(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		IMPORT_MODES.put(player.getUUID(), ImportMode.CHEST);
		source.sendSuccess(() -> Component.literal("Blueprint mode set to chest. Run /blueprint import, then right-click with the Blueprint Wand to place the material chest."), false);
		return 1;
	}

	/**
	 * Checks run in order: permission, then rotation validity, then whether the client can receive
	 * the window payload. A pending request is recorded only when all three pass, so a failed call
	 * never leaves a stale request behind.
	 */
	private static int requestImportScreen(CommandSourceStack source, int rotation, ImportMode mode) throws CommandSyntaxException {
		if (!BlueprintConfig.get().canImport(source)) {
			source.sendFailure(Component.literal("Blueprint import failed: permission level " + BlueprintConfig.get().importPermissionLevel + " is required."));
			return 0;
		}

		int normalizedRotation;
		try {
			normalizedRotation = BlueprintPlacer.normalizeDegrees(rotation);
		} catch (IllegalArgumentException exception) {
			source.sendFailure(Component.literal("Blueprint import failed: " + exception.getMessage()));
			return 0;
		}

		ServerPlayer player = source.getPlayerOrException();
		// canSend is false when the client has not registered a receiver for this payload type.
		if (!ServerPlayNetworking.canSend(player, BlueprintImportRequestPayload.TYPE)) {
			source.sendFailure(Component.literal("Blueprint import failed: client import window is unavailable. Update Blueprint Strings on the client."));
			return 0;
		}

		// The pending request, not the client reply, carries the mode and rotation that will be
		// used.
		PENDING_IMPORT_REQUESTS.put(player.getUUID(), new PendingImportRequest(mode, normalizedRotation, System.currentTimeMillis() + REQUEST_TIMEOUT_MILLIS));
		ServerPlayNetworking.send(player, new BlueprintImportRequestPayload(normalizedRotation));
		source.sendSuccess(() -> Component.literal(mode.requestMessage()), false);
		return 1;
	}

	/**
	 * Skips the paste window: the rotation comes from an optional trailing suffix on the string,
	 * and the mode comes from the player's saved choice.
	 */
	public static int importFromCommand(CommandSourceStack source, String raw) throws CommandSyntaxException {
		if (!BlueprintConfig.get().canImport(source)) {
			source.sendFailure(Component.literal("Blueprint import failed: permission level " + BlueprintConfig.get().importPermissionLevel + " is required."));
			return 0;
		}

		ServerPlayer player = source.getPlayerOrException();
		ImportPayload payload = parsePayload(raw);
		ImportMode mode = currentMode(player);
		BlueprintData data = parseImportData(source, mode.label(), payload.blueprintString());
		if (data == null) {
			return 0;
		}

		// Arming replaces any import the player already had loaded.
		return armImport(source, player, data, payload.rotation(), mode);
	}

	public static void handleClientImport(ServerPlayer player, BlueprintImportPayload payload) {
		// Removing the entry before checking it means a request serves only one reply, and an
		// expired entry is cleared as well.
		PendingImportRequest pending = PENDING_IMPORT_REQUESTS.remove(player.getUUID());
		if (pending == null || pending.isExpired()) {
			player.sendSystemMessage(Component.literal("Blueprint import failed: no active import window. Run /blueprint import again."));
			return;
		}

		CommandSourceStack source = player.createCommandSourceStack();
		// Permission is checked again because it may have changed while the window was open.
		if (!BlueprintConfig.get().canImport(source)) {
			player.sendSystemMessage(Component.literal("Blueprint import failed: permission level " + BlueprintConfig.get().importPermissionLevel + " is required."));
			return;
		}

		try {
			BlueprintData data = parseImportData(source, pending.mode().label(), payload.blueprintString());
			if (data != null) {
				armImport(source, player, data, pending.rotation(), pending.mode());
			}
		} catch (CommandSyntaxException exception) {
			player.sendSystemMessage(Component.literal("Blueprint import failed: " + exception.getMessage()));
		}
	}

	/**
	 * Returns false only when no import is armed. Every other path returns true, including expiry,
	 * failure and success, so the caller knows the click was handled.
	 */
	public static boolean tryPlaceArmedImport(ServerPlayer player, BlockPos origin) {
		ArmedImport armedImport = ARMED_IMPORTS.get(player.getUUID());
		if (armedImport == null) {
			return false;
		}

		if (armedImport.isExpired()) {
			ARMED_IMPORTS.remove(player.getUUID());
			sendPlacementState(player, false);
			player.sendSystemMessage(Component.literal("Blueprint import cancelled: loaded blueprint expired. Run /blueprint import again."));
			return true;
		}

		CommandSourceStack source = player.createCommandSourceStack();
		if (!BlueprintConfig.get().canImport(source)) {
			player.sendSystemMessage(Component.literal("Blueprint import failed: permission level " + BlueprintConfig.get().importPermissionLevel + " is required."));
			return true;
		}

		// The volume is checked again because the configured limit may have been lowered after the
		// blueprint was armed.
		long volume = armedImport.data().volume();
		if (volume > BlueprintConfig.get().maxImportVolume) {
			ARMED_IMPORTS.remove(player.getUUID());
			sendPlacementState(player, false);
			player.sendSystemMessage(Component.literal("Blueprint import failed: blueprint has " + volume + " blocks; limit is " + BlueprintConfig.get().maxImportVolume + "."));
			return true;
		}

		try {
			// Only a positive result disarms the import. A zero result or an exception leaves it
			// armed, so the player can click again somewhere else.
			int result = placeArmedImport(source, player, origin.immutable(), armedImport);
			if (result > 0) {
				ARMED_IMPORTS.remove(player.getUUID());
				sendPlacementState(player, false);
			}
		} catch (CommandSyntaxException | IllegalArgumentException exception) {
			player.sendSystemMessage(Component.literal("Blueprint import failed: " + exception.getMessage()));
		}
		return true;
	}

	/**
	 * Expired imports are cleared here even when the player is not holding the wand, so the expiry
	 * message comes without any click.
	 */
	public static void tickPreviews(MinecraftServer server) {
		if (server.getTickCount() % PREVIEW_INTERVAL_TICKS != 0) {
			return;
		}

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ArmedImport armedImport = ARMED_IMPORTS.get(player.getUUID());
			if (armedImport == null) {
				continue;
			}

			if (armedImport.isExpired()) {
				ARMED_IMPORTS.remove(player.getUUID());
				sendPlacementState(player, false);
				player.sendSystemMessage(Component.literal("Blueprint import cancelled: loaded blueprint expired. Run /blueprint import again."));
				continue;
			}

			if (!isHoldingBlueprintWand(player)) {
				continue;
			}

			Optional<BlockPos> placementOrigin = targetedPlacementOrigin(player);
			if (placementOrigin.isEmpty()) {
				continue;
			}

			BlockPos origin = placementOrigin.get();
			// A preview is drawn only when an import is armed, the wand is held and a top face is
			// targeted; the bounds payload is sent only if the client can receive it.
			BlueprintPlacer.PreviewResult preview = BlueprintPlacer.previewGhost(player.level(), player, origin, armedImport.data(), armedImport.rotation());
			if (ServerPlayNetworking.canSend(player, BlueprintPreviewBoundsPayload.TYPE)) {
				ServerPlayNetworking.send(player, new BlueprintPreviewBoundsPayload(
					origin,
					preview.sizeX(),
					preview.sizeY(),
					preview.sizeZ()
				));
			}
		}
	}

	/**
	 * Accepts only clicks on a top face; the origin is the block just above the clicked one.
	 */
	public static Optional<BlockPos> placementOrigin(UseOnContext context) {
		if (context.getClickedFace() != Direction.UP) {
			return Optional.empty();
		}

		return Optional.of(context.getClickedPos().relative(Direction.UP).immutable());
	}

	public static boolean hasArmedImport(ServerPlayer player) {
		return ARMED_IMPORTS.containsKey(player.getUUID());
	}

	private static int armImport(CommandSourceStack source, ServerPlayer player, String blueprintString, int rotation) throws CommandSyntaxException {
		BlueprintData data = parseImportData(source, "Blueprint import", blueprintString);
		if (data == null) {
			return 0;
		}

		return armImport(source, player, data, rotation, currentMode(player));
	}

	private static int armImport(CommandSourceStack source, ServerPlayer player, BlueprintData data, int rotation, ImportMode mode) throws CommandSyntaxException {
		// The rotation is normalized again, and the expiry counts from this call.
		ARMED_IMPORTS.put(player.getUUID(), new ArmedImport(data, BlueprintPlacer.normalizeDegrees(rotation), mode, System.currentTimeMillis() + ARMED_IMPORT_TIMEOUT_MILLIS));
		sendPlacementState(player, true);
		source.sendSuccess(() -> Component.literal("Blueprint loaded in " + mode.commandName() + " mode: hold the Blueprint Wand, aim at the top face of a block, use Ctrl+R to rotate, then right-click to place."), false);
		long volume = data.volume();
		// The command result is the volume capped to the int range; for example, a volume of
		// 3,000,000,000 yields 2,147,483,647.
		return (int) Math.min(Integer.MAX_VALUE, volume);
	}

	private static int placeArmedImport(CommandSourceStack source, ServerPlayer player, ImportMode mode, BlockPos origin, BlueprintData data, int rotation) throws CommandSyntaxException {
		return switch (mode) {
			case INSTANT -> placeImmediately(source, player, origin, data, rotation, mode.label());
			case CHEST -> BlueprintChestBuildService.startChestBuild(source, player, origin, data, rotation);
		};
	}

	private static int placeArmedImport(CommandSourceStack source, ServerPlayer player, BlockPos origin, ArmedImport armedImport) throws CommandSyntaxException {
		return placeArmedImport(source, player, armedImport.mode(), origin, armedImport.data(), armedImport.rotation());
	}

	/**
	 * Adds 90 degrees and runs the sum through normalizeDegrees; for example, 90 becomes 180.
	 * Because the record is immutable, the entry is replaced with the same data, mode and original
	 * expiry.
	 */
	public static void rotateArmedImport(ServerPlayer player) {
		ArmedImport armedImport = ARMED_IMPORTS.get(player.getUUID());
		if (armedImport == null) {
			player.sendSystemMessage(Component.literal("Blueprint rotate failed: no loaded blueprint. Run /blueprint import first."));
			// Tells the client that no placement is active, which clears any stale state it still
			// shows.
			sendPlacementState(player, false);
			return;
		}

		if (armedImport.isExpired()) {
			ARMED_IMPORTS.remove(player.getUUID());
			sendPlacementState(player, false);
			player.sendSystemMessage(Component.literal("Blueprint import cancelled: loaded blueprint expired. Run /blueprint import again."));
			return;
		}

		int rotation = BlueprintPlacer.normalizeDegrees(armedImport.rotation() + 90);
		ARMED_IMPORTS.put(player.getUUID(), new ArmedImport(armedImport.data(), rotation, armedImport.mode(), armedImport.expiresAtMillis()));
		player.sendSystemMessage(Component.literal("Blueprint rotation: " + rotation + "."));
	}

	/**
	 * Returns null after sending a failure message, either when the string cannot be deserialized
	 * or when it exceeds the volume limit; callers turn null into a result of 0.
	 */
	private static BlueprintData parseImportData(CommandSourceStack source, String label, String blueprintString) {
		BlueprintData data;
		try {
			data = BlueprintSerializer.fromBlueprintString(blueprintString);
		} catch (IllegalArgumentException exception) {
			source.sendFailure(Component.literal(label + " failed: " + exception.getMessage()));
			return null;
		}

		long volume = data.volume();
		if (volume > BlueprintConfig.get().maxImportVolume) {
			source.sendFailure(Component.literal(label + " failed: blueprint has " + volume + " blocks; limit is " + BlueprintConfig.get().maxImportVolume + "."));
			return null;
		}
		return data;
	}

	private static int placeImmediately(CommandSourceStack source, ServerPlayer player, BlockPos origin, BlueprintData data, int rotation, String label) throws CommandSyntaxException {
		ServerLevel level = player.level();
		int normalizedRotation = BlueprintPlacer.normalizeDegrees(rotation);
		// The snapshot is taken before placing so that undo can restore the blocks that were
		// there. The undo is recorded only after placement and after the player has been pushed
		// clear.
		BlueprintUndoService.PlacementSnapshot undoSnapshot = BlueprintUndoService.capturePlacement(level, origin.immutable(), data, normalizedRotation);
		BlueprintPlacer.PlacementResult result = BlueprintPlacer.place(level, origin.immutable(), data, normalizedRotation, BlueprintConfig.get());
		pushPlayerOutsideBuildBounds(player, origin.immutable(), result);
		BlueprintUndoService.recordPlacement(player, undoSnapshot);
		source.sendSuccess(
			() -> Component.literal(
				label
					+ " success: placed "
					+ result.placedBlocks()
					+ " blocks and "
					+ result.spawnedMobs()
					+ " mobs at "
					+ format(origin)
					+ " with rotation "
					+ normalizedRotation
					+ "."
					+ formatSkippedBlocks(result.skippedBlocks())
			),
			true
		);
		// The sum is positive whenever anything was placed, spawned or skipped. Only an all-zero
		// outcome returns 0, and that keeps the import armed.
		return result.placedBlocks() + result.spawnedMobs() + result.skippedBlocks();
	}

	// A trailing " 0", " 90", " 180" or " 270" is treated as the rotation only if the rest still parses as a blueprint.
	private static ImportPayload parsePayload(String raw) {
		// No listed suffix is the end of another one, so at most one can match. If the text before
		// it does not parse, the whole trimmed string is kept with rotation 0 and no other suffix
		// is tried.
		String trimmed = raw.trim();
		for (int rotation : new int[] { 0, 90, 180, 270 }) {
			String suffix = " " + rotation;
			if (trimmed.endsWith(suffix)) {
				// The extra trim removes any further spaces that come before the rotation number.
				String candidateBlueprint = trimmed.substring(0, trimmed.length() - suffix.length()).trim();
				try {
					BlueprintSerializer.fromBlueprintString(candidateBlueprint);
					return new ImportPayload(candidateBlueprint, rotation);
				} catch (IllegalArgumentException ignored) {
					return new ImportPayload(trimmed, 0);
				}
			}
		}

		return new ImportPayload(trimmed, 0);
	}

	private static Optional<BlockPos> targetedPlacementOrigin(ServerPlayer player) {
		// Uses the player's block interaction range, so the preview targets only blocks the player
		// could reach by right-clicking.
		HitResult hit = player.pick(player.blockInteractionRange(), 0.0F, false);
		if (hit instanceof BlockHitResult blockHit && blockHit.getType() == HitResult.Type.BLOCK) {
			if (blockHit.getDirection() != Direction.UP) {
				return Optional.empty();
			}

			return Optional.of(blockHit.getBlockPos().relative(Direction.UP).immutable());
		}

		return Optional.empty();
	}

	private static boolean isHoldingBlueprintWand(ServerPlayer player) {
		return player.getMainHandItem().getItem() == BlueprintStringsMod.BLUEPRINT_WAND
			|| player.getOffhandItem().getItem() == BlueprintStringsMod.BLUEPRINT_WAND;
	}

	private static void pushPlayerOutsideBuildBounds(ServerPlayer player, BlockPos origin, BlueprintPlacer.PlacementResult result) {
		// The build box spans from the origin to the origin plus the placed size. For example,
		// origin (10,64,10) and size 5×3×4 give x 10–15, y 64–67 and z 10–14.
		AABB buildBounds = new AABB(
			origin.getX(),
			origin.getY(),
			origin.getZ(),
			origin.getX() + result.sizeX(),
			origin.getY() + result.sizeY(),
			origin.getZ() + result.sizeZ()
		);

		// The player is left alone only when their box does not touch the build and their feet
		// position lies outside it.
		if (!player.getBoundingBox().intersects(buildBounds) && !buildBounds.contains(player.position())) {
			return;
		}

		// If no side position is free, the player goes on top of the build instead.
		Vec3 target = findOutsidePosition(player, buildBounds).orElseGet(() -> fallbackOutsidePosition(player, buildBounds));
		player.teleportTo(target.x(), target.y(), target.z());
		// Clearing the velocity stops leftover momentum from carrying the player back into the
		// build.
		player.setDeltaMovement(0.0D, 0.0D, 0.0D);
	}

	private static Optional<Vec3> findOutsidePosition(ServerPlayer player, AABB buildBounds) {
		ServerLevel level = player.level();
		AABB playerBounds = player.getBoundingBox();
		List<PushCandidate> candidates = pushCandidates(player, buildBounds);

		for (PushCandidate candidate : candidates) {
			// Candidates are visited nearest face first. The first height whose moved box stays
			// clear of the build and collides with nothing in the level wins.
			for (int yOffset = 0; yOffset <= PLAYER_PUSH_VERTICAL_SEARCH_BLOCKS; yOffset++) {
				Vec3 target = new Vec3(candidate.x(), player.getY() + yOffset, candidate.z());
				AABB targetBounds = movedPlayerBounds(player, playerBounds, target);
				if (!targetBounds.intersects(buildBounds) && level.noCollision(player, targetBounds)) {
					return Optional.of(target);
				}
			}
		}

		return Optional.empty();
	}

	/**
	 * Builds one candidate per horizontal face, set outward by half the width plus the margin and
	 * slid along the face toward the player. For example, with width 0.6, minX 10, maxX 15 and
	 * player x 11, the padding is 0.45 and the west candidate at x 9.55 (distance 1) sorts before
	 * the east one at x 15.45 (distance 4).
	 */
	private static List<PushCandidate> pushCandidates(ServerPlayer player, AABB buildBounds) {
		double halfWidth = player.getBbWidth() / 2.0D;
		double xPadding = halfWidth + PLAYER_PUSH_MARGIN;
		double zPadding = halfWidth + PLAYER_PUSH_MARGIN;
		double playerX = player.getX();
		double playerZ = player.getZ();
		// Keeps the coordinate along the face inset from its corners. For example, minZ 10,
		// padding 0.45 and player z 9.8 give 10.45.
		double clampedX = clampForFace(playerX, buildBounds.minX + xPadding, buildBounds.maxX - xPadding);
		double clampedZ = clampForFace(playerZ, buildBounds.minZ + zPadding, buildBounds.maxZ - zPadding);
		List<PushCandidate> candidates = new ArrayList<>(4);
		candidates.add(new PushCandidate(buildBounds.minX - xPadding, clampedZ, Math.abs(playerX - buildBounds.minX)));
		candidates.add(new PushCandidate(buildBounds.maxX + xPadding, clampedZ, Math.abs(buildBounds.maxX - playerX)));
		candidates.add(new PushCandidate(clampedX, buildBounds.minZ - zPadding, Math.abs(playerZ - buildBounds.minZ)));
		candidates.add(new PushCandidate(clampedX, buildBounds.maxZ + zPadding, Math.abs(buildBounds.maxZ - playerZ)));
		candidates.sort(Comparator.comparingDouble(PushCandidate::distance));
		return candidates;
	}

	/**
	 * Puts the player just above the build's top, clamped inside its horizontal extent; this
	 * position is not checked for collisions.
	 */
	private static Vec3 fallbackOutsidePosition(ServerPlayer player, AABB buildBounds) {
		double halfWidth = player.getBbWidth() / 2.0D;
		double x = clampForFace(player.getX(), buildBounds.minX + halfWidth, buildBounds.maxX - halfWidth);
		double z = clampForFace(player.getZ(), buildBounds.minZ + halfWidth, buildBounds.maxZ - halfWidth);
		return new Vec3(x, buildBounds.maxY + PLAYER_PUSH_MARGIN, z);
	}

	private static AABB movedPlayerBounds(ServerPlayer player, AABB playerBounds, Vec3 target) {
		return playerBounds.move(target.x() - player.getX(), target.y() - player.getY(), target.z() - player.getZ());
	}

	/**
	 * When the face is too narrow for the padding, min exceeds max and the midpoint is used
	 * instead; for example, min 10.6 and max 10.4 give 10.5.
	 */
	private static double clampForFace(double value, double min, double max) {
		if (min > max) {
			return (min + max) / 2.0D;
		}
		return Math.max(min, Math.min(max, value));
	}

	private static String format(BlockPos pos) {
		return pos.getX() + " " + pos.getY() + " " + pos.getZ();
	}

	private static String formatSkippedBlocks(int skippedBlocks) {
		// Gives an empty string when nothing was skipped, so the success message ends at the
		// rotation.
		return skippedBlocks > 0 ? " Skipped " + skippedBlocks + " unsupported blocks." : "";
	}

	private static ImportMode currentMode(ServerPlayer player) {
		return IMPORT_MODES.getOrDefault(player.getUUID(), ImportMode.INSTANT);
	}

	private record PendingImportRequest(ImportMode mode, int rotation, long expiresAtMillis) {
		private boolean isExpired() {
			return System.currentTimeMillis() > expiresAtMillis;
		}
	}

	/**
	 * Sends nothing to a client that cannot receive this payload.
	 */
	private static void sendPlacementState(ServerPlayer player, boolean active) {
		if (ServerPlayNetworking.canSend(player, BlueprintPlacementStatePayload.TYPE)) {
			ServerPlayNetworking.send(player, new BlueprintPlacementStatePayload(active));
		}
	}

	private record ArmedImport(BlueprintData data, int rotation, ImportMode mode, long expiresAtMillis) {
		private boolean isExpired() {
			return System.currentTimeMillis() > expiresAtMillis;
		}
	}

	/**
	 * commandName appears in the message sent when a blueprint is armed, label prefixes success
	 * and failure messages, and requestMessage is shown when a paste window opens.
	 */
	private enum ImportMode {
		INSTANT(
			"instant",
			"Blueprint instant",
			"Blueprint import: paste the blueprint string in the opened window. Current mode: instant."
		),
		CHEST(
			"chest",
			"Blueprint chest",
			"Blueprint import: paste the blueprint string in the opened window. Current mode: chest."
		);

		private final String commandName;
		private final String label;
		private final String requestMessage;

		ImportMode(String commandName, String label, String requestMessage) {
			this.commandName = commandName;
			this.label = label;
			this.requestMessage = requestMessage;
		}

		private String commandName() {
			return commandName;
		}

		private String label() {
			return label;
		}

		private String requestMessage() {
			return requestMessage;
		}
	}

	private record ImportPayload(String blueprintString, int rotation) {
		/**
		 * normalizeDegrees is called only to validate the value, so invalid rotations throw; the
		 * stored rotation is the value passed in, unchanged.
		 */
		private ImportPayload {
			BlueprintPlacer.normalizeDegrees(rotation);
		}
	}

	/**
	 * distance is used only to order the candidates nearest face first.
	 */
	private record PushCandidate(double x, double z, double distance) {
	}
}
