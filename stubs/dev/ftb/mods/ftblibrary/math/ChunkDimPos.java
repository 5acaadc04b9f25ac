// Stand-in for FTB Library's ChunkDimPos: a chunk's position (the server stand-in has one world).
package dev.ftb.mods.ftblibrary.math;

import net.minecraft.world.entity.player.Player;

public record ChunkDimPos(int x, int z)
{
    // The chunk the player stands in
    public ChunkDimPos(Player player)
    {
        this(player.m_146902_().f_45578_, player.m_146902_().f_45579_);
    }
}
