// Stand-in for FTB Teams' BooleanProperty: true or false.
package dev.ftb.mods.ftbteams.api.property;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class BooleanProperty extends TeamProperty<Boolean>
{
    public BooleanProperty(ResourceLocation id, boolean defaultValue)
    {
        super(id, defaultValue);
    }

    @Override
    public Optional<Boolean> parse(String text)
    {
        return text.equals("true") || text.equals("false") ? Optional.of(Boolean.parseBoolean(text)) : Optional.empty();
    }
}
