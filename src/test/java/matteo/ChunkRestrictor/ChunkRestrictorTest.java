/*
 * Tests drive the restrictor through the stages a server goes through: construct sets the loaded
 * mod list and builds Main, serverStart writes a TOML list of restricted chunks, loads Config.spec
 * from it and posts ServerStartedEvent, and at and walk post player ticks. The claim checks run
 * against the stub FTB singletons ClaimedChunkManagerImpl and FTBTeamsAPI's manager, whose teams
 * and claims are never cleared, so a test sees what earlier tests left there. Main's static fields
 * are shared in the same way, and restart resets only UnsafeFTBCompat and the compat file.
 */
package matteo.ChunkRestrictor;

import static org.junit.jupiter.api.Assertions.*;

import dev.ftb.mods.ftbchunks.data.ClaimedChunkManagerImpl;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamRank;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import matteo.ChunkRestrictor.compats.FTBCompat;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the mod as the server does: the @Mod constructor, the server config, serverLoad, then player ticks
class ChunkRestrictorTest
{
    /**
     * The three FTB mod ids. Dropping ftbteams turns the claim check off (see
     * missingFtbModTurnsClaimCheckOff), and dropping ftbchunks keeps FTBChunks false.
     */
    static final List<String> FTB = List.of("ftbchunks", "ftblibrary", "ftbteams");

    @TempDir
    static Path gameDir;

    @BeforeAll
    static void paths()
    {
        // Points the stub's game paths at the temporary directory, so the files the tests create
        // land there.
        FMLPaths.loadAbsolutePaths(gameDir);
    }

    @BeforeEach
    void restart() throws Exception
    {
        // A restart clears what the mod keeps until then
        Main.UnsafeFTBCompat = false;
        // Without this, the false value that compatNeedsTheFileAndFtbChunks writes would still be
        // read by later constructs, and modStartCreatesCompatsFile expects a freshly written true.
        Files.deleteIfExists(JsonConfig.FILE.toPath());
    }

    static void construct(List<String> mods)
    {
        // Set before constructing, because the tests expect Main's constructor to take FTBChunks
        // from this list (compare the results on 122 and 124).
        ModList.setLoaded(mods);
        new Main();
    }

    static void serverStart(String... restricted) throws Exception
    {
        // Same name that DedicatedServer builds from the mod id and the config type.
        Path toml = gameDir.resolve("world/serverconfig/chunk_restrictor-server.toml");
        Files.createDirectories(toml.getParent());
        // For example, serverStart("1 0") writes "Restricted chunks" = ["1 0"], and serverStart()
        // writes an empty array.
        Files.writeString(toml, "\"Restricted chunks\" = [" + String.join(", ", Arrays.stream(restricted).map(s -> "\"" + s + "\"").toList()) + "]\n");
        // Loaded before the event is posted, since ForgeConfigSpec's get throws until load has
        // run.
        Config.spec.load(toml);
        Main.serverLoad(new ServerStartedEvent());
    }

    // A player standing in the middle of a chunk of row 0
    static Player at(String name, int chunkX, int permissionLevel)
    {
        // The centre of the chunk at z 8: chunk 2 gives x 40, the spot alice is sent back to on
        // 178. A single END tick lets the mod see the starting position before any walk.
        Player player = new Player(name, permissionLevel, new Vec3(chunkX * 16 + 8, 64, 8));
        Main.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        return player;
    }

