/*
 * Routes server-side game events into ChunkLockManager. Each player tick turns the position into
 * chunk coordinates so a move into a locked chunk can be pushed back. Level ticks watch the
 * in-game day and grant an unlock to every online player when it advances. Sneaking right-clicks,
 * on a block or with an item, try to unlock the chunk being looked at.
 */
package net.mcreator.unlockachunkeveryday;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "unlock_a_chunk_every_day")
public class ChunkLockEventHandler {
    /**
     * Last day seen, or -1 before the first server level tick. One field is shared by every
     * ServerLevel that ticks.
     */
    private static long lastDayIndex = -1;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Shifting by 4 floors block to chunk coordinates: block x=-1 gives chunk -1, and x=17
            // gives chunk 1.
            ChunkPos currentChunk = new ChunkPos(player.getBlockX() >> 4, player.getBlockZ() >> 4);
            ChunkLockManager.checkChunkChange(player, currentChunk);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // A day is 24000 ticks, so game time 50000 gives day 2.
            long dayIndex = serverLevel.getGameTime() / 24000L;
            
            // The -1 sentinel makes the first tick only record a baseline. Joining mid-day grants
            // nothing. Game time never goes back within a world, so a lower day is another world
            // loaded in the same game and records a new baseline too.
            if (lastDayIndex == -1 || dayIndex < lastDayIndex) {
                lastDayIndex = dayIndex;
                return;
            }
            
            // A jump of several days still grants just one unlock per player.
            if (dayIndex > lastDayIndex) {
                lastDayIndex = dayIndex;
                // Only players online at the change gain an unlock.
                for (ServerPlayer player : serverLevel.getServer().getPlayerList().getPlayers()) {
                    ChunkLockManager.addDailyUnlock(player);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (player.isShiftKeyDown()) {
                ChunkLockManager.tryUnlockTargetChunk(player);
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (player.isShiftKeyDown()) {
                ChunkLockManager.tryUnlockTargetChunk(player);
            }
        }
    }
}
