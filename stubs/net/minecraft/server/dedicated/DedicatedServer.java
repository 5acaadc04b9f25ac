// Stand-in for the Forge dedicated server: does the server's part in loading the mod, then runs
// players' moves and FTB team commands typed on standard input, one a line.
// Arguments: the game directory, then the ids of the other loaded mods.
package net.minecraft.server.dedicated;

import dev.ftb.mods.ftbchunks.data.ClaimedChunkManagerImpl;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import dev.ftb.mods.ftbteams.api.TeamRank;
import dev.ftb.mods.ftbteams.api.property.TeamProperty;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matteo.ChunkRestrictor.Main;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class DedicatedServer
{
    private final List<Method> handlers = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final TeamManager teams = FTBTeamsAPI.api().getManager();
    private final Map<String, TeamProperty<?>> properties;

    public static void main(String[] args) throws Exception
    {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        DedicatedServer server = new DedicatedServer(gameDir, Arrays.asList(args).subList(Math.min(1, args.length), args.length));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            if (!line.isBlank())
            {
                System.out.println(server.run(line.trim().split("\\s+")));
            }
        }
    }

    public DedicatedServer(Path gameDir, List<String> otherMods) throws Exception
    {
        String modId = Main.class.getAnnotation(Mod.class).value();
        FMLPaths.loadAbsolutePaths(gameDir);
        List<String> mods = new ArrayList<>(otherMods);
        mods.add(modId);
        ModList.setLoaded(mods);

        // Forge constructs the @Mod class and subscribes the static handlers of a dedicated server's subscribers
        new Main();
        if (Arrays.asList(Main.class.getAnnotation(Mod.EventBusSubscriber.class).value()).contains(Dist.DEDICATED_SERVER))
        {
            Arrays.stream(Main.class.getMethods()).filter(m -> m.isAnnotationPresent(SubscribeEvent.class)).forEach(handlers::add);
        }
        // FTB Teams collects the team properties once the mods are loaded
        properties = teams.collectProperties();

        // Loads every registered config from the world's serverconfig folder whatever its type.
        // Forge loads only server configs there and keeps common configs in the config folder.
        for (ModConfig config : ModLoadingContext.get().configs)
        {
            config.spec().load(gameDir.resolve("world/serverconfig/" + modId + "-" + config.type().name().toLowerCase(Locale.ROOT) + ".toml"));
        }
        post(new ServerStartedEvent());
    }

    private void post(Object event) throws Exception
    {
        for (Method handler : handlers)
        {
            if (handler.getParameterTypes()[0].isInstance(event))
            {
                try
                {
                    handler.invoke(null, event);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause() instanceof Exception cause ? cause : e;
                }
            }
        }
    }

    // Runs one command and tells what it did
    public String run(String[] a)
    {
        try
        {
            switch (a[0])
            {
                case "join":
                    // Every player joins at 0.5, 64, 0.5, whereas the game server places a new
                    // player at the world's spawn point.
                    Player joined = new Player(a[1], a.length > 2 && a[2].equals("op") ? 4 : 0, new Vec3(0.5, 64, 0.5));
                    players.put(a[1], joined);
                    tick(joined);
                    return a[1] + " joined at " + position(joined);
                case "move":
                    Player player = players.get(a[1]);
                    if (player == null)
                    {
                        return "error: " + a[1] + " has not joined";
                    }
                    player.m_6021_(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                    tick(player);
                    return a[1] + " at " + position(player);
                case "team":
                    teams.createTeam(a[1], Player.offlineUUID(a[2]));
                    return "team " + a[1] + " owned by " + a[2];
                case "rank":
                    team(a[1]).setRank(Player.offlineUUID(a[2]), TeamRank.valueOf(a[3].toUpperCase(Locale.ROOT)));
                    return a[2] + " is " + a[3] + " of " + a[1];
                case "claim":
                    ClaimedChunkManagerImpl.getInstance().claim(new ChunkDimPos(Integer.parseInt(a[2]), Integer.parseInt(a[3])), team(a[1]));
                    return a[1] + " claims chunk " + a[2] + " " + a[3];
                case "set":
                    TeamProperty<?> property = properties.get(a[2]);
                    String value = String.join(" ", Arrays.copyOfRange(a, 3, a.length));
                    if (property == null)
                    {
                        return "error: unknown property " + a[2];
                    }
                    return team(a[1]).setProperty(property, value) ? a[1] + ": " + a[2] + " = " + value : "error: bad value " + value;
                default:
                    return "error: unknown command " + a[0] + " (join, move, team, rank, claim, set)";
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return "error: missing arguments for " + a[0];
        }
        catch (Exception e)
        {
            return "error: " + e;
        }
    }

    private Team team(String name)
    {
        return teams.getTeamByName(name).orElseThrow(() -> new IllegalArgumentException("no team " + name));
    }

    // One player tick, as the server posts it
    private void tick(Player player) throws Exception
    {
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    private static String position(Player player)
    {
        Vec3 pos = player.m_20182_();
        return pos.f_82479_ + " " + pos.f_82480_ + " " + pos.f_82481_;
    }
}
