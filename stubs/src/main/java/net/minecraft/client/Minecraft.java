// Stand-in for Minecraft's client, net.minecraft.client.Minecraft: the stand-in host's one client, which shows the
// screen last set.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}
