/*
 * Checks the mod through the events the game would post, with no direct calls into its handlers.
 * One bus, built once from the mod's CLIENT-side subscribers, is shared by every test. Each test
 * builds a fresh server and players and posts player ticks, right-clicks and level ticks. It then
 * reads back the chat and action-bar lines, the positions, the sounds and the particles, and
 * checks ChunkLockManager's per-player state through its static calls. Those calls take a player
 * UUID, and each player gets a random one, so tests on the shared bus don't read each other's
 * unlocks. The client draw works through the shared Minecraft instance, which each draw
 * overwrites.
 */
package net.mcreator.unlockachunkeveryday;

import static net.mcreator.unlockachunkeveryday.ChunkLockManager.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.UUID;

import net.mcreator.unlockachunkeveryday.example.SinglePlayerExample;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod as the game joins it: its subscribers on a real bus, the game's events posted there. */
class UnlockAChunkEveryDayTest {
    /**
     * Unit look vectors along +x, -x and +z.
     */
    static final Vec3 EAST = new Vec3(1, 0, 0), WEST = new Vec3(-1, 0, 0), SOUTH = new Vec3(0, 0, 1);
    static IEventBus bus;

    @BeforeAll
    static void load() throws Exception {
        // CLIENT registers the client border drawing as well as the common handlers.
        bus = SinglePlayerExample.load(Dist.CLIENT);
    }

    /** A new player, listed on the server, after its first tick at (x, 64, z). */
    static ServerPlayer join(MinecraftServer server, double x, double z) {
        // Each joined player gets its own new level, so players share only the server and its
        // player list.
        ServerPlayer player = new ServerPlayer(UUID.randomUUID(), new ServerLevel(server));
        server.getPlayerList().getPlayers().add(player);
        // The first tick is what unlocks the spawn chunk, so a player returned from here already
        // has one chat line.
        step(player, x, z);
        return player;
    }

    static void step(ServerPlayer player, double x, double z) {
        player.teleportTo(x, 64, z);
        // Only a player tick is posted, so no day check runs during a step.
        bus.post(new PlayerTickEvent.Post(player));
    }

    static void click(ServerPlayer player, Vec3 look) {
        // The look vector is set exactly as passed, with no normalizing.
        player.setLookAngle(look);
        bus.post(new PlayerInteractEvent.RightClickBlock(player));
    }

    static double[] at(ServerPlayer player) {
        return new double[] {player.getX(), player.getY(), player.getZ()};
    }

    /** One client tick for a client player of this UUID at (8.5, 64, 8.5): the particles drawn. */
    static List<Vec3> draw(UUID id) {
        // Overwrites the shared client's level and player, so each draw starts with an empty
        // particle list.
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(id, client.level);
        client.player.teleportTo(8.5, 64, 8.5);
        bus.post(new LevelTickEvent.Post(client.level));
        return client.level.particles;
    }

    @Test
    void firstTickUnlocksTheChunkStoodIn() {
        // x = -0.5 floors to block -1, and -1 >> 4 is -1, so the spawn chunk is [-1, 0], not [0,
        // 0].
        ServerPlayer player = join(new MinecraftServer(), -0.5, 8.5);
        assertEquals(List.of("Spawn chunk unlocked: [-1, 0]"), player.chat);
        assertTrue(isChunkUnlocked(player.getUUID(), new ChunkPos(-1, 0)));
    }

    @Test
    void stepIntoALockedChunkIsPushedBack() {
        ServerPlayer player = join(new MinecraftServer(), 8.5, 3.25);
        // x = 16.2 is block 16, in chunk [1, 0], which is locked. The player is set back to 15.5,
        // half a block inside chunk 0's last block 15, with z unchanged. Chat index 1 is used
        // because index 0 holds the spawn line.
        step(player, 16.2, 3.25);
        assertEquals("You cannot enter this locked chunk!", player.chat.get(1));
        assertArrayEquals(new double[] {15.5, 64, 3.25}, at(player));
    }

