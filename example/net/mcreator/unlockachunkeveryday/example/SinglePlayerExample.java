// Example: plays the game's part, as single-player does, where the integrated server and the
// client share one JVM and one game bus. It loads the mod, ticks it and prints what a player sees.
package net.mcreator.unlockachunkeveryday.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;
import java.util.stream.Stream;

import net.mcreator.unlockachunkeveryday.UnlockAChunkEveryDayMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Walks one player through a scripted single-player session and prints what it sees. It joins,
 * steps east into a locked chunk, and sneak-clicks east with no unlock. It then rolls the day
 * over, sneak-clicks again, steps east once more and runs a client tick.
 */
public class SinglePlayerExample {
    /** As the loader does: creates the @Mod class and registers the mod's subscribers for this side on a new game bus. */
    public static IEventBus load(Dist side) throws Exception {
        // Each call builds a new bus, so registrations from an earlier call don't carry over.
        IEventBus bus = BusBuilder.builder().build();
        Class<?> mod = UnlockAChunkEveryDayMod.class;
        // The instance is not kept; constructing it only repeats the loader's step.
        mod.getDeclaredConstructor().newInstance();
        // Only subscribers naming this id are registered.
        String modId = mod.getAnnotation(Mod.class).value();
        // Lists only the mod class's own directory, not subfolders, so classes in subpackages such
        // as this example are never scanned. A class loaded from a jar gives a jar: URI, which
        // Path.of can't open unless that file system is already open.
        try (Stream<Path> files = Files.list(Path.of(mod.getResource(mod.getSimpleName() + ".class").toURI()).getParent())) {
            for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                // Class.forName also runs each class's static initializer.
                Class<?> type = Class.forName(mod.getPackageName() + "." + file.getFileName().toString().replace(".class", ""));
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // With no sides named, the annotation lists both sides, so such a subscriber is
                // registered for either side.
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(side)) {
                    // Registering a Class registers its static event handlers.
                    bus.register(type);
                }
            }
        }
        return bus;
    }

    public static void main(String[] args) throws Exception {
        // CLIENT brings in the client drawing as well as the common handlers, as single-player
        // runs both on one bus.
        IEventBus bus = load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server);
        ServerPlayer player = new ServerPlayer(UUID.randomUUID(), level);
        // Day grants reach players through this list.
        server.getPlayerList().getPlayers().add(player);
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        // The same UUID lets the client draw read this player's unlocks.
        client.player = new LocalPlayer(player.getUUID(), client.level);

        // Block 8 is in chunk [0, 0] (8 >> 4 = 0).
        player.teleportTo(8.5, 64, 8.5);
        tick(bus, player, "First tick at 8.5, 64, 8.5");
        // Block 16 is in chunk [1, 0] (16 >> 4 = 1).
        player.teleportTo(16.2, 64, 8.5);
        tick(bus, player, "Step east to x = 16.2");
        player.setShiftKeyDown(true);
        player.setLookAngle(new Vec3(1, 0, 0));
        bus.post(new PlayerInteractEvent.RightClickBlock(player));
        show(player, "Sneak + right-click, looking east, with no unlock");
        // 24000 / 24000 gives day 1.
        level.setGameTime(24000);
        tick(bus, player, "Game time 24000: the next day");
        bus.post(new PlayerInteractEvent.RightClickBlock(player));
        show(player, "Sneak + right-click, looking east");
        player.setShiftKeyDown(false);
        // Teleports again because the earlier step may have moved the player back.
        player.teleportTo(16.2, 64, 8.5);
        tick(bus, player, "Step east to x = 16.2 again");
        bus.post(new LevelTickEvent.Post(client.level));
        System.out.println("Client tick: " + client.level.particles.size() + " border particles drawn");
    }

    private static void tick(IEventBus bus, ServerPlayer player, String move) {
        // The player tick runs before the level tick, so position is handled before the day check.
        bus.post(new PlayerTickEvent.Post(player));
        bus.post(new LevelTickEvent.Post(player.level()));
        show(player, move);
    }

    private static void show(ServerPlayer player, String move) {
        System.out.println(move + ": now at " + player.getX() + ", " + player.getY() + ", " + player.getZ());
        // Drops each section sign and the code after it, so "§aChunk unlocked!" prints as "Chunk
        // unlocked!".
        player.chat.forEach(line -> System.out.println("  chat: " + line.replaceAll("§.", "")));
        player.actionBar.forEach(line -> System.out.println("  action bar: " + line.replaceAll("§.", "")));
        player.level().sounds.forEach(sound -> System.out.println("  sound: " + sound));
        // Clearing means each show prints only what happened since the last one.
        player.chat.clear();
        player.actionBar.clear();
        player.level().sounds.clear();
    }
}
