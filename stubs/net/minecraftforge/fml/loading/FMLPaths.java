// Stand-in for Forge's FMLPaths: the folders under the game directory.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths
{
    CONFIGDIR;

    private static Path gameDir;

    // Set by the server before any mod loads; creates the config folder
    public static void loadAbsolutePaths(Path dir)
    {
        gameDir = dir;
        try
        {
            Files.createDirectories(CONFIGDIR.get());
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public Path get()
    {
        return gameDir.resolve("config");
    }
}
