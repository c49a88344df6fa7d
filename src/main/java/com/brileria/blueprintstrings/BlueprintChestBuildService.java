/*
 * Runs a blueprint build that waits for materials. A command call replaces the origin block with a
 * chest and records a build, and each later processing pass moves matching items out of that
 * chest, marks blueprint blocks as paid for, and places them once they can stand. Active builds
 * sit in one concurrent map keyed by dimension and chest position, so a position holds at most one
 * build per dimension. When every required item is in and every block off the chest position is
 * placed, leftovers drop, the chest's own target (or air) is set, entities spawn, and the undo
 * snapshot taken before the chest went down is recorded for the owner. Paper markers in the first
 * slots list outstanding materials and are never consumed.
 */
package com.brileria.blueprintstrings;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlueprintChestBuildService {
	/**
	 * Flag value passed to every setBlock and sendBlockUpdated here, matching the game's combined
	 * neighbour-update and client-sync flags.
	 */
	private static final int UPDATE_ALL = 3;
	/**
	 * tick() does work only on server ticks whose count is a multiple of this, so a build advances
	 * about four times a second.
	 */
	private static final int TICK_INTERVAL = 5;
	/**
	 * Markers only ever go in the first nine slots, or in fewer if the container is smaller.
	 */
	private static final int MARKER_SLOTS = 9;
	/**
	 * Custom data flag that marks paper as a marker; consumeMaterials and dropLeftovers skip any
	 * stack carrying it as true.
	 */
	private static final String REQUIREMENT_MARKER_KEY = "blueprint_strings_requirement_marker";
	/**
	 * Builds are added on start and removed on finish, cancel or failure; tick() iterates a copy,
	 * so removing entries during the loop is fine.
	 */
	private static final Map<ChestBuildKey, ChestBuild> BUILDS = new ConcurrentHashMap<>();

	private BlueprintChestBuildService() {
	}

	/**
	 * Returns 0 on failure, the placed, spawned and skipped total when nothing needs supplying,
	 * otherwise the number of items the chest still needs. Origin is made immutable so the stored
	 * key and positions cannot change under a mutable BlockPos.
	 */
	public static int startChestBuild(CommandSourceStack source, ServerPlayer player, BlockPos origin, BlueprintData data, int rotation) throws CommandSyntaxException {
		ServerLevel level = player.level();
		int normalizedRotation = BlueprintPlacer.normalizeDegrees(rotation);
		ChestBuildKey key = new ChestBuildKey(level.dimension(), origin.immutable());
		// A second build at the same chest position is refused and the existing build is left
		// untouched.
		if (BUILDS.containsKey(key)) {
			source.sendFailure(Component.literal("Blueprint chest failed: there is already an active blueprint chest at " + format(origin) + "."));
			return 0;
		}

		BuildPlan buildPlan = createBuildPlan(level, origin.immutable(), data, normalizedRotation);
		List<BuildBlock> blocks = buildPlan.blocks();
		Map<Item, Integer> requiredMaterials = countRequiredMaterials(blocks);
		int totalRequired = requiredMaterials.values().stream().mapToInt(Integer::intValue).sum();
		// Happens when every entry is air or a block with no item form, or every entry failed to
		// parse; the full blueprint is then placed at once by BlueprintPlacer rather than through
		// the plan.
		if (totalRequired == 0) {
			BlueprintUndoService.PlacementSnapshot undoSnapshot = BlueprintUndoService.capturePlacement(level, origin.immutable(), data, normalizedRotation);
			BlueprintPlacer.PlacementResult result = BlueprintPlacer.place(level, origin.immutable(), data, normalizedRotation, BlueprintConfig.get());
			BlueprintUndoService.recordPlacement(player, undoSnapshot);
			source.sendSuccess(() -> Component.literal("Blueprint chest: no item materials were required, so the blueprint was placed immediately at " + format(origin) + "." + formatSkippedBlocks(result.skippedBlocks())), true);
			return result.placedBlocks() + result.spawnedMobs() + result.skippedBlocks();
		}

		// Captured before the chest is set, so undo brings back whatever stood at the origin.
		BlueprintUndoService.PlacementSnapshot undoSnapshot = BlueprintUndoService.capturePlacement(level, origin.immutable(), data, normalizedRotation);
		// The chest overwrites the origin; any blueprint block aimed at this position waits for
		// finishBuild.
		level.setBlock(origin, Blocks.CHEST.defaultBlockState(), UPDATE_ALL);
		BlockEntity blockEntity = level.getBlockEntity(origin);
		// No build is registered on this path, so tick() never sees this position.
		if (!(blockEntity instanceof Container container)) {
			source.sendFailure(Component.literal("Blueprint chest failed: could not create a material chest at " + format(origin) + "."));
			return 0;
		}

		// The blocks list is shared with the build; its supplied and placed flags change in place
		// as the build runs.
		ChestBuild build = new ChestBuild(key, player.getUUID(), origin.immutable(), data, normalizedRotation, blocks, requiredMaterials, buildPlan.skippedBlocks(), undoSnapshot);
		BUILDS.put(key, build);
		// markersMade is still false here, so up to nine markers are written before the first
		// pass.
		updateRequirementMarkers(container, build);
		container.setChanged();
		// Passing the same state as old and new just pushes the chest's new contents to clients.
		level.sendBlockUpdated(origin, level.getBlockState(origin), level.getBlockState(origin), UPDATE_ALL);
		source.sendSuccess(() -> Component.literal("Blueprint chest started at " + format(origin) + ": put "
			+ totalRequired + " required items into the chest. Paper markers show the first missing materials. Required: " + materialSummary(requiredMaterials, 8)
			+ formatSkippedBlocks(buildPlan.skippedBlocks())), false);
		// For example 40 stone plus 24 planks returns 64.
		return totalRequired;
	}

	public static void tick(MinecraftServer server) {
		if (server.getTickCount() % TICK_INTERVAL != 0) {
			return;
		}

		// Copy taken because builds are removed from BUILDS inside this loop.
		for (ChestBuild build : List.copyOf(BUILDS.values())) {
			ServerLevel level = server.getLevel(build.key().dimension());
			// A missing dimension drops the build without telling the owner.
			if (level == null) {
				BUILDS.remove(build.key());
				continue;
			}

			BlockEntity blockEntity = level.getBlockEntity(build.chestPos());
			// A broken or replaced chest cancels the build; blocks already placed stay, and no
			// undo entry is recorded.
			if (!(blockEntity instanceof Container container)) {
				BUILDS.remove(build.key());
				ServerPlayer owner = server.getPlayerList().getPlayer(build.owner());
				if (owner != null) {
					owner.sendSystemMessage(Component.literal("Blueprint chest cancelled: material chest at " + format(build.chestPos()) + " is gone."));
				}
				continue;
			}

			// A placement error drops the build; blocks placed so far remain and the undo snapshot
			// is never recorded.
			try {
				processBuild(server, level, container, build);
			} catch (CommandSyntaxException | IllegalArgumentException exception) {
				BUILDS.remove(build.key());
				ServerPlayer owner = server.getPlayerList().getPlayer(build.owner());
				if (owner != null) {
					owner.sendSystemMessage(Component.literal("Blueprint chest failed: " + exception.getMessage()));
				}
			}
		}
	}

	/**
	 * Items are taken before placing, so materials delivered in this pass can be placed in the
	 * same pass.
	 */
	private static void processBuild(MinecraftServer server, ServerLevel level, Container container, ChestBuild build) throws CommandSyntaxException {
		int consumed = consumeMaterials(container, build);
		int placed = placeReadyBlocks(level, build);
		// The chest position is excluded from the placed check because the chest still occupies
		// it; finishBuild places that block last.
		if (build.allMaterialsSupplied() && build.allNonChestBlocksPlaced()) {
			finishBuild(server, level, container, build);
			return;
		}

		// Markers are refreshed every pass, but the owner is only messaged when items were taken
		// or blocks placed.
		updateRequirementMarkers(container, build);
		if (consumed > 0 || placed > 0) {
			container.setChanged();
			level.sendBlockUpdated(build.chestPos(), level.getBlockState(build.chestPos()), level.getBlockState(build.chestPos()), UPDATE_ALL);
			ServerPlayer owner = server.getPlayerList().getPlayer(build.owner());
			if (owner != null) {
				owner.sendSystemMessage(Component.literal("Blueprint chest: consumed " + consumed + " items, placed " + placed + " blocks, " + build.remainingMaterialCount() + " items remaining."));
			}
		}
	}

	/**
	 * An entry whose state or position throws is counted as skipped instead of aborting the plan.
	 * Air and blocks with no item form start as supplied, so they cost nothing; for example 10
	 * stone, 3 air and 1 unreadable entry give 13 build blocks, 10 needing stone, and 1 skipped.
	 */
	private static BuildPlan createBuildPlan(ServerLevel level, BlockPos origin, BlueprintData data, int rotation) throws CommandSyntaxException {
		List<BuildBlock> blocks = new ArrayList<>(data.blocks.size());
		int skippedBlocks = 0;
		for (BlueprintData.BlockEntry entry : data.blocks) {
			try {
				BlockState state = BlueprintPlacer.parseRotatedBlockState(level, entry.state, rotation);
				BlockPos target = BlueprintPlacer.targetPosition(origin, entry, data, rotation).immutable();
				Item material = materialItem(state);
				boolean supplied = state.isAir() || material == Items.AIR;
				blocks.add(new BuildBlock(target, state, entry.blockEntityNbt, material, supplied));
			} catch (CommandSyntaxException | IllegalArgumentException exception) {
				skippedBlocks++;
			}
		}
		return new BuildPlan(blocks, skippedBlocks);
	}

	/**
	 * Counts one item per unsupplied block, in first-seen blueprint order.
	 */
	private static Map<Item, Integer> countRequiredMaterials(List<BuildBlock> blocks) {
		Map<Item, Integer> requiredMaterials = new LinkedHashMap<>();
		for (BuildBlock block : blocks) {
			if (!block.supplied() && block.material() != Items.AIR) {
				requiredMaterials.merge(block.material(), 1, Integer::sum);
			}
		}
		return requiredMaterials;
	}

	/**
	 * Blocks without an item form also yield Items.AIR from asItem, which marks them as free in
	 * createBuildPlan.
	 */
	private static Item materialItem(BlockState state) {
		if (state.isAir()) {
			return Items.AIR;
		}
		return state.getBlock().asItem();
	}

	/**
	 * Takes at most the remaining need per item from each slot in slot order; for example with 5
	 * stone needed, 3 in slot 0 and 64 in slot 4, it takes 3 then 2 and leaves 62. Items the
	 * blueprint doesn't need stay in the chest.
	 */
	private static int consumeMaterials(Container container, ChestBuild build) {
		int consumed = 0;
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.getItem(slot);
			if (stack.isEmpty() || isRequirementMarker(stack)) {
				continue;
			}

			Item item = stack.getItem();
			int needed = build.remainingFor(item);
			if (needed <= 0) {
				continue;
			}

			int toConsume = Math.min(stack.getCount(), needed);
			stack.shrink(toConsume);
			// A stack shrunk to zero is replaced with the shared empty stack so the slot reads as
			// empty.
			if (stack.isEmpty()) {
				container.setItem(slot, ItemStack.EMPTY);
			}
			build.addSupplied(item, toConsume);
			consumed += toConsume;
		}
		return consumed;
	}

	/**
	 * Passes repeat because placing one block can let another pass its survival check, such as a
	 * torch listed before its wall. A pass that places nothing ends the loop, and each pass
	 * otherwise places at least one block, so it ends.
	 */
	private static int placeReadyBlocks(ServerLevel level, ChestBuild build) throws CommandSyntaxException {
		int placed = 0;
		boolean progressed;
		do {
			progressed = false;
			for (BuildBlock block : build.blocks()) {
				if (!canPlaceBlock(level, build, block, false)) {
					continue;
				}

				placeBlock(level, block);
				build.addPlacedBlock();
				placed++;
				progressed = true;
			}
		} while (progressed);

		// Once everything is paid for, blocks that still can't stand are placed anyway, except at
		// the chest position.
		if (build.allMaterialsSupplied()) {
			for (BuildBlock block : build.blocks()) {
				if (!canPlaceBlock(level, build, block, true)) {
					continue;
				}

				placeBlock(level, block);
				build.addPlacedBlock();
				placed++;
			}
		}

		return placed;
	}

	/**
	 * A block is placeable only if not yet placed, paid for, not at the chest, and either air,
	 * forced, or able to survive at its target right now.
	 */
	private static boolean canPlaceBlock(ServerLevel level, ChestBuild build, BuildBlock block, boolean allowUnsupported) {
		return !block.placed()
			&& block.supplied()
			&& !block.target().equals(build.chestPos())
			&& (block.state().isAir() || allowUnsupported || block.state().canSurvive(level, block.target()));
	}

	/**
	 * The flag is set only after the placer returns, so a throwing placement leaves the block
	 * unplaced and the exception reaches tick().
	 */
	private static void placeBlock(ServerLevel level, BuildBlock block) throws CommandSyntaxException {
		BlueprintPlacer.placeSingleBlock(level, block.target(), block.state(), block.blockEntityNbt());
		block.markPlaced();
	}

	/**
	 * Leftovers drop first so the chest is empty before its position is overwritten. By now only
	 * blocks at the chest position should be unplaced, so the loop mostly places that target.
	 * Entities spawn after all blocks, and undo is recorded only if the owner is online.
	 */
	private static void finishBuild(MinecraftServer server, ServerLevel level, Container container, ChestBuild build) throws CommandSyntaxException {
		dropLeftovers(level, build.chestPos(), container);
		boolean placedChestTarget = false;
		for (BuildBlock block : build.blocks()) {
			if (block.placed()) {
				continue;
			}

			if (block.target().equals(build.chestPos())) {
				placedChestTarget = true;
			}
			placeBlock(level, block);
			build.addPlacedBlock();
		}

		// True only when the blueprint has an entry at the chest position; otherwise the chest is
		// cleared to air.
		if (!placedChestTarget) {
			level.setBlock(build.chestPos(), Blocks.AIR.defaultBlockState(), UPDATE_ALL);
		}

		int spawnedMobs = BlueprintPlacer.placeEntities(level, build.origin(), build.data(), build.rotation());
		BUILDS.remove(build.key());
		ServerPlayer owner = server.getPlayerList().getPlayer(build.owner());
		if (owner != null) {
			BlueprintUndoService.recordPlacement(owner, build.undoSnapshot());
			owner.sendSystemMessage(Component.literal("Blueprint chest complete: placed " + build.placedBlocks() + " blocks and " + spawnedMobs + " mobs at " + format(build.origin()) + "." + formatSkippedBlocks(build.skippedBlocks())));
		}
	}

	/**
	 * Every slot is emptied; markers are discarded and other stacks pop out as item entities at
	 * the chest.
	 */
	private static void dropLeftovers(ServerLevel level, BlockPos chestPos, Container container) {
		for (int slot = 0; slot < container.getContainerSize(); slot++) {
			ItemStack stack = container.getItem(slot);
			container.setItem(slot, ItemStack.EMPTY);
			if (!stack.isEmpty() && !isRequirementMarker(stack)) {
				Block.popResource(level, chestPos, stack);
			}
		}
		container.setChanged();
	}

	/**
	 * Markers already in the first slots are removed and counted, then new ones go only into empty
	 * slots there, so slots holding the player's items are passed over and fewer markers than
	 * selected may appear. Marker names always show the current remaining count.
	 */
	private static void updateRequirementMarkers(Container container, ChestBuild build) {
		int markerSlots = Math.min(MARKER_SLOTS, container.getContainerSize());
		int clearedMarkers = 0;
		for (int slot = 0; slot < markerSlots; slot++) {
			if (isRequirementMarker(container.getItem(slot))) {
				container.setItem(slot, ItemStack.EMPTY);
				clearedMarkers++;
			}
		}

		// Sorted by item id so markers appear in a stable order between refreshes. After the first
		// markers, no more are made than were cleared, so a marker taken out is not made again.
		List<Map.Entry<Item, Integer>> remaining = build.remainingMaterials().entrySet().stream()
			.filter(entry -> entry.getValue() > 0)
			.sorted(Comparator.comparing(entry -> BuiltInRegistries.ITEM.getKey(entry.getKey()).toString()))
			.limit(build.markersMade ? clearedMarkers : markerSlots)
			.toList();

		int materialIndex = 0;
		for (int slot = 0; slot < markerSlots && materialIndex < remaining.size(); slot++) {
			if (!container.getItem(slot).isEmpty()) {
				continue;
			}

			Map.Entry<Item, Integer> entry = remaining.get(materialIndex++);
			container.setItem(slot, requirementMarker(entry.getKey(), entry.getValue()));
		}
		build.markersMade = true;
	}

	/**
	 * Paper tagged with the marker flag and named after the item and count, for example a stone
	 * entry with 12 left reads as its item id followed by " x12".
	 */
	private static ItemStack requirementMarker(Item item, int count) {
		ItemStack marker = new ItemStack(Items.PAPER);
		CompoundTag customData = new CompoundTag();
		customData.putBoolean(REQUIREMENT_MARKER_KEY, true);
		marker.set(DataComponents.CUSTOM_DATA, CustomData.of(customData));
		marker.set(DataComponents.CUSTOM_NAME, Component.literal(itemId(item) + " x" + count));
		return marker;
	}

	/**
	 * Any stack counts as a marker if its custom data has the flag set to true; stacks without
	 * custom data are not markers.
	 */
	private static boolean isRequirementMarker(ItemStack stack) {
		CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
		return customData != null && customData.copyTag().getBooleanOr(REQUIREMENT_MARKER_KEY, false);
	}

	/**
	 * Entries are sorted by item id; with limit 8 and 10 item kinds, eight are listed followed by
	 * ", +2 more".
	 */
	private static String materialSummary(Map<Item, Integer> materials, int limit) {
		List<Map.Entry<Item, Integer>> entries = materials.entrySet().stream()
			.sorted(Comparator.comparing(entry -> itemId(entry.getKey()).toString()))
			.toList();
		StringBuilder builder = new StringBuilder();
		for (int index = 0; index < entries.size() && index < limit; index++) {
			if (index > 0) {
				builder.append(", ");
			}
			Map.Entry<Item, Integer> entry = entries.get(index);
			builder.append(itemId(entry.getKey())).append(" x").append(entry.getValue());
		}
		if (entries.size() > limit) {
			builder.append(", +").append(entries.size() - limit).append(" more");
		}
		return builder.toString();
	}

	private static Identifier itemId(Item item) {
		return BuiltInRegistries.ITEM.getKey(item);
	}

	private static String format(BlockPos pos) {
		return pos.getX() + " " + pos.getY() + " " + pos.getZ();
	}

	/**
	 * Returns an empty string when nothing was skipped, so callers can append it unconditionally.
	 */
	private static String formatSkippedBlocks(int skippedBlocks) {
		return skippedBlocks > 0 ? " Skipped " + skippedBlocks + " unsupported blocks." : "";
	}

	private record BuildPlan(List<BuildBlock> blocks, int skippedBlocks) {
	}

	/**
	 * Equality covers both parts, so the same coordinates in two dimensions can hold separate
	 * builds.
	 */
	private record ChestBuildKey(ResourceKey<Level> dimension, BlockPos chestPos) {
	}

	/**
	 * Mutable state for one build: required counts are fixed at start, supplied counts and the
	 * placed tally only grow.
	 */
	private static final class ChestBuild {
		private final ChestBuildKey key;
		private final UUID owner;
		private final BlockPos origin;
		private final BlueprintData data;
		private final int rotation;
		private final List<BuildBlock> blocks;
		private final Map<Item, Integer> requiredMaterials;
		private final int skippedBlocks;
		private final Map<Item, Integer> suppliedMaterials = new HashMap<>();
		private final BlueprintUndoService.PlacementSnapshot undoSnapshot;
		private int placedBlocks;
		/** Set once the first markers are made. */
		private boolean markersMade;

		private ChestBuild(ChestBuildKey key, UUID owner, BlockPos origin, BlueprintData data, int rotation, List<BuildBlock> blocks, Map<Item, Integer> requiredMaterials, int skippedBlocks, BlueprintUndoService.PlacementSnapshot undoSnapshot) {
			this.key = key;
			this.owner = owner;
			this.origin = origin;
			this.data = data;
			this.rotation = rotation;
			this.blocks = blocks;
			this.requiredMaterials = requiredMaterials;
			this.skippedBlocks = skippedBlocks;
			this.undoSnapshot = undoSnapshot;
		}

		private ChestBuildKey key() {
			return key;
		}

		private UUID owner() {
			return owner;
		}

		private BlockPos origin() {
			return origin;
		}

		private BlockPos chestPos() {
			return key.chestPos();
		}

		private BlueprintData data() {
			return data;
		}

		private int rotation() {
			return rotation;
		}

		private List<BuildBlock> blocks() {
			return blocks;
		}

		private BlueprintUndoService.PlacementSnapshot undoSnapshot() {
			return undoSnapshot;
		}

		private int skippedBlocks() {
			return skippedBlocks;
		}

		private int placedBlocks() {
			return placedBlocks;
		}

		private void addPlacedBlock() {
			placedBlocks++;
		}

		/**
		 * Clamped at zero; items not in the blueprint give 0, which makes consumeMaterials leave
		 * them alone.
		 */
		private int remainingFor(Item item) {
			return Math.max(0, requiredMaterials.getOrDefault(item, 0) - suppliedMaterials.getOrDefault(item, 0));
		}

		/**
		 * Marks the first count unsupplied blocks of that item in list order; for example 3 stone
		 * with stone at entries 2, 5, 9 and 12 marks 2, 5 and 9. consumeMaterials caps count at
		 * remainingFor, so it never exceeds the unsupplied blocks of that item.
		 */
		private void addSupplied(Item item, int count) {
			suppliedMaterials.merge(item, count, Integer::sum);
			int remaining = count;
			for (BuildBlock block : blocks) {
				if (remaining <= 0) {
					return;
				}

				if (!block.supplied() && block.material() == item) {
					block.markSupplied();
					remaining--;
				}
			}
		}

		private boolean allMaterialsSupplied() {
			return remainingMaterialCount() == 0;
		}

		private boolean allNonChestBlocksPlaced() {
			for (BuildBlock block : blocks) {
				if (!block.placed() && !block.target().equals(chestPos())) {
					return false;
				}
			}
			return true;
		}

		private int remainingMaterialCount() {
			int remaining = 0;
			for (Item item : requiredMaterials.keySet()) {
				remaining += remainingFor(item);
			}
			return remaining;
		}

		/**
		 * Keeps zero entries; updateRequirementMarkers filters them out.
		 */
		private Map<Item, Integer> remainingMaterials() {
			Map<Item, Integer> remaining = new LinkedHashMap<>();
			for (Map.Entry<Item, Integer> entry : requiredMaterials.entrySet()) {
				remaining.put(entry.getKey(), remainingFor(entry.getKey()));
			}
			return remaining;
		}
	}

	/**
	 * One blueprint entry: target, state and material are fixed, while supplied and placed only
	 * ever turn from false to true.
	 */
	private static final class BuildBlock {
		private final BlockPos target;
		private final BlockState state;
		private final String blockEntityNbt;
		private final Item material;
		private boolean supplied;
		private boolean placed;

		private BuildBlock(BlockPos target, BlockState state, String blockEntityNbt, Item material, boolean supplied) {
			this.target = target;
			this.state = state;
			this.blockEntityNbt = blockEntityNbt;
			this.material = material;
			this.supplied = supplied;
		}

		private BlockPos target() {
			return target;
		}

		private BlockState state() {
			return state;
		}

		private String blockEntityNbt() {
			return blockEntityNbt;
		}

		private Item material() {
			return material;
		}

		private boolean supplied() {
			return supplied;
		}

		private boolean placed() {
			return placed;
		}

		private void markSupplied() {
			supplied = true;
		}

		private void markPlaced() {
			placed = true;
		}
	}
}
