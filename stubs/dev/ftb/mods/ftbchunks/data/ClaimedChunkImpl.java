// Stand-in for FTB Chunks' ClaimedChunkImpl: a chunk that a team claims.
package dev.ftb.mods.ftbchunks.data;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;

public class ClaimedChunkImpl
{
    private final ChunkTeamData teamData;

    public ClaimedChunkImpl(ChunkTeamData teamData)
    {
        this.teamData = teamData;
    }

    public ChunkTeamData getTeamData()
    {
        return teamData;
    }
}
