// Stand-in for FTB Teams' TeamCollectPropertiesEvent: gathers the team properties that mods add.
package dev.ftb.mods.ftbteams.api.event;

import dev.ftb.mods.ftbteams.api.property.TeamProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class TeamCollectPropertiesEvent
{
    public final Map<String, TeamProperty<?>> properties = new LinkedHashMap<>();

    public void add(TeamProperty<?> property)
    {
        properties.put(property.id.toString(), property);
    }
}
