// Stand-in for Minecraft's ProblemReporter (stubs/, see README).
package net.minecraft.util;

public interface ProblemReporter {
	ProblemReporter DISCARDING = new ProblemReporter() {
	};
}
