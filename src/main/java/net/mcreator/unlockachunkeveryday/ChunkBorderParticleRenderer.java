package net.mcreator.unlockachunkeveryday;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Client-only subscriber. LevelTickEvent.Post fires after every level tick, the integrated
 * server's too; only the client level's tick draws, so the border is redrawn each client tick.
 */
@EventBusSubscriber(modid = "unlock_a_chunk_every_day", value = Dist.CLIENT)
public class ChunkBorderParticleRenderer {
    private static final DustParticleOptions RED_DUST = new DustParticleOptions(0xFF0000, 1.0f);

    @SubscribeEvent
    public static void onClientTick(LevelTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        if (player == null || level == null || event.getLevel() != level) return;

        // An empty set means nothing has been unlocked for this player yet, so no border is drawn.
        Set<ChunkPos> unlockedChunks = ChunkLockManager.getUnlockedChunks(player.getUUID());
        if (unlockedChunks.isEmpty()) return;

        for (ChunkPos chunk : unlockedChunks) {
            int minX = chunk.getMinBlockX();
            // The +1 puts the line on the outer face of the last block. For chunk x=0, minX is 0
            // and maxX is 16, giving 17 particles per side at each height.
            int maxX = chunk.getMaxBlockX() + 1;
            int minZ = chunk.getMinBlockZ();
            int maxZ = chunk.getMaxBlockZ() + 1;

            // Six particle rows, from 2 below to 3 above the player's feet, so the wall follows
            // the player vertically.
            for (double yOffset = -2; yOffset <= 3; yOffset++) {
                double y = player.getY() + yOffset;

                // Sides shared with another unlocked chunk are skipped, so only the outer
                // boundary of the unlocked area is drawn.
                // NORTH side: only if ChunkPos(x, z - 1) is locked
                if (!unlockedChunks.contains(new ChunkPos(chunk.x(), chunk.z() - 1))) {
                    for (double x = minX; x <= maxX; x++) {
                        level.addParticle(RED_DUST, x, y, minZ, 0, 0, 0);
                    }
                }

                // SOUTH side: only if ChunkPos(x, z + 1) is locked
                if (!unlockedChunks.contains(new ChunkPos(chunk.x(), chunk.z() + 1))) {
                    for (double x = minX; x <= maxX; x++) {
                        level.addParticle(RED_DUST, x, y, maxZ, 0, 0, 0);
                    }
                }

                // WEST side: only if ChunkPos(x - 1, z) is locked
                if (!unlockedChunks.contains(new ChunkPos(chunk.x() - 1, chunk.z()))) {
                    for (double z = minZ; z <= maxZ; z++) {
                        level.addParticle(RED_DUST, minX, y, z, 0, 0, 0);
                    }
                }

                // EAST side: only if ChunkPos(x + 1, z) is locked
                if (!unlockedChunks.contains(new ChunkPos(chunk.x() + 1, chunk.z()))) {
                    for (double z = minZ; z <= maxZ; z++) {
                        level.addParticle(RED_DUST, maxX, y, z, 0, 0, 0);
                    }
                }
            }
        }
    }
}