    static void walk(Player player, double x, double z)
    {
        // Moves first and then posts START and END, the order DedicatedServer uses for one tick.
        player.m_6021_(x, 64, z);
        Main.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        Main.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    static Team claimingTeam(String owner, int... chunkXs)
    {
        // The owner's offline UUID matches Player.m_20148_ for a player with that name, so
        // Team.getRankForPlayer gives OWNER to at(owner, ...).
        Team team = FTBTeamsAPI.api().getManager().createTeam(owner + "s", Player.offlineUUID(owner));
        for (int x : chunkXs)
        {
            // Row 0 only. A claim replaces any earlier claim on that chunk in the shared manager.
            ClaimedChunkManagerImpl.getInstance().claim(new ChunkDimPos(x, 0), team);
        }
        return team;
    }

    @Test
    void modStartCreatesCompatsFileAndRegistersConfigAndTeamProperties() throws Exception
    {
        construct(FTB);

        assertTrue(Files.readString(JsonConfig.FILE.toPath()).contains("\"FTBChunksCompat\": true"));
        assertTrue(ModLoadingContext.get().configs.contains(new ModConfig(ModConfig.Type.SERVER, Config.spec)));
        assertTrue(Main.FTBChunks);
        // collectProperties keys properties by id, so a property registered again by a listener
        // from an earlier construct still counts once.
        assertEquals(12, FTBTeamsAPI.api().getManager().collectProperties().keySet().stream().filter(id -> id.startsWith("chunk_restrictor:")).count());
    }

    @Test
    void compatNeedsTheFileAndFtbChunks() throws Exception
    {
        Files.writeString(JsonConfig.FILE.toPath(), "{\"FTBChunksCompat\": false}");
        construct(FTB);
        assertFalse(Main.FTBChunks);

        Files.writeString(JsonConfig.FILE.toPath(), "{\"FTBChunksCompat\": true}");
        construct(List.of("ftblibrary", "ftbteams"));
        assertFalse(Main.FTBChunks);
        construct(FTB);
        assertTrue(Main.FTBChunks);
    }

    @Test
    void restrictedListKeepsOnlyWellFormedEntries() throws Exception
    {
        // Parsed as follows: "1 3" gives (1,3), "12, -5" with its comma gives (12,-5), and the
        // one-number, three-number, empty and "- 3" entries are malformed.
        serverStart("1 3", "12, -5", "13", "1 64 3", "", "- 3");

        // Malformed entries stay in the list as null instead of being removed. This test never
        // constructs Main and relies only on Config.spec being static.
        assertEquals(Arrays.asList(new ChunkPos(1, 3), new ChunkPos(12, -5), null, null, null, null), Main.restrictedChunks);
    }

    @Test
    void restrictedChunkSendsPlayerBackButNotOperators() throws Exception
    {
        // With no FTB mods loaded, only the restricted list applies.
        construct(List.of());
        serverStart("1 0");
        Player alice = at("alice", 0, 0);

        walk(alice, 5, 5);
        // x 20 lies in restricted chunk 1, so alice is put back at x 5, the last position of her
        // previous tick.
        walk(alice, 20, 5);
        assertEquals(5, alice.m_20182_().f_82479_);
        assertEquals(List.of("§cYou cannot enter this chunk!"), alice.messages);
        // Jumping from chunk 0 straight to chunk 2 is allowed, because only the chunk a tick ends
        // in is checked.
        walk(alice, 40, 5);
        assertEquals(40, alice.m_20182_().f_82479_);

        // Permission level 4; the test expects it to bypass the restriction without any message.
        Player op = at("op", 0, 4);
        walk(op, 20, 5);
        assertEquals(20, op.m_20182_().f_82479_);
        assertTrue(op.messages.isEmpty());
    }

    @Test
    void missingFtbModTurnsClaimCheckOff() throws Exception
    {
        construct(List.of("ftbchunks", "ftblibrary"));
        serverStart();
        claimingTeam("bob", 3);

        assertTrue(Main.UnsafeFTBCompat);
        Player alice = at("alice", 2, 0);
        // x 56 lies in chunk 3 (56 >> 4), which bob's team claims. Passing here shows the claim is
        // ignored.
        walk(alice, 56, 8);
        assertEquals(56, alice.m_20182_().f_82479_);
    }

    @Test
    void claimIsEnteredOnlyOnceTheTeamAllowsIt() throws Exception
    {
        construct(FTB);
        serverStart();
        Team red = claimingTeam("bob", 3);
        Player alice = at("alice", 2, 0);

        walk(alice, 56, 8);
        // Put back at x 40, the centre of chunk 2 where alice started.
        assertEquals(40, alice.m_20182_().f_82479_);
        assertEquals(1, alice.messages.size());

        // "public" is accepted because EnumProperty takes only names that its NameMap holds.
        assertTrue(red.setProperty(FTBCompat.CLAIM_ACCESS, "public"));
        walk(alice, 56, 8);
        assertEquals(56, alice.m_20182_().f_82479_);
    }

    @Test
    void claimAccessRulesInTheirOrder() throws Exception
    {
        // Chunks 3 to 6 go to this team. Chunk 3 replaces bob's claim from other tests, and chunk
        // 2 stays unclaimed.
        Team team = claimingTeam("owner", 3, 4, 5, 6);
        team.setRank(Player.offlineUUID("member"), TeamRank.MEMBER);
        team.setRank(Player.offlineUUID("ally"), TeamRank.ALLY);
        team.setRank(Player.offlineUUID("enemy"), TeamRank.ENEMY);
        // StringListProperty splits on ';', which gives the names owner and member.
        team.setProperty(FTBCompat.CLAIM_ACCESS_BLACKLIST, "owner;member");
        team.setProperty(FTBCompat.CHUNK_ACCESS_ALLIES, "3 0");
        team.setProperty(FTBCompat.PLAYER_ACCESS_ALLIES, "named");
        team.setProperty(FTBCompat.CHUNK_ACCESS_ADMIN, "4 0");
        team.setProperty(FTBCompat.PLAYER_ACCESS_ADMIN, "admin");
        team.setProperty(FTBCompat.CHUNK_ACCESS_PUBLIC, "5 0");

        // Unclaimed, owner over blacklist, blacklist over rank
        assertTrue(FTBCompat.allowFTBClaimAccess(at("stranger", 2, 0)));
        assertTrue(FTBCompat.allowFTBClaimAccess(at("owner", 6, 0)));
        assertFalse(FTBCompat.allowFTBClaimAccess(at("member", 6, 0)));

        // A tier needs the rank or the name, and the chunk; the admin tier the name alone
        assertTrue(FTBCompat.allowFTBClaimAccess(at("ally", 3, 0)));
        assertTrue(FTBCompat.allowFTBClaimAccess(at("named", 3, 0)));
        assertFalse(FTBCompat.allowFTBClaimAccess(at("stranger", 3, 0)));
        // Chunk 6 is not in the allies' chunk list "3 0", so the rank alone does not let ally in.
        assertFalse(FTBCompat.allowFTBClaimAccess(at("ally", 6, 0)));
        assertTrue(FTBCompat.allowFTBClaimAccess(at("admin", 4, 0)));
        // Chunk 4 is an admin chunk, and ally is not named in the admin list.
        assertFalse(FTBCompat.allowFTBClaimAccess(at("ally", 4, 0)));

        // Enemies only once the flag is on; the public chunks for anyone
        assertFalse(FTBCompat.allowFTBClaimAccess(at("enemy", 6, 0)));
        team.setProperty(FTBCompat.CLAIM_ACCESS_ENEMY, "true");
        assertTrue(FTBCompat.allowFTBClaimAccess(at("enemy", 6, 0)));
        assertTrue(FTBCompat.allowFTBClaimAccess(at("stranger", 5, 0)));

        // Privacy: allies lets allies and named allies in; private lets members in
        team.setProperty(FTBCompat.CLAIM_ACCESS_BLACKLIST, "");
        assertTrue(FTBCompat.allowFTBClaimAccess(at("member", 6, 0)));
        assertFalse(FTBCompat.allowFTBClaimAccess(at("stranger", 6, 0)));
        team.setProperty(FTBCompat.CLAIM_ACCESS, "allies");
        assertTrue(FTBCompat.allowFTBClaimAccess(at("ally", 6, 0)));
        assertTrue(FTBCompat.allowFTBClaimAccess(at("named", 6, 0)));
        assertFalse(FTBCompat.allowFTBClaimAccess(at("stranger", 6, 0)));
    }
}
