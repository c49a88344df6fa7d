// Stand-in for Brigadier's ArgumentType (stubs/, see README).
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
	// Reads one word, or the whole rest of the input when greedy; throws when the text does not fit.
	T parse(String input);

	default boolean greedy() {
		return false;
	}
}
