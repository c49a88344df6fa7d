/*
 * Turns parsed blueprint data into world changes and particle previews. place first parses and
 * rotates every block state and maps each entry to a world position through targetPosition. It
 * then writes air entries, then the remaining blocks in a support-aware order, and finally spawns
 * entities. Entries whose state fails to parse are counted as skipped instead of aborting the run.
 * Every rotation helper goes through normalizeDegrees, so only quarter turns are accepted. The two
 * preview methods outline the rotated bounding box with END_ROD particles, sharing one
 * ParticleCounter so output stops at MAX_PREVIEW_PARTICLES.
 */
package com.brileria.blueprintstrings;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityProcessor;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntitySpawnRequest;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlueprintPlacer {
    /**
     * Flag value passed to both setBlock and sendBlockUpdated; in Minecraft's block-update flags,
     * 3 combines the neighbor-update bit (1) and the client-sync bit (2).
     */
    private static final int UPDATE_ALL = 3;
    /**
     * Per-call budget shared by all box edges and ghost points; it is checked before each
     * emission, so a preview never reports more than this many particles.
     */
    private static final int MAX_PREVIEW_PARTICLES = 2048;
    /**
     * Keys are looked up after namespace normalization, so they must carry the "minecraft:"
     * prefix; any bracketed property list is kept and appended to the replacement id.
     */
    private static final Map<String, String> LEGACY_BLOCK_STATE_ALIASES = Map.of(
        "minecraft:chain", "minecraft:iron_chain",
        "minecraft:grass", "minecraft:short_grass",
        "minecraft:tallgrass", "minecraft:short_grass"
    );

    private BlueprintPlacer() {
    }

    /**
     * All parsing happens before any world write, so a bad state never leaves a half-placed entry.
     * Malformed block-entity or entity NBT still throws CommandSyntaxException out of this method,
     * and blocks already written by then stay in place.
     */
    public static PlacementResult place(ServerLevel level, BlockPos origin, BlueprintData data, int rotationDegrees, BlueprintConfig config) throws CommandSyntaxException {
        List<PlacementBlock> placementBlocks = new ArrayList<>(data.blocks.size());
        int skippedBlocks = 0;

        for (BlueprintData.BlockEntry entry : data.blocks) {
            try {
                BlockState state = parseRotatedBlockState(level, entry.state, rotationDegrees);
                BlockPos target = targetPosition(origin, entry, data, rotationDegrees);
                placementBlocks.add(new PlacementBlock(target, state, entry.blockEntityNbt));
            } catch (CommandSyntaxException | IllegalArgumentException exception) {
                // Catches blank states (IllegalArgumentException from parseRotatedBlockState) as
                // well as unknown ids or properties reported by the parser.
                skippedBlocks++;
            }
        }

        // Air entries are written first and removed from the list, so the support pass only orders
        // real blocks; together the two counts equal the number of entries that parsed.
        int placed = clearAirBlocks(level, placementBlocks);
        placed += placeSupportedBlocks(level, placementBlocks);
        int spawnedMobs = placeEntities(level, origin, data, rotationDegrees);
        // Only x and z are swapped by rotation, because turns are about the vertical axis; the
        // height is always data.size.y.
        return new PlacementResult(placed, spawnedMobs, skippedBlocks, rotatedSizeX(data, rotationDegrees), data.size.y, rotatedSizeZ(data, rotationDegrees));
    }

    /**
     * The id is normalized first, then parsed against the level's block registry. The block's own
     * rotation rules adjust directional properties, for example facing=north at 90 degrees becomes
     * facing=east.
     */
    public static BlockState parseRotatedBlockState(ServerLevel level, String state, int rotationDegrees) throws CommandSyntaxException {
        if (state == null || state.isBlank()) {
            throw new IllegalArgumentException("Blueprint contains a block entry without a state.");
        }

        HolderLookup<Block> blockLookup = level.registryAccess().lookupOrThrow(Registries.BLOCK);
        return BlockStateParser.parseForBlock(blockLookup, normalizeLegacyBlockState(state), false)
            .blockState()
            .rotate(toMinecraftRotation(rotationDegrees));
    }

    /**
     * Writes immediately, with none of the air-first or support ordering that place uses; a null
     * or blank NBT string skips block-entity loading.
     */
    public static void placeSingleBlock(ServerLevel level, BlockPos pos, BlockState state, String blockEntityNbt) throws CommandSyntaxException {
        placeBlock(level, new PlacementBlock(pos, state, blockEntityNbt));
    }

    /**
     * Box corners sit on block corners, so a 3-wide footprint at x=10 spans 10.0 to 13.0 and
     * encloses the whole volume. Particles go through level.sendParticles with no target player.
     * The returned count stops at the budget when the box is large.
     */
    public static PreviewResult preview(ServerLevel level, BlockPos origin, BlueprintData data, int rotationDegrees) {
        int sizeX = rotatedSizeX(data, rotationDegrees);
        int sizeY = data.size.y;
        int sizeZ = rotatedSizeZ(data, rotationDegrees);
        ParticleCounter counter = new ParticleCounter();

        double minX = origin.getX();
        double minY = origin.getY();
        double minZ = origin.getZ();
        double maxX = origin.getX() + sizeX;
        double maxY = origin.getY() + sizeY;
        double maxZ = origin.getZ() + sizeZ;

        // Four edges running along X, on the bottom and top faces.
        emitLine(level, minX, minY, minZ, maxX, minY, minZ, counter);
        emitLine(level, minX, minY, maxZ, maxX, minY, maxZ, counter);
        emitLine(level, minX, maxY, minZ, maxX, maxY, minZ, counter);
        emitLine(level, minX, maxY, maxZ, maxX, maxY, maxZ, counter);

        // Four vertical edges.
        emitLine(level, minX, minY, minZ, minX, maxY, minZ, counter);
        emitLine(level, maxX, minY, minZ, maxX, maxY, minZ, counter);
        emitLine(level, minX, minY, maxZ, minX, maxY, maxZ, counter);
        emitLine(level, maxX, minY, maxZ, maxX, maxY, maxZ, counter);

        // Four edges running along Z.
        emitLine(level, minX, minY, minZ, minX, minY, maxZ, counter);
        emitLine(level, maxX, minY, minZ, maxX, minY, maxZ, counter);
        emitLine(level, minX, maxY, minZ, minX, maxY, maxZ, counter);
        emitLine(level, maxX, maxY, minZ, maxX, maxY, maxZ, counter);

        return new PreviewResult(sizeX, sizeY, sizeZ, counter.count);
    }

    /**
     * Same outline as preview but sent only to the given player, followed by one point per non-air
     * block using whatever budget is left. Edges are drawn first, so on big blueprints the outline
     * keeps priority and later entries in data.blocks may get no particle.
     */
    public static PreviewResult previewGhost(ServerLevel level, ServerPlayer player, BlockPos origin, BlueprintData data, int rotationDegrees) {
        int sizeX = rotatedSizeX(data, rotationDegrees);
        int sizeY = data.size.y;
        int sizeZ = rotatedSizeZ(data, rotationDegrees);
        ParticleCounter counter = new ParticleCounter();

        double minX = origin.getX();
        double minY = origin.getY();
        double minZ = origin.getZ();
        double maxX = origin.getX() + sizeX;
        double maxY = origin.getY() + sizeY;
        double maxZ = origin.getZ() + sizeZ;

        emitLine(level, player, minX, minY, minZ, maxX, minY, minZ, counter);
        emitLine(level, player, minX, minY, maxZ, maxX, minY, maxZ, counter);
        emitLine(level, player, minX, maxY, minZ, maxX, maxY, minZ, counter);
        emitLine(level, player, minX, maxY, maxZ, maxX, maxY, maxZ, counter);

        emitLine(level, player, minX, minY, minZ, minX, maxY, minZ, counter);
        emitLine(level, player, maxX, minY, minZ, maxX, maxY, minZ, counter);
        emitLine(level, player, minX, minY, maxZ, minX, maxY, maxZ, counter);
        emitLine(level, player, maxX, minY, maxZ, maxX, maxY, maxZ, counter);

        emitLine(level, player, minX, minY, minZ, minX, minY, maxZ, counter);
        emitLine(level, player, maxX, minY, minZ, maxX, minY, maxZ, counter);
        emitLine(level, player, minX, maxY, minZ, minX, maxY, maxZ, counter);
        emitLine(level, player, maxX, maxY, minZ, maxX, maxY, maxZ, counter);

        // One particle per non-air block, within the shared particle budget.
        for (BlueprintData.BlockEntry entry : data.blocks) {
            // The air test compares strings after id normalization, so "air" and "minecraft:air"
            // both match, but a state with a bracketed property list does not.
            if (counter.count >= MAX_PREVIEW_PARTICLES || entry.state == null || isAirState(entry.state)) {
                continue;
            }

            BlockPos target = targetPosition(origin, entry, data, rotationDegrees);
            // The +0.5 centers the point in the block, and the 0.12 spread adds a slight jitter
            // around that center.
            level.sendParticles(
                player,
                ParticleTypes.END_ROD,
                true,
                false,
                target.getX() + 0.5,
                target.getY() + 0.5,
                target.getZ() + 0.5,
                1,
                0.12, 0.12, 0.12,
                0.0
            );
            counter.count++;
        }

        return new PreviewResult(sizeX, sizeY, sizeZ, counter.count);
    }

    /**
     * Only x and z are rotated; y is added unchanged. Example: size x=4, z=2, entry (x=0, z=0) at
     * 90 degrees gives rotatedX = 2-1-0 = 1 and rotatedZ = 0, so the offset is (1, y, 0).
     */
    public static BlockPos targetPosition(BlockPos origin, BlueprintData.BlockEntry entry, BlueprintData data, int rotationDegrees) {
        return origin.offset(rotatedX(entry, data, rotationDegrees), entry.y, rotatedZ(entry, data, rotationDegrees));
    }

    /**
     * Blank NBT entries are skipped silently, while malformed NBT throws from TagParser and stops
     * the loop. Only Mob instances are added and counted; passengers load through
     * loadEntityRecursive.
     */
    public static int placeEntities(ServerLevel level, BlockPos origin, BlueprintData data, int rotationDegrees) throws CommandSyntaxException {
        if (data.entities == null || data.entities.isEmpty()) {
            return 0;
        }

        int spawned = 0;
        for (BlueprintData.EntityEntry entry : data.entities) {
            if (entry.entityNbt == null || entry.entityNbt.isBlank()) {
                continue;
            }

            CompoundTag tag = TagParser.parseCompoundFully(entry.entityNbt);
            // Offsets are continuous, so they use size minus coordinate without the -1 used for
            // block columns. A mob at x=0.5 in a 4-wide blueprint turned 180 degrees lands at 3.5,
            // which is the center of mirrored column 3.
            Vec3Offset rotatedOffset = rotatedOffset(entry.x, entry.y, entry.z, data, rotationDegrees);
            tag.put("Pos", doubleList(
                origin.getX() + rotatedOffset.x(),
                origin.getY() + rotatedOffset.y(),
                origin.getZ() + rotatedOffset.z()
            ));
            // Zeroed motion keeps the copy from carrying the velocity it was saved with.
            tag.put("Motion", doubleList(0.0, 0.0, 0.0));
            // Yaw is shifted by the normalized turn so the mob faces the same way relative to the
            // structure; pitch is kept as stored. The sum is not wrapped, so a yaw of 270 plus 180
            // is written as 450.
            tag.put("Rotation", floatList(entry.yRot + normalizeDegrees(rotationDegrees), entry.xRot));
            // Drop stored UUIDs so each spawned copy gets a fresh one.
            tag.remove("UUID");
            tag.remove("UUIDMost");
            tag.remove("UUIDLeast");

            Entity entity = EntityType.loadEntityRecursive(
                tag,
                level,
                new EntitySpawnRequest(EntitySpawnReason.COMMAND, true),
                EntityProcessor.NOP
            );
            // Any non-Mob entity loaded from the tag is neither added to the level nor counted.
            if (entity instanceof Mob && level.tryAddFreshEntityWithPassengers(entity)) {
                spawned++;
            }
        }

        return spawned;
    }

    /**
     * A quarter turn swaps the horizontal sizes: size 5x3x2 at 90 degrees gives sizeX 2 and sizeZ
     * 5.
     */
    public static int rotatedSizeX(BlueprintData data, int rotationDegrees) {
        return normalizeDegrees(rotationDegrees) % 180 == 0 ? data.size.x : data.size.z;
    }

    public static int rotatedSizeZ(BlueprintData data, int rotationDegrees) {
        return normalizeDegrees(rotationDegrees) % 180 == 0 ? data.size.z : data.size.x;
    }

    /**
     * Together with rotatedZ, this is a clockwise turn in the blueprint grid, matching
     * Rotation.CLOCKWISE_90 at 90. Example: size x=4, z=2, entry (x=3, z=0) at 90 gives x=1 and
     * z=3, which lies inside the rotated 2-by-4 footprint.
     */
    private static int rotatedX(BlueprintData.BlockEntry entry, BlueprintData data, int rotationDegrees) {
        return switch (normalizeDegrees(rotationDegrees)) {
            case 90 -> data.size.z - 1 - entry.z;
            case 180 -> data.size.x - 1 - entry.x;
            case 270 -> entry.z;
            default -> entry.x;
        };
    }

    /**
     * At 270, entry (x=3, z=0) in a 4-by-2 blueprint gives z = 4-1-3 = 0 and x = 0, so the far x
     * column lands at the near z edge.
     */
    private static int rotatedZ(BlueprintData.BlockEntry entry, BlueprintData data, int rotationDegrees) {
        return switch (normalizeDegrees(rotationDegrees)) {
            case 90 -> entry.x;
            case 180 -> data.size.z - 1 - entry.z;
            case 270 -> data.size.x - 1 - entry.x;
            default -> entry.z;
        };
    }

    /**
     * Same mapping as rotatedX and rotatedZ, but with size in place of size-1, for double-valued
     * entity positions.
     */
    private static Vec3Offset rotatedOffset(double x, double y, double z, BlueprintData data, int rotationDegrees) {
        return switch (normalizeDegrees(rotationDegrees)) {
            case 90 -> new Vec3Offset(data.size.z - z, y, x);
            case 180 -> new Vec3Offset(data.size.x - x, y, data.size.z - z);
            case 270 -> new Vec3Offset(z, y, data.size.x - x);
            default -> new Vec3Offset(x, y, z);
        };
    }

    /**
     * floorMod folds negative and oversized angles, so -90 becomes 270 and 450 becomes 90;
     * anything that is not a multiple of 90 throws.
     */
    public static int normalizeDegrees(int degrees) {
        int normalized = Math.floorMod(degrees, 360);
        if (normalized != 0 && normalized != 90 && normalized != 180 && normalized != 270) {
            throw new IllegalArgumentException("Rotation must be 0, 90, 180, or 270.");
        }
        return normalized;
    }

    private static Rotation toMinecraftRotation(int degrees) {
        return switch (normalizeDegrees(degrees)) {
            case 90 -> Rotation.CLOCKWISE_90;
            case 180 -> Rotation.CLOCKWISE_180;
            // A 270-degree clockwise turn equals one counterclockwise quarter turn.
            case 270 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /**
     * The coordinates stored in the string are overwritten so the block entity binds to the target
     * position. If loadStatic yields null, the NBT is dropped without error. Otherwise the loaded
     * entity replaces the one setBlock created, is marked changed, and is pushed to clients.
     */
    private static void applyBlockEntityNbt(ServerLevel level, BlockPos pos, BlockState state, String blockEntityNbt) throws CommandSyntaxException {
        CompoundTag tag = TagParser.parseCompoundFully(blockEntityNbt);
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());

        BlockEntity blockEntity = BlockEntity.loadStatic(pos, state, tag, level.registryAccess());
        if (blockEntity != null) {
            level.setBlockEntity(blockEntity);
            blockEntity.setChanged();
            level.sendBlockUpdated(pos, state, state, UPDATE_ALL);
        }
    }

    /**
     * Builds the [x, y, z] list format used by the entity "Pos" and "Motion" tags.
     */
    private static ListTag doubleList(double x, double y, double z) {
        ListTag list = new ListTag();
        list.add(DoubleTag.valueOf(x));
        list.add(DoubleTag.valueOf(y));
        list.add(DoubleTag.valueOf(z));
        return list;
    }

    /**
     * Builds the [yaw, pitch] list format used by the entity "Rotation" tag.
     */
    private static ListTag floatList(float x, float y) {
        ListTag list = new ListTag();
        list.add(FloatTag.valueOf(x));
        list.add(FloatTag.valueOf(y));
        return list;
    }

    /**
     * Removes entries from the list through the iterator, so the caller must pass a mutable list;
     * the list that place builds is an ArrayList.
     */
    private static int clearAirBlocks(ServerLevel level, List<PlacementBlock> placementBlocks) throws CommandSyntaxException {
        int placed = 0;
        Iterator<PlacementBlock> iterator = placementBlocks.iterator();
        while (iterator.hasNext()) {
            PlacementBlock block = iterator.next();
            if (block.state().isAir()) {
                placeBlock(level, block);
                iterator.remove();
                placed++;
            }
        }
        return placed;
    }

    /**
     * Blocks are sorted bottom-up, then by x and z, and repeated passes place every block whose
     * canSurvive check passes against what is already in the world. Example: a wall torch sorted
     * before its wall block fails the first pass, the wall is placed, and the torch succeeds on
     * the next pass. Each pass either removes at least one block or empties the list, so the loop
     * ends after at most n passes.
     */
    private static int placeSupportedBlocks(ServerLevel level, List<PlacementBlock> placementBlocks) throws CommandSyntaxException {
        placementBlocks.sort(Comparator
            .comparingInt((PlacementBlock block) -> block.target().getY())
            .thenComparingInt(block -> block.target().getX())
            .thenComparingInt(block -> block.target().getZ()));

        int placed = 0;
        while (!placementBlocks.isEmpty()) {
            boolean progressed = false;
            Iterator<PlacementBlock> iterator = placementBlocks.iterator();
            while (iterator.hasNext()) {
                PlacementBlock block = iterator.next();
                if (block.state().canSurvive(level, block.target())) {
                    placeBlock(level, block);
                    iterator.remove();
                    placed++;
                    progressed = true;
                }
            }

            // No remaining block can survive yet; place the rest anyway.
            if (!progressed) {
                // Blocks that still cannot survive, such as floating attachments in the blueprint,
                // are written anyway so the result matches the blueprint.
                for (PlacementBlock block : placementBlocks) {
                    placeBlock(level, block);
                    placed++;
                }
                placementBlocks.clear();
            }
        }
        return placed;
    }

    /**
     * The block is set before the NBT is applied, so applyBlockEntityNbt finds the new state
     * already in place at the target.
     */
    private static void placeBlock(ServerLevel level, PlacementBlock block) throws CommandSyntaxException {
        level.setBlock(block.target(), block.state(), UPDATE_ALL);
        if (block.blockEntityNbt() != null && !block.blockEntityNbt().isBlank()) {
            applyBlockEntityNbt(level, block.target(), block.state(), block.blockEntityNbt());
        }
    }

    /**
     * Uses steps = ceil of the longest axis span, with a minimum of 1, and emits steps+1 points so
     * both ends are drawn. A 0-to-5 edge gives 6 particles at 0 through 5, and a zero-length edge
     * still emits 2 at the same spot. Corners shared by edges are emitted once per edge.
     */
    private static void emitLine(ServerLevel level, double startX, double startY, double startZ, double endX, double endY, double endZ, ParticleCounter counter) {
        double dx = endX - startX;
        double dy = endY - startY;
        double dz = endZ - startZ;
        int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)))));

        for (int step = 0; step <= steps && counter.count < MAX_PREVIEW_PARTICLES; step++) {
            double t = (double) step / steps;
            level.sendParticles(
                ParticleTypes.END_ROD,
                startX + dx * t,
                startY + dy * t,
                startZ + dz * t,
                1,
                0.0, 0.0, 0.0,
                0.0
            );
            counter.count++;
        }
    }

    /**
     * Same sampling as the broadcast variant, but each point is sent only to the given player.
     */
    private static void emitLine(ServerLevel level, ServerPlayer player, double startX, double startY, double startZ, double endX, double endY, double endZ, ParticleCounter counter) {
        double dx = endX - startX;
        double dy = endY - startY;
        double dz = endZ - startZ;
        int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)))));

        for (int step = 0; step <= steps && counter.count < MAX_PREVIEW_PARTICLES; step++) {
            double t = (double) step / steps;
            level.sendParticles(
                player,
                ParticleTypes.END_ROD,
                true,
                false,
                startX + dx * t,
                startY + dy * t,
                startZ + dz * t,
                1,
                0.0, 0.0, 0.0,
                0.0
            );
            counter.count++;
        }
    }

    private static boolean isAirState(String state) {
        String normalizedState = normalizeLegacyBlockState(state);
        return normalizedState.equals("minecraft:air")
            || normalizedState.equals("minecraft:cave_air")
            || normalizedState.equals("minecraft:void_air");
    }

    /**
     * Splits at the first '[', normalizes and aliases the id, then reattaches the properties.
     * Example: "grass" becomes "minecraft:grass" and then "minecraft:short_grass".
     */
    private static String normalizeLegacyBlockState(String state) {
        int propertyStart = state.indexOf('[');
        String blockId = propertyStart >= 0 ? state.substring(0, propertyStart) : state;
        String normalizedBlockId = normalizeBlockId(blockId);
        String replacement = LEGACY_BLOCK_STATE_ALIASES.get(normalizedBlockId);
        String properties = propertyStart >= 0 ? state.substring(propertyStart) : "";
        return replacement == null ? normalizedBlockId + properties : replacement + properties;
    }

    /**
     * An id that already has any namespace is returned untouched. Because of the length check, a
     * bare "minecraft" becomes "minecraft:minecraft", not "minecraft:".
     */
    private static String normalizeBlockId(String blockId) {
        if (blockId.contains(":")) {
            return blockId;
        }

        // Accept ids written as "minecraftstone" without the colon.
        if (blockId.startsWith("minecraft") && blockId.length() > "minecraft".length()) {
            return "minecraft:" + blockId.substring("minecraft".length());
        }

        return "minecraft:" + blockId;
    }

    /**
     * placedBlocks counts air writes too, and the sizes are the rotated footprint.
     */
    public record PlacementResult(int placedBlocks, int spawnedMobs, int skippedBlocks, int sizeX, int sizeY, int sizeZ) {
    }

    public record PreviewResult(int sizeX, int sizeY, int sizeZ, int particles) {
    }

    private record Vec3Offset(double x, double y, double z) {
    }

    /**
     * Mutable holder passed by reference, so the edge and ghost emitters draw from one shared
     * budget.
     */
    private static final class ParticleCounter {
        private int count;
    }

    /**
     * Holds the world position, the already-rotated state, and the raw block-entity NBT string,
     * which may be null.
     */
    private record PlacementBlock(BlockPos target, BlockState state, String blockEntityNbt) {
    }
}
