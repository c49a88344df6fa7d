// Stand-in for Minecraft's CommandBuildContext (stubs/, see README).
package net.minecraft.commands;

public interface CommandBuildContext {
}
