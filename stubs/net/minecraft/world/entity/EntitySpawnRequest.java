// Stand-in for Minecraft's EntitySpawnRequest (stubs/, see README).
package net.minecraft.world.entity;

public record EntitySpawnRequest(EntitySpawnReason reason, boolean fromCommand) {
}
