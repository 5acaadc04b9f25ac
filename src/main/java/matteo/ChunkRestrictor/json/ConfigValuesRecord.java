package matteo.ChunkRestrictor.json;

// The contents of Chunk-Restrictor-Compats.json, filled by Gson in JsonConfig.readJsonConfig
public record ConfigValuesRecord(boolean FTBChunksCompat)
{
}
