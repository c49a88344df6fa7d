// Stand-in for Minecraft's client (stubs/, see README): player is the server player that this client is connected to.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
	public static final int GUI_WIDTH = 427;
	public static final int GUI_HEIGHT = 240;
	private static final Minecraft INSTANCE = new Minecraft();
	public final KeyboardHandler keyboardHandler = new KeyboardHandler();
	public final Font font = new Font();
	public ServerPlayer player;
	public Screen screen;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/**
	 * Unlike the game, this does not init the screen; setScreenAndShow does.
	 */
	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	public void setScreenAndShow(Screen screen) {
		setScreen(screen);
		screen.init(GUI_WIDTH, GUI_HEIGHT);
	}

	public void execute(Runnable task) {
		task.run();
	}
}
