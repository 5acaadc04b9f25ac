// Stand-in for the game server's ResourceLocation: an id made of a namespace and a path.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path)
{
    @Override
    public String toString()
    {
        return namespace + ":" + path;
    }
}
