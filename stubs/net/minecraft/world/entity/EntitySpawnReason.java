// Stand-in for Minecraft's EntitySpawnReason (stubs/, see README).
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	COMMAND
}
