// Stand-in for the game's Player: position, look, sneaking and level, set by whoever drives the game.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player {
    private final UUID uuid;
    private final Level level;
    private double x, y, z;
    private Vec3 look = new Vec3(0, 0, 1);
    private boolean shiftKeyDown;

    public Player(UUID uuid, Level level) { this.uuid = uuid; this.level = level; }

    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public void teleportTo(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /**
     * Always adds 1.62, even while sneaking; the game lowers a crouching player's eyes to 1.27.
     */
    public Vec3 getEyePosition() { return new Vec3(x, y + 1.62, z); }
    public Vec3 getLookAngle() { return look; }
    public void setLookAngle(Vec3 look) { this.look = look; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
}
