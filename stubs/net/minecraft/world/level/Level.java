// Stand-in for the game's Level: its time, and the sounds and particles it is handed, kept to be read back.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class Level {
    public final List<String> sounds = new ArrayList<>();
    public final List<Vec3> particles = new ArrayList<>();
    private long gameTime;

    public long getGameTime() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound + " at " + x + ", " + y + ", " + z);
    }

    public void addParticle(DustParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Vec3(x, y, z));
    }
}
