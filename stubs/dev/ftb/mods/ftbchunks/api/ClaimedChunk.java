// Stand-in for FTB Chunks' ClaimedChunk: a chunk that a team claims.
package dev.ftb.mods.ftbchunks.api;

public interface ClaimedChunk
{
    ChunkTeamData getTeamData();
}
