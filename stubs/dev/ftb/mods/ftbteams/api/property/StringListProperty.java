// Stand-in for FTB Teams' StringListProperty: a list of strings, typed with ';' between the entries.
package dev.ftb.mods.ftbteams.api.property;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class StringListProperty extends TeamProperty<List<String>>
{
    public StringListProperty(ResourceLocation id, List<String> defaultValue)
    {
        super(id, defaultValue);
    }

    @Override
    public Optional<List<String>> parse(String text)
    {
        return Optional.of(text.isBlank() ? List.of() : Arrays.stream(text.split(";")).map(String::trim).toList());
    }
}
