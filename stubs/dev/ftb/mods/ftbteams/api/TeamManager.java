// Stand-in for FTB Teams' TeamManager: the teams of the server and the team properties that mods register.
package dev.ftb.mods.ftbteams.api;

import dev.ftb.mods.ftbteams.api.event.TeamCollectPropertiesEvent;
import dev.ftb.mods.ftbteams.api.event.TeamEvent;
import dev.ftb.mods.ftbteams.api.property.TeamProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class TeamManager
{
    private final Map<UUID, Team> teams = new HashMap<>();

    public Team createTeam(String name, UUID owner)
    {
        Team team = new Team(name, owner);
        teams.put(team.getId(), team);
        return team;
    }

    public Optional<Team> getTeamByID(UUID id)
    {
        return Optional.ofNullable(teams.get(id));
    }

    public Optional<Team> getTeamByName(String name)
    {
        return teams.values().stream().filter(t -> t.getName().equals(name)).findFirst();
    }

    // Asks every listener of TeamEvent.COLLECT_PROPERTIES for its properties, keyed by id
    public Map<String, TeamProperty<?>> collectProperties()
    {
        TeamCollectPropertiesEvent event = new TeamCollectPropertiesEvent();
        TeamEvent.COLLECT_PROPERTIES.listeners.forEach(l -> l.accept(event));
        return event.properties;
    }
}
