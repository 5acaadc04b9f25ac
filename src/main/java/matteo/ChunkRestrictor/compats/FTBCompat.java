package matteo.ChunkRestrictor.compats;

import dev.ftb.mods.ftbchunks.data.ClaimedChunkImpl;
import dev.ftb.mods.ftbchunks.data.ClaimedChunkManagerImpl;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.event.TeamCollectPropertiesEvent;
import dev.ftb.mods.ftbteams.api.event.TeamEvent;
import dev.ftb.mods.ftbteams.api.property.BooleanProperty;
import dev.ftb.mods.ftbteams.api.property.EnumProperty;
import dev.ftb.mods.ftbteams.api.property.PrivacyMode;
import dev.ftb.mods.ftbteams.api.property.StringListProperty;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import matteo.ChunkRestrictor.Main;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Per-team access rules for FTB claims, stored as FTB Teams properties. Chunk lists hold entries
 * in the format Main.parseRestricted reads; player lists hold names matched exactly.
 */
public class FTBCompat
{
    // Here I create all custom FTB Teams properties that will be used to manage a team's privileges

    public static final EnumProperty<PrivacyMode> CLAIM_ACCESS = new EnumProperty<>(new ResourceLocation("chunk_restrictor", "claim_access"), PrivacyMode.NAME_MAP);
    /**
     * Defaults to false, so enemies pass the enemy check in allowFTBClaimAccess only once a team
     * turns this on.
     */
    public static final BooleanProperty CLAIM_ACCESS_ENEMY = new BooleanProperty(new ResourceLocation("chunk_restrictor", "claim_access_enemy"), false);
    public static final StringListProperty CLAIM_ACCESS_BLACKLIST = new StringListProperty(new ResourceLocation("chunk_restrictor", "claim_access_blacklist"), Collections.emptyList());
    public static final StringListProperty PLAYER_ACCESS_ALLIES = new StringListProperty(new ResourceLocation("chunk_restrictor", "player_access_allies"), Collections.emptyList());
    public static final StringListProperty PLAYER_ACCESS_MEMBER = new StringListProperty(new ResourceLocation("chunk_restrictor", "player_access_member"), Collections.emptyList());
    public static final StringListProperty PLAYER_ACCESS_OFFICER = new StringListProperty(new ResourceLocation("chunk_restrictor", "player_access_officer"), Collections.emptyList());
    public static final StringListProperty PLAYER_ACCESS_ADMIN = new StringListProperty(new ResourceLocation("chunk_restrictor", "player_access_admin"), Collections.emptyList());
    public static final StringListProperty CHUNK_ACCESS_PUBLIC = new StringListProperty(new ResourceLocation("chunk_restrictor", "chunk_access_public"), Collections.emptyList());
    public static final StringListProperty CHUNK_ACCESS_ALLIES = new StringListProperty(new ResourceLocation("chunk_restrictor", "chunk_access_allies"), Collections.emptyList());
    public static final StringListProperty CHUNK_ACCESS_MEMBER = new StringListProperty(new ResourceLocation("chunk_restrictor", "chunk_access_member"), Collections.emptyList());
    public static final StringListProperty CHUNK_ACCESS_OFFICER = new StringListProperty(new ResourceLocation("chunk_restrictor", "chunk_access_officer"), Collections.emptyList());
    public static final StringListProperty CHUNK_ACCESS_ADMIN = new StringListProperty(new ResourceLocation("chunk_restrictor", "chunk_access_admin"), Collections.emptyList());

    // These Consumers register these properties on the Team property registry
    
