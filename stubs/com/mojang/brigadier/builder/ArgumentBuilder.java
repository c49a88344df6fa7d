// Stand-in for Brigadier's argument builders and command nodes (stubs/, see README); a literal has no type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArgumentBuilder<S> {
	private final String name;
	private final ArgumentType<?> type;
	private final List<ArgumentBuilder<S>> children = new ArrayList<>();
	private Command<S> command;

	public ArgumentBuilder(String name, ArgumentType<?> type) {
		this.name = name;
		this.type = type;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
		children.add(child);
		return this;
	}

	public ArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	// Literals match first, then arguments in the order they were added.
	public int run(String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
		if (input.isEmpty() && command != null) {
			return command.run(new CommandContext<>(source, arguments));
		}
		String[] words = input.split(" ", 2);
		String rest = words.length > 1 ? words[1] : "";
		for (ArgumentBuilder<S> child : children) {
			if (!input.isEmpty() && child.type == null && child.name.equals(words[0])) {
				return child.run(rest, source, arguments);
			}
		}
		for (ArgumentBuilder<S> child : children) {
			// Brigadier parses every matching node and keeps the best one; here the first argument
			// that parses wins, and it is not retried if the rest of its input fails.
			if (!input.isEmpty() && child.type != null && parse(child, child.type.greedy() ? input : words[0], arguments)) {
				return child.run(child.type.greedy() ? "" : rest, source, arguments);
			}
		}
		// Every mismatch gives this one message, where Brigadier tells unknown commands apart from
		// incorrect arguments.
		throw new CommandSyntaxException("Unknown or incomplete command");
	}

	private static boolean parse(ArgumentBuilder<?> child, String text, Map<String, Object> arguments) {
		try {
			arguments.put(child.name, child.type.parse(text));
			return true;
		} catch (RuntimeException exception) {
			return false;
		}
	}
}
