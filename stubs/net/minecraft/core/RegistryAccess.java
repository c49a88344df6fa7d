// Stand-in for Minecraft's RegistryAccess (stubs/, see README).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
	@SuppressWarnings("unchecked")
	public <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
		// Only the block registry is found here.
		if (!key.equals(Registries.BLOCK)) {
			throw new IllegalStateException("Missing registry: " + key.location());
		}
		return (HolderLookup<T>) BuiltInRegistries.BLOCK;
	}
}
