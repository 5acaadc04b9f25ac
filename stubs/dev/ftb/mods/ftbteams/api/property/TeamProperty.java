// Stand-in for FTB Teams' TeamProperty: a team setting with an id and a default value.
package dev.ftb.mods.ftbteams.api.property;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public abstract class TeamProperty<T>
{
    public final ResourceLocation id;
    public final T defaultValue;

    protected TeamProperty(ResourceLocation id, T defaultValue)
    {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    // The value that a typed text stands for; empty when the text is not valid
    public abstract Optional<T> parse(String text);
}
