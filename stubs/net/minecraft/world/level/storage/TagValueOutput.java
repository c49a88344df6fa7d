// Stand-in for Minecraft's TagValueOutput (stubs/, see README): the values are written straight into a tag.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueOutput {
	private final CompoundTag tag = new CompoundTag();

	public static TagValueOutput createWithContext(ProblemReporter problemReporter, RegistryAccess registries) {
		// This stub ignores both arguments.
		return new TagValueOutput();
	}

	public CompoundTag buildResult() {
		return tag;
	}
}
