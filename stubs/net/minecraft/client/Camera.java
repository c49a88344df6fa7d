// Stand-in for Minecraft's Camera (stubs/, see README).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public record Camera(Vec3 position) {
}
