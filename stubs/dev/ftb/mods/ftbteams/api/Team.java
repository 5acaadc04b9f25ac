// Stand-in for FTB Teams' Team: an owner, the ranks given to players, and the team's property values.
package dev.ftb.mods.ftbteams.api;

import dev.ftb.mods.ftbteams.api.property.TeamProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class Team
{
    private final UUID id = UUID.randomUUID();
    private final String name;
    private final UUID owner;
    private final Map<UUID, TeamRank> ranks = new HashMap<>();
    private final Map<ResourceLocation, Object> properties = new HashMap<>();

    public Team(String name, UUID owner)
    {
        this.name = name;
        this.owner = owner;
    }

    public UUID getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public TeamRank getRankForPlayer(UUID player)
    {
        return player.equals(owner) ? TeamRank.OWNER : ranks.getOrDefault(player, TeamRank.NONE);
    }

    public void setRank(UUID player, TeamRank rank)
    {
        ranks.put(player, rank);
    }

    // The team's value, or the property's default where the team set none
    @SuppressWarnings("unchecked")
    public <T> T getProperty(TeamProperty<T> property)
    {
        return (T) properties.getOrDefault(property.id, property.defaultValue);
    }

    // Sets a value as typed in FTB Teams' settings command; false, changing nothing, when it is not valid
    public <T> boolean setProperty(TeamProperty<T> property, String text)
    {
        Optional<T> value = property.parse(text);
        value.ifPresent(v -> properties.put(property.id, v));
        return value.isPresent();
    }
}
