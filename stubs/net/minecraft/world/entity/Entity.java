// Stand-in for Minecraft's Entity (stubs/, see README): position, rotation and the saved keys it does not use.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private final EntityType<?> type;
	private final UUID uuid = UUID.randomUUID();
	private Level level;
	private double x;
	private double y;
	private double z;
	private float yRot;
	private float xRot;
	CompoundTag otherData = new CompoundTag();

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType<?> getType() {
		return type;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public void teleportTo(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Empty here: Minecraft stores the velocity, but this stub drops it.
	 */
	public void setDeltaMovement(double x, double y, double z) {
	}

	public float getBbWidth() {
		return type.width();
	}

	public AABB getBoundingBox() {
		double half = type.width() / 2.0D;
		return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
	}

	/**
	 * Writes only id, Pos, Rotation and the kept keys, and always returns true. Minecraft writes
	 * the full entity data and returns false for entities it will not save.
	 */
	public boolean saveAsPassenger(TagValueOutput output) {
		CompoundTag tag = output.buildResult();
		tag.putString("id", type.id());
		ListTag pos = new ListTag();
		pos.addAll(List.of(DoubleTag.valueOf(x), DoubleTag.valueOf(y), DoubleTag.valueOf(z)));
		tag.put("Pos", pos);
		ListTag rotation = new ListTag();
		rotation.addAll(List.of(FloatTag.valueOf(yRot), FloatTag.valueOf(xRot)));
		tag.put("Rotation", rotation);
		otherData.keySet().forEach(key -> tag.put(key, otherData.get(key).copy()));
		return true;
	}
}
