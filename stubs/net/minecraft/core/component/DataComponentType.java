// Stand-in for Minecraft's DataComponentType (stubs/, see README).
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
