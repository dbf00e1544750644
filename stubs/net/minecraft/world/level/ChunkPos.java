// Stand-in for the game's ChunkPos: a chunk's (x, z), 16 blocks a side.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }
    public int getMaxBlockX() { return getMinBlockX() + 15; }
    public int getMaxBlockZ() { return getMinBlockZ() + 15; }
}
