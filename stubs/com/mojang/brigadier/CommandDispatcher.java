// Stand-in for Brigadier's CommandDispatcher (stubs/, see README).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;

public class CommandDispatcher<S> {
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

	/**
	 * Literals with the same name are not merged as in Brigadier, so only the first one is
	 * reached.
	 */
	public void register(ArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return root.run(input, source, new HashMap<>());
	}
}
