/*
 * Builds the server config spec in a static initializer, defining a single list setting that holds
 * the restricted chunk entries as strings.
 */
package matteo.ChunkRestrictor;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config
{
    public static ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
    public static ForgeConfigSpec spec;

    static
    {
        builder.comment("Read the mod description. Turn off the compats via the Chunk-Restrictor-Compats file located inside the regular config folder");
        // Empty lists are allowed, and each element must be a String.
        restricted = builder.defineListAllowEmpty("Restricted chunks", List.of(), o -> o instanceof String);
        spec = builder.build();
    }

    public static ForgeConfigSpec.ConfigValue<List<? extends String>> restricted;
}
