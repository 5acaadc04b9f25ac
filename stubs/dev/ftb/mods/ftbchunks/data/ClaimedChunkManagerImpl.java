// Stand-in for FTB Chunks' ClaimedChunkManagerImpl: the claimed chunks of the server.
package dev.ftb.mods.ftbchunks.data;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.HashMap;
import java.util.Map;

public class ClaimedChunkManagerImpl
{
    private static final ClaimedChunkManagerImpl INSTANCE = new ClaimedChunkManagerImpl();
    private final Map<ChunkDimPos, ClaimedChunkImpl> chunks = new HashMap<>();

    public static ClaimedChunkManagerImpl getInstance()
    {
        return INSTANCE;
    }

    // The claim of that chunk, or null when it is unclaimed
    public ClaimedChunkImpl getChunk(ChunkDimPos pos)
    {
        return chunks.get(pos);
    }

    // The team claims the chunk, taking it from any team that had it
    public void claim(ChunkDimPos pos, Team team)
    {
        chunks.put(pos, new ClaimedChunkImpl(new ChunkTeamData(team)));
    }
}
