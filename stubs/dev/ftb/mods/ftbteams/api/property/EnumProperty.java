// Stand-in for FTB Teams' EnumProperty: one of the names of a NameMap, kept as that name.
package dev.ftb.mods.ftbteams.api.property;

import dev.ftb.mods.ftblibrary.config.NameMap;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class EnumProperty<E extends Enum<E>> extends TeamProperty<String>
{
    private final NameMap<E> nameMap;

    public EnumProperty(ResourceLocation id, NameMap<E> nameMap)
    {
        super(id, nameMap.getName(nameMap.defaultValue));
        this.nameMap = nameMap;
    }

    @Override
    public Optional<String> parse(String text)
    {
        return nameMap.get(text) == null ? Optional.empty() : Optional.of(text);
    }
}