    @Test
    void barrierClampsEachSideToTheLastValidChunk() {
        ServerPlayer player = join(new MinecraftServer(), 8.5, 8.5);
        // Each row is {toX, toZ, expectedX, expectedZ}. -0.3 falls into chunk -1 and is clamped to
        // 0.5, and 16.2 on z is clamped to 15.5. Each step sets both coordinates, so the rows
        // don't depend on each other.
        for (double[] move : new double[][] {{-0.3, 8.5, 0.5, 8.5}, {8.5, 16.2, 8.5, 15.5}, {8.5, -0.3, 8.5, 0.5}}) {
            step(player, move[0], move[1]);
            assertArrayEquals(new double[] {move[2], 64, move[3]}, at(player));
        }
        // Unlocks [1, 0] directly, with no balance spent and no message.
        unlockChunk(player.getUUID(), new ChunkPos(1, 0));
        step(player, 16.2, 8.5);
        // The spawn line plus three push-back lines: the step into the now-unlocked [1, 0] adds
        // none.
        assertEquals(4, player.chat.size());
        assertArrayEquals(new double[] {16.2, 64, 8.5}, at(player));
        // 32.2 is block 32, in locked chunk [2, 0], so the clamp goes to 31.5, inside [1, 0]'s
        // last block.
        step(player, 32.2, 8.5);
        assertArrayEquals(new double[] {31.5, 64, 8.5}, at(player));
    }

    /** Time 0 is the day counter's baseline; 30000 is a newer world's first tick after one at day 41. */
    @Test
    void eachNewDayGivesEveryPlayerOneUnlock() {
        MinecraftServer server = new MinecraftServer();
        // Both players start in chunk [0, 0] at its east edge.
        ServerPlayer first = join(server, 15.5, 8.5), second = join(server, 15.5, 8.5);
        // A third level on the same server still reaches both players, through the server's player
        // list.
        ServerLevel level = new ServerLevel(server);
        // 30000 and 47999 share day 1, and 48000 and 50000 share day 2 (48000 / 24000 = 2), so the
        // repeat ticks add nothing. Two grants arrive in all.
        for (long time : new long[] {0, 1_000_000, 30000, 47999, 48000, 50000}) {
            level.setGameTime(time);
            bus.post(new LevelTickEvent.Post(level));
        }
        String grant = "§eSneak + Right Click on a block in another chunk to unlock it!";
        assertEquals(List.of(grant, grant), second.actionBar);
        first.setShiftKeyDown(true);
        first.setLookAngle(EAST);
        // A right-click with an item unlocks too, not only a click on a block.
        bus.post(new PlayerInteractEvent.RightClickItem(first));
        // Remaining 1 after two grants and one unlock shows the grants add up in the balance.
        assertEquals(List.of(grant, grant, "§aChunk unlocked! Remaining unlocks: 1"), first.actionBar);
    }

    @Test
    void sneakRightClickUnlocksTheChunkInView() {
        ServerPlayer player = join(new MinecraftServer(), 15.5, 8.5);
        // Sets the balance directly, with no day tick.
        setAvailableUnlocks(player.getUUID(), 1);
        player.setShiftKeyDown(true);
        click(player, EAST);
        assertTrue(isChunkUnlocked(player.getUUID(), new ChunkPos(1, 0)));
        assertEquals("Unlocked new chunk: [1, 0]!", player.chat.get(1));
        // The sound plays at the player's position, not in the chunk unlocked.
        assertEquals(List.of("END_PORTAL_FRAME_FILL at 15.5, 64.0, 8.5"), player.level().sounds);
        // With the balance at 0, the no-unlocks message is shown even though [1, 0] is now
        // unlocked.
        click(player, EAST);
        assertEquals(List.of("§aChunk unlocked! Remaining unlocks: 0", "§cYou have no unlocks available! Wait until tomorrow."),
                player.actionBar);
    }

