// Stand-in for Minecraft's Player (stubs/, see README).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
	protected Player(Level level) {
		super(EntityType.PLAYER, level);
	}
}
