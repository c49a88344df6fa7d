// Stand-in for Minecraft's Registry (stubs/, see README): maps ids to values and back.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements HolderLookup<T> {
	private final Map<Identifier, T> values = new HashMap<>();
	private final Map<T, Identifier> keys = new HashMap<>();

	/**
	 * A repeated key silently overwrites here; Minecraft rejects duplicate registration.
	 */
	public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		registry.values.put(key.location(), value);
		registry.keys.put(value, key.location());
		return value;
	}

	public Identifier getKey(T value) {
		return keys.get(value);
	}

	@Override
	public T getValue(Identifier id) {
		return values.get(id);
	}
}
