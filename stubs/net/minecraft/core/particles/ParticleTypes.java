// Stand-in for Minecraft's ParticleTypes (stubs/, see README): a particle type is its id.
package net.minecraft.core.particles;

public final class ParticleTypes {
	public static final String END_ROD = "minecraft:end_rod";
}
