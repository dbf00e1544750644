// Stand-in for the game's ServerPlayer: keeps each line sent to its chat or action bar.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>(), actionBar = new ArrayList<>();

    public ServerPlayer(UUID uuid, ServerLevel level) { super(uuid, level); }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) { (overlay ? actionBar : chat).add(message.getString()); }
}
