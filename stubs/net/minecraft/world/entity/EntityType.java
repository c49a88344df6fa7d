// Stand-in for Minecraft's EntityType (stubs/, see README): the pig is a Mob, the armor stand is not.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(String id, BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
	private static final Map<String, EntityType<?>> BY_ID = new HashMap<>();
	public static final EntityType<Mob> PIG = register(new EntityType<>("minecraft:pig", Mob::new, 0.9F, 0.9F));
	public static final EntityType<Entity> ARMOR_STAND = register(new EntityType<>("minecraft:armor_stand", Entity::new, 0.5F, 1.975F));
	public static final EntityType<Player> PLAYER = new EntityType<>("minecraft:player", null, 0.6F, 1.8F);

	private static <T extends Entity> EntityType<T> register(EntityType<T> type) {
		BY_ID.put(type.id(), type);
		return type;
	}

	public static EntityType<?> byString(String id) {
		// Returns null for an unknown id, where Minecraft's byString returns an Optional.
		return BY_ID.get(id);
	}

	public T create(Level level) {
		return factory.apply(this, level);
	}

	// Reads id, Pos and Rotation; the other keys are kept and written back when the entity is saved.
	public static Entity loadEntityRecursive(CompoundTag tag, Level level, EntitySpawnRequest request, EntityProcessor processor) {
		// Passengers are not read, so nothing loads recursively here, unlike Minecraft.
		EntityType<?> type = tag.get("id") instanceof StringTag id ? byString(id.value()) : null;
		if (type == null) {
			return null;
		}
		Entity entity = type.create(level);
		CompoundTag otherData = tag.copy();
		if (otherData.get("Pos") instanceof ListTag pos) {
			entity.teleportTo(((DoubleTag) pos.get(0)).value(), ((DoubleTag) pos.get(1)).value(), ((DoubleTag) pos.get(2)).value());
		}
		if (otherData.get("Rotation") instanceof ListTag rotation) {
			entity.setYRot(((FloatTag) rotation.get(0)).value());
			entity.setXRot(((FloatTag) rotation.get(1)).value());
		}
		otherData.remove("id");
		otherData.remove("Pos");
		otherData.remove("Rotation");
		entity.otherData = otherData;
		return processor.process(entity);
	}
}
