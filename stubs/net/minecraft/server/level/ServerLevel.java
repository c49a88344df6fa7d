// Stand-in for Minecraft's ServerLevel (stubs/, see README): blocks in a map (unset is air), block entities, entities and drops.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
	private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess();
	public final List<Entity> entities = new ArrayList<>();
	public final List<ItemStack> drops = new ArrayList<>();
	public int particles;
	private final MinecraftServer server;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension);
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public RegistryAccess registryAccess() {
		return REGISTRY_ACCESS;
	}

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	// A different block drops the old block entity and creates its own, if it has one.
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// flags are ignored and true is always returned here, where Minecraft returns false when
		// nothing changed.
		if (getBlockState(pos).getBlock() != state.getBlock()) {
			blockEntities.remove(pos);
			BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
			if (blockEntity != null) {
				blockEntities.put(pos, blockEntity);
			}
		}
		blocks.put(pos, state);
		return true;
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public void setBlockEntity(BlockEntity blockEntity) {
		blockEntities.put(blockEntity.getBlockPos(), blockEntity);
	}

	/**
	 * Does nothing in this stub; Minecraft sends the change to watching clients.
	 */
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	/**
	 * Any non-air block counts as a full cube here, with no entities or world border checked;
	 * Minecraft uses the blocks' collision shapes.
	 */
	public boolean noCollision(Entity entity, AABB box) {
		for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
			for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
				for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
					if (!getBlockState(new BlockPos(x, y, z)).isAir()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public int sendParticles(String type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
		particles += count;
		return count;
	}

	public boolean sendParticles(ServerPlayer player, String type, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
		particles += count;
		return true;
	}

	public boolean tryAddFreshEntityWithPassengers(Entity entity) {
		entities.add(entity);
		return true;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return entities.stream().filter(type::isInstance).filter(entity -> entity.getBoundingBox().intersects(box)).map(type::cast).toList();
	}
}
