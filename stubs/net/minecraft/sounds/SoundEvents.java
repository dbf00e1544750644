// Stand-in for the game's SoundEvents: the one sound the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent END_PORTAL_FRAME_FILL = new SoundEvent("END_PORTAL_FRAME_FILL");
}
