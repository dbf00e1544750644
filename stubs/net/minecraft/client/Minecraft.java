// Stand-in for the game's client: its player and level, null until a game is joined.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;

    public static Minecraft getInstance() { return INSTANCE; }
}
