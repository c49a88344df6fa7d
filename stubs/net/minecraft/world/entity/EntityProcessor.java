// Stand-in for Minecraft's EntityProcessor (stubs/, see README).
package net.minecraft.world.entity;

public interface EntityProcessor {
	EntityProcessor NOP = entity -> entity;

	Entity process(Entity entity);
}
