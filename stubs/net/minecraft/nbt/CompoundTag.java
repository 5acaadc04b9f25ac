// Stand-in for the game server's CompoundTag: named numbers kept in a map.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag
{
    private final Map<String, Number> values = new HashMap<>();

    // The stored value, or null when the key is absent
    public Object m_128423_(String key)
    {
        return values.get(key);
    }

    public void m_128347_(String key, double value)
    {
        values.put(key, value);
    }

    public double m_128459_(String key)
    {
        return values.getOrDefault(key, 0).doubleValue();
    }

    public void m_128405_(String key, int value)
    {
        values.put(key, value);
    }

    public int m_128451_(String key)
    {
        return values.getOrDefault(key, 0).intValue();
    }
}
