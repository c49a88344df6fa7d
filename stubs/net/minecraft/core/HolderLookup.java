// Stand-in for Minecraft's HolderLookup (stubs/, see README).
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface HolderLookup<T> {
	T getValue(Identifier id);
}
