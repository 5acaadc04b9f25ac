/*
 * Reads or creates a JSON file in the config folder that switches the compats on or off.
 * readJsonConfig parses the whole file with Gson into one record and stores it in a shared map
 * under the FTBChunksCompat key. createJsonConfig writes a default file with that compat enabled.
 * Both methods turn an IOException into a RuntimeException.
 */
package matteo.ChunkRestrictor;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import matteo.ChunkRestrictor.json.ConfigValuesRecord;

import net.minecraftforge.fml.loading.FMLPaths;

public class JsonConfig
{
    public static final Map<String, ConfigValuesRecord> VALUES = new HashMap<>();
    public static File FILE = FMLPaths.CONFIGDIR.get().resolve("Chunk-Restrictor-Compats.json").toFile();
    public static Gson GSON = new Gson();

    public static Map<String, ConfigValuesRecord> getValues()
    {
        return VALUES;
    }

    public static void readJsonConfig()
    {
        try (FileReader filereader = new FileReader(FILE))
        {
            ConfigValuesRecord record = GSON.fromJson(filereader, ConfigValuesRecord.class);
            // The key is fixed, so every read replaces the same entry, and callers look the record
            // up by this key.
            VALUES.put("FTBChunksCompat", record);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Chunk Restrictor was not able to properly read Chunk-Restrictor-Compats.json", e);
        }
    }

    public static void createJsonConfig()
    {
        Main.LOGGER.info("Chunk-Restrictor-Compats.json was not found in the config folder, creating this file...");
        try (FileWriter filewriter = new FileWriter(FILE))
        {
            filewriter.write("""
            {
            "FTBChunksCompat": true
            }""");
        }
        catch (IOException e)
        {
            throw new RuntimeException("Chunk Restrictor was not able to create Chunk-Restrictor-Compats.json", e);
        }
    }
}