    public static final Consumer<TeamCollectPropertiesEvent> CLAIM_ACCESS_CONSUMER = (c) -> c.add(CLAIM_ACCESS);
    public static final Consumer<TeamCollectPropertiesEvent> CLAIM_ACCESS_ENEMY_CONSUMER = (c) -> c.add(CLAIM_ACCESS_ENEMY);
    public static final Consumer<TeamCollectPropertiesEvent> CLAIM_ACCESS_BLACKLIST_CONSUMER = (c) -> c.add(CLAIM_ACCESS_BLACKLIST);
    public static final Consumer<TeamCollectPropertiesEvent> PLAYER_ACCESS_ALLIES_CONSUMER = (c) -> c.add(PLAYER_ACCESS_ALLIES);
    public static final Consumer<TeamCollectPropertiesEvent> PLAYER_ACCESS_MEMBER_CONSUMER = (c) -> c.add(PLAYER_ACCESS_MEMBER);
    public static final Consumer<TeamCollectPropertiesEvent> PLAYER_ACCESS_OFFICER_CONSUMER = (c) -> c.add(PLAYER_ACCESS_OFFICER);
    public static final Consumer<TeamCollectPropertiesEvent> PLAYER_ACCESS_ADMIN_CONSUMER = (c) -> c.add(PLAYER_ACCESS_ADMIN);
    public static Consumer<TeamCollectPropertiesEvent> CHUNK_ACCESS_PUBLIC_CONSUMER = (c) -> c.add(CHUNK_ACCESS_PUBLIC);
    public static Consumer<TeamCollectPropertiesEvent> CHUNK_ACCESS_ALLIES_CONSUMER = (c) -> c.add(CHUNK_ACCESS_ALLIES);
    public static Consumer<TeamCollectPropertiesEvent> CHUNK_ACCESS_MEMBER_CONSUMER = (c) -> c.add(CHUNK_ACCESS_MEMBER);
    public static Consumer<TeamCollectPropertiesEvent> CHUNK_ACCESS_OFFICER_CONSUMER = (c) -> c.add(CHUNK_ACCESS_OFFICER);
    public static Consumer<TeamCollectPropertiesEvent> CHUNK_ACCESS_ADMIN_CONSUMER = (c) -> c.add(CHUNK_ACCESS_ADMIN);

