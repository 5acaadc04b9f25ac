// Stand-in for FTB Chunks' ClaimedChunkImpl.
package dev.ftb.mods.ftbchunks.data;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.ClaimedChunk;

public class ClaimedChunkImpl implements ClaimedChunk
{
    private final ChunkTeamData teamData;

    public ClaimedChunkImpl(ChunkTeamData teamData)
    {
        this.teamData = teamData;
    }

    @Override
    public ChunkTeamData getTeamData()
    {
        return teamData;
    }
}