    @Test
    void unlockNeedsSneakingABalanceAndAnotherLockedChunk() {
        // The corner of [0, 0], so both east and south face a neighbouring chunk.
        ServerPlayer player = join(new MinecraftServer(), 15.5, 15.5);
        // Not sneaking: the click adds no line at all, as the lists below show.
        click(player, EAST);
        player.setShiftKeyDown(true);
        click(player, EAST);
        assertFalse(isChunkUnlocked(player.getUUID(), new ChunkPos(1, 0)));
        setAvailableUnlocks(player.getUUID(), 1);
        // Looking west gives the look-closer message and keeps the balance at 1.
        click(player, WEST);
        unlockChunk(player.getUUID(), new ChunkPos(1, 0));
        // East is now unlocked, so the click only reports it and spends nothing.
        click(player, EAST);
        // The click south unlocks [0, 1] and takes the balance from 1 to 0.
        click(player, SOUTH);
        assertEquals(List.of("§cYou have no unlocks available! Wait until tomorrow.", "§eLook closer at an adjacent locked chunk!",
                "Chunk [1, 0] is already unlocked!", "§aChunk unlocked! Remaining unlocks: 0"), player.actionBar);
        // Only the spawn and unlock lines go to chat; every refusal goes to the action bar.
        assertEquals(List.of("Spawn chunk unlocked: [0, 0]", "Unlocked new chunk: [0, 1]!"), player.chat);
    }

    @Test
    void clientTickDrawsTheOuterFacesOfAnUnlockedChunk() {
        List<Vec3> drawn = draw(join(new MinecraftServer(), 8.5, 8.5).getUUID());
        // Four faces, each 6 × 17 particles. The x and z ranges of 0 to 16 put them on chunk [0,
        // 0]'s outer edges.
        assertEquals(6 * 4 * 17, drawn.size());
        DoubleSummaryStatistics x = drawn.stream().mapToDouble(particle -> particle.x).summaryStatistics();
        DoubleSummaryStatistics z = drawn.stream().mapToDouble(particle -> particle.z).summaryStatistics();
        assertArrayEquals(new double[] {0, 16, 0, 16}, new double[] {x.getMin(), x.getMax(), z.getMin(), z.getMax()});
    }

    @Test
    void borderSkipsSharedSidesAndNeedsAPlayerALevelAndAnUnlock() {
        UUID id = join(new MinecraftServer(), 8.5, 8.5).getUUID();
        unlockChunk(id, new ChunkPos(1, 0));
        // [0, 0] and [1, 0] have 8 faces between them, but their shared face is drawn by neither:
        // 8 − 2 = 6.
        assertEquals(6 * 6 * 17, draw(id).size());
        // A UUID with no unlocked chunk draws nothing.
        assertEquals(0, draw(UUID.randomUUID()).size());
        Minecraft client = Minecraft.getInstance();
        ClientLevel level = new ClientLevel();
        client.level = level;
        client.player = null;
        bus.post(new LevelTickEvent.Post(level));
        client.level = null;
        client.player = new LocalPlayer(id, level);
        bus.post(new LevelTickEvent.Post(level));
        // This one count covers both ticks: the one with no player and the one with no client
        // level.
        assertEquals(0, level.particles.size());
        // Single-player: the server's level ticks draw nothing, and the server unlocking a chunk mid-draw breaks no draw.
        client.level = new ClientLevel() {
            @Override
            public void addParticle(DustParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
                // Runs once for every particle added, unlocking the same chunk each time.
                unlockChunk(id, new ChunkPos(0, 1));
                super.addParticle(particle, x, y, z, dx, dy, dz);
            }
        };
        bus.post(new LevelTickEvent.Post(new ServerLevel(new MinecraftServer())));
        assertEquals(0, client.level.particles.size());
        bus.post(new LevelTickEvent.Post(client.level));
        // Only non-empty is checked, because the count depends on whether the draw picks up [0, 1]
        // partway through.
        assertFalse(client.level.particles.isEmpty());
    }
}