    /**
     * Called from Main's constructor only when the compat is enabled and ftbchunks is loaded; each
     * consumer adds one property when FTB Teams collects team properties.
     */
    public static void load()
    {
        // Registers all properties into the team property registry, making them available for use
        TeamEvent.COLLECT_PROPERTIES.register(CLAIM_ACCESS_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(CLAIM_ACCESS_BLACKLIST_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(CLAIM_ACCESS_ENEMY_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(PLAYER_ACCESS_ALLIES_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(PLAYER_ACCESS_MEMBER_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(PLAYER_ACCESS_OFFICER_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(PLAYER_ACCESS_ADMIN_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(CHUNK_ACCESS_PUBLIC_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(CHUNK_ACCESS_ALLIES_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(CHUNK_ACCESS_MEMBER_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(CHUNK_ACCESS_OFFICER_CONSUMER);
        TeamEvent.COLLECT_PROPERTIES.register(CHUNK_ACCESS_ADMIN_CONSUMER);
    }

    /**
     * Decides whether the player may stand in the current chunk. Checks run in a fixed order and
     * the first match wins: owner, blacklist, the rank tiers paired with chunk lists, the enemy
     * flag, public chunks, then the team's privacy mode.
     */
    public static boolean allowFTBClaimAccess(Player player)
    {
        try
        {
            // If a player is AT LEVEL 4 then he is of no interest
            if (player.m_20310_(4))
            {
                // This value is not a grant: Main.teleport skips the same players, so they stay
                // where they are.
                return false;
            }
            
            // Getting the ClaimedChunk object
            ClaimedChunkImpl cc = ClaimedChunkManagerImpl.getInstance().getChunk(new ChunkDimPos(player));

            // An unclaimed chunk is always accessible
            if (cc == null)
            {
                return true;
            }
            else
            {
                // Team owner gets checked first to bypass further checks
                Team team = FTBTeamsAPI.api().getManager().getTeamByID(cc.getTeamData().getTeam().getId()).orElse(null);
                // The owner is allowed before the blacklist is read, so an owner's name in that
                // list has no effect.
                if (team.getRankForPlayer(player.m_20148_()).isOwner())
                {
                    return true;
                }

                // If the player is blacklisted from the team's claims then No
                if (team.getProperty(CLAIM_ACCESS_BLACKLIST).stream().anyMatch(s -> s.equals(player.m_7755_().getString())))
                {
                    // Names are compared with String.equals, so case and spelling must match
                    // exactly; this outranks every grant except ownership.
                    return false;
                }

                // If the player is an ally or the team allows this player access to their claims then Yes
                List<String> listCAA = team.getProperty(CHUNK_ACCESS_ALLIES);
                List<String> listPAA = team.getProperty(PLAYER_ACCESS_ALLIES);
                if (listCAA != null && listPAA != null)
                {
                    // A tier grants access only when both hold: the player has the rank or is
                    // named in the tier's player list, and the current chunk is in the tier's
                    // chunk list. The chunk list is parsed again on every call, so a malformed
                    // entry logs its error each time a player enters a chunk of this claim.
                    if ((team.getRankForPlayer(player.m_20148_()).isAllyOrBetter() || listPAA.stream().anyMatch(s -> s.equals(player.m_7755_().getString())))
                    && listCAA.stream().map(Main::parseRestricted).toList().contains(player.m_146902_()))
                    {
                        return true;
                    }
                }

                // If the player is a member or the team allows this player access to their claims then Yes
                List<String> listCAM = team.getProperty(CHUNK_ACCESS_MEMBER);
                List<String> listPAM = team.getProperty(PLAYER_ACCESS_MEMBER);
                if (listCAM != null && listPAM != null)
                {
                    if ((team.getRankForPlayer(player.m_20148_()).isMemberOrBetter() || listPAM.stream().anyMatch(s -> s.equals(player.m_7755_().getString())))
                    && listCAM.stream().map(Main::parseRestricted).toList().contains(player.m_146902_()))
                    {
                        return true;
                    }
                }

                // If the player is an officer or the team allows this player access to their claims then Yes
                List<String> listCAO = team.getProperty(CHUNK_ACCESS_OFFICER);
                List<String> listPAO = team.getProperty(PLAYER_ACCESS_OFFICER);
                if (listCAO != null && listPAO != null)
                {
                    if ((team.getRankForPlayer(player.m_20148_()).isOfficerOrBetter() || listPAO.stream().anyMatch(s -> s.equals(player.m_7755_().getString())))
                    && listCAO.stream().map(Main::parseRestricted).toList().contains(player.m_146902_()))
                    {
                        return true;
                    }
                }

                // If the team allows this player admin access to their claims then Yes
                List<String> listCAAD = team.getProperty(CHUNK_ACCESS_ADMIN);
                List<String> listPAAD = team.getProperty(PLAYER_ACCESS_ADMIN);
                if (listCAAD != null && listPAAD != null)
                {
                    // The admin tier has no rank path; only players named in its list qualify.
                    if (listPAAD.stream().anyMatch(s -> s.equals(player.m_7755_().getString()))
                    && listCAAD.stream().map(Main::parseRestricted).toList().contains(player.m_146902_()))
                    {
                        return true;
                    }
                }

                // If the team allows enemies access then Yes
                if (team.getProperty(CLAIM_ACCESS_ENEMY))
                {
                    // With the flag on, players the team ranks as enemy or worse are allowed
                    // anywhere in the claim.
                    if (team.getRankForPlayer(player.m_20148_()).isEnemyOrWorse())
                    {
                        return true;
                    }
                }

                // If all players at that chunk have access then Yes
                List<String> listCAP = team.getProperty(CHUNK_ACCESS_PUBLIC);
                if (listCAP != null)
                {
                    // No rank or name is needed: any player not blacklisted may enter a listed
                    // chunk.
                    if (listCAP.stream().map(Main::parseRestricted).toList().contains(player.m_146902_()))
                    {
                        return true;
                    }
                }

                // If the team claim access is public then Yes
                PrivacyMode access = PrivacyMode.NAME_MAP.get(team.getProperty(CLAIM_ACCESS));
                if (access == PrivacyMode.PUBLIC)
                {
                    return true;
                }
                else
                {
                    // If the team claim access is allies then check if the player is an ally or has PlayerAccess then Yes
                    if (access == PrivacyMode.ALLIES)
                    {
                        // Here the ally name list grants the whole claim, not only the listed
                        // chunks.
                        return team.getRankForPlayer(player.m_20148_()).isAllyOrBetter() || listPAA.stream().anyMatch(s -> s.equals(player.m_7755_().getString()));
                    }
                    // If the team claim access is team then check if the player is a member or has sufficient PlayerAccess then Yes
                    else if (access == PrivacyMode.PRIVATE)
                    {
                        // Likewise the member name list grants the whole claim; under PRIVATE the
                        // officer and admin name lists are not consulted.
                        return team.getRankForPlayer(player.m_20148_()).isMemberOrBetter() || listPAM.stream().anyMatch(s -> s.equals(player.m_7755_().getString()));
                    }
                    // Any other mode denies access
                    else
                    {
                        return false;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Every failure inside, including ones from the FTB APIs, is rethrown unchecked and
            // leaves Main.tick through this call.
            throw new RuntimeException("Chunk Restrictor failed to execute its own FTB Compat.\n" +
            "You are likely using versions of the FTB mods that are not compatible with my compat.\n" +
            "Please report send this log to the developer of Chunk Restrictor, you should be able to solve this issue by using these versions:\n" +
            "ftb-chunks-forge-2001.3.6.jar\n" +
            "ftb-library-forge-2001.2.12.jar\n" +
            "ftb-teams-forge-2001.3.2.jar\n", e);
        }
    }
}
