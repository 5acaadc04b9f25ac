// Stand-in for Forge's ModList: the ids of the loaded mods.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Set;

public class ModList
{
    private static final ModList INSTANCE = new ModList();
    private static Set<String> loaded = Set.of();

    public static ModList get()
    {
        return INSTANCE;
    }

    // Set by the server once it has found its mods
    public static void setLoaded(Collection<String> ids)
    {
        loaded = Set.copyOf(ids);
    }

    public boolean isLoaded(String id)
    {
        return loaded.contains(id);
    }
}
