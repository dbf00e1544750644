// Stand-in for the game's DustParticleOptions.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) {
}
