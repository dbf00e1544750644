package net.mcreator.unlockachunkeveryday;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

/**
 * All state is static and keyed by player UUID. The unlocked set, last valid chunk and unlock
 * balance are tracked separately.
 */
public class ChunkLockManager {
    // Map to store unlocked chunks: Player UUID -> Set of ChunkPos. Concurrent, as in single-player
    // the server thread adds to a set while the client thread draws it.
    private static final Map<UUID, Set<ChunkPos>> unlockedChunksPerPlayer = new ConcurrentHashMap<>();
    // Store the last successfully occupied chunk so we can restrict movement to it
    private static final Map<UUID, ChunkPos> lastValidChunks = new HashMap<>();
    // Track available manual unlocks (banked daily unlocks)
    private static final Map<UUID, Integer> availableUnlocks = new HashMap<>();

    public static void checkChunkChange(ServerPlayer player, ChunkPos currentChunk) {
        UUID playerUUID = player.getUUID();
        
        unlockedChunksPerPlayer.putIfAbsent(playerUUID, ConcurrentHashMap.newKeySet());
        Set<ChunkPos> playerUnlockedChunks = unlockedChunksPerPlayer.get(playerUUID);

        // FIRST JOIN: Unlock the chunk the player is standing in
        if (playerUnlockedChunks.isEmpty()) {
            playerUnlockedChunks.add(currentChunk);
            lastValidChunks.put(playerUUID, currentChunk);
            // putIfAbsent keeps any balance already banked before this point.
            availableUnlocks.putIfAbsent(playerUUID, 0); // initialize balance
            player.sendSystemMessage(Component.literal("Spawn chunk unlocked: [" + currentChunk.x() + ", " + currentChunk.z() + "]"));
            return;
        }

        // MOVEMENT CHECK: If the player is in an unlocked chunk, remember it
        if (playerUnlockedChunks.contains(currentChunk)) {
            lastValidChunks.put(playerUUID, currentChunk);
        } else {
            // Attempted to walk into a locked chunk! Push them back instantly.
            ChunkPos previousChunk = lastValidChunks.getOrDefault(playerUUID, currentChunk);
            player.sendSystemMessage(Component.literal("You cannot enter this locked chunk!"));
            
            double targetX = player.getX();
            double targetZ = player.getZ();
            
            int prevMinX = previousChunk.getMinBlockX();
            int prevMaxX = previousChunk.getMaxBlockX();
            int prevMinZ = previousChunk.getMinBlockZ();
            int prevMaxZ = previousChunk.getMaxBlockZ();
            
            // Each axis is clamped independently to the centre of the edge block. For previous
            // chunk x=0 (blocks 0..15), x=16.2 becomes 15.5.
            // If they attempted to cross along the X axis, pull them back inside the X boundary, leaving Z unchanged
            if (targetX < prevMinX) targetX = prevMinX + 0.5;
            if (targetX > prevMaxX) targetX = prevMaxX + 0.5;
            
            // If they attempted to cross along the Z axis, pull them back inside the Z boundary, leaving X unchanged
            if (targetZ < prevMinZ) targetZ = prevMinZ + 0.5;
            if (targetZ > prevMaxZ) targetZ = prevMaxZ + 0.5;
            
            // Teleport onto the edge block of the last valid chunk keeping their Y coordinate
            player.teleportTo(targetX, player.getY(), targetZ);
        }
    }

    public static void tryUnlockTargetChunk(ServerPlayer player) {
        UUID playerUUID = player.getUUID();
        int remainingUnlocks = availableUnlocks.getOrDefault(playerUUID, 0);

        // The balance is checked before any look calculation, so a player with no unlocks gets
        // only the message.
        if (remainingUnlocks <= 0) {
            player.sendSystemMessage(Component.literal("§cYou have no unlocks available! Wait until tomorrow."), true);
            return;
        }

        Vec3 eyePosition = player.getEyePosition();
        Vec3 lookVector = player.getLookAngle();
        
        // 7.0 block look check length
        Vec3 targetPosition = eyePosition.add(lookVector.x * 7.0, lookVector.y * 7.0, lookVector.z * 7.0);
        
        // Flooring before >> 4 keeps negative coordinates correct: -0.3 floors to -1, which is
        // chunk -1. Y is ignored.
        int targetBlockX = (int) Math.floor(targetPosition.x);
        int targetBlockZ = (int) Math.floor(targetPosition.z);
        
        ChunkPos currentChunk = new ChunkPos(player.getBlockX() >> 4, player.getBlockZ() >> 4);
        ChunkPos targetChunk = new ChunkPos(targetBlockX >> 4, targetBlockZ >> 4);

        // Any chunk other than the current one qualifies. The target does not have to border an
        // unlocked chunk.
        if (!currentChunk.equals(targetChunk)) {
            if (isChunkUnlocked(playerUUID, targetChunk)) {
                player.sendSystemMessage(Component.literal("Chunk [" + targetChunk.x() + ", " + targetChunk.z() + "] is already unlocked!"), true);
            } else {
                unlockChunk(playerUUID, targetChunk);
                
                // Deduct unlock balance
                int newBalance = remainingUnlocks - 1;
                availableUnlocks.put(playerUUID, newBalance);

                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.PLAYERS, 1.0f, 1.0f);
                player.sendSystemMessage(Component.literal("Unlocked new chunk: [" + targetChunk.x() + ", " + targetChunk.z() + "]!"));
                player.sendSystemMessage(Component.literal("§aChunk unlocked! Remaining unlocks: " + newBalance), true);
            }
        } else {
            player.sendSystemMessage(Component.literal("§eLook closer at an adjacent locked chunk!"), true);
        }
    }

    public static void addDailyUnlock(ServerPlayer player) {
        UUID playerUUID = player.getUUID();
        // A missing balance counts as 0, so the first daily grant gives 1.
        int current = availableUnlocks.getOrDefault(playerUUID, 0);
        availableUnlocks.put(playerUUID, current + 1);
        player.sendSystemMessage(Component.literal("§eSneak + Right Click on a block in another chunk to unlock it!"), true);
    }

    public static void unlockChunk(UUID playerUUID, ChunkPos chunkPos) {
        unlockedChunksPerPlayer.computeIfAbsent(playerUUID, k -> ConcurrentHashMap.newKeySet()).add(chunkPos);
    }

    public static boolean isChunkUnlocked(UUID playerUUID, ChunkPos chunkPos) {
        Set<ChunkPos> chunks = unlockedChunksPerPlayer.get(playerUUID);
        return chunks != null && chunks.contains(chunkPos);
    }

    /**
     * Returns the player's unlocked chunks, or an empty set if there are none.
     * Used to render visual world boundaries.
     */
    public static Set<ChunkPos> getUnlockedChunks(UUID playerUUID) {
        // Returns the stored set itself when present. The empty fallback is not stored, so adding
        // to it changes nothing.
        return unlockedChunksPerPlayer.getOrDefault(playerUUID, new HashSet<>());
    }

    public static void setAvailableUnlocks(UUID playerUUID, int count) {
        // Overwrites the balance as given, with no range check.
        availableUnlocks.put(playerUUID, count);
    }
}
