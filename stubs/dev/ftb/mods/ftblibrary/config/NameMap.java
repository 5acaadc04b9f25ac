// Stand-in for FTB Library's NameMap: an enum's values by their lower-case names, with a default.
package dev.ftb.mods.ftblibrary.config;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class NameMap<E extends Enum<E>>
{
    public final E defaultValue;
    private final Map<String, E> values = new LinkedHashMap<>();

    public NameMap(E defaultValue, E[] values)
    {
        this.defaultValue = defaultValue;
        for (E value : values)
        {
            this.values.put(getName(value), value);
        }
    }

    public String getName(E value)
    {
        return value.name().toLowerCase(Locale.ROOT);
    }

    // The value of that name, or null when there is none
    public E get(String name)
    {
        return values.get(name);
    }
}
