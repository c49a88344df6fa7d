// Stand-in for Minecraft's Mob (stubs/, see README).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends Entity {
	public Mob(EntityType<?> type, Level level) {
		super(type, level);
	}
}
