/*
 * Marks the mod's main class for the loader under the id unlock_a_chunk_every_day.
 */
package net.mcreator.unlockachunkeveryday;

import net.neoforged.fml.common.Mod;

@Mod("unlock_a_chunk_every_day")
public class UnlockAChunkEveryDayMod {
}
