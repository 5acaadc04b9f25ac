package matteo.ChunkRestrictor;

import java.util.List;
import java.util.stream.Collectors;

import matteo.ChunkRestrictor.compats.FTBCompat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handlers are subscribed only on a dedicated server; on an integrated server neither serverLoad
 * nor tick runs.
 */
@Mod("chunk_restrictor")
@Mod.EventBusSubscriber(Dist.DEDICATED_SERVER)
public class Main
{
    public static Logger LOGGER = LogManager.getLogger("Chunk-Restrictor");
    /**
     * Only ever set to true, in serverLoad; once set, the FTB claim check in tick stays off until
     * restart.
     */
    public static boolean UnsafeFTBCompat = false;
    public static boolean FTBChunks;
    /**
     * Filled at server start; entries that failed to parse are null and can never equal a player's
     * chunk.
     */
    public static List<ChunkPos> restrictedChunks;

    public Main()
    {
        // Registering my configs
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Config.spec);
        
        // Checking if the Compats json config is present
        if (JsonConfig.FILE.exists()) 
        {
            JsonConfig.readJsonConfig();
            // Both conditions are required: the compat stays off when disabled in the file or when
            // ftbchunks is absent.
            FTBChunks = JsonConfig.getValues().get("FTBChunksCompat").FTBChunksCompat() && ModList.get().isLoaded("ftbchunks"); // A compat is only active if it was enabled in the config and the compat's mods are present
        } 
        else 
        {
            // If the file is not present the compats will be set to their default values
            // If the required mods are present then the compat is invoked by default
            FTBChunks = ModList.get().isLoaded("ftbchunks");
            // Written after the default is decided, so the new file plays no part in this start.
            JsonConfig.createJsonConfig();
        }

        // If the compats are enabled, loading them
        if (FTBChunks)
        {
            FTBCompat.load();
        }
    }

    /**
     * Runs once per server start; restrictedChunks is rebuilt only here, so edits to the
     * restricted list apply at the next start.
     */
    @SubscribeEvent
    public static void serverLoad(ServerStartedEvent e)
    {
        // Caching the restricted chunk ChunkPoses from the config
        restrictedChunks = Config.restricted.get().stream().map(Main::parseRestricted).collect(Collectors.toList());
        LOGGER.info("Config values: {}", restrictedChunks);

        // SAFETY CHECK: Prevents unsafe compats from causing crashes on the server
        if (FTBChunks)
        {
            // Might not be needed, although this is more of to ensure the compats don't crash the server due to unintended causes (missing mods)
            if (!ModList.get().isLoaded("ftbchunks") || !ModList.get().isLoaded("ftblibrary") || !ModList.get().isLoaded("ftbteams"))
            {
                UnsafeFTBCompat = true;
                LOGGER.error("The FTB Chunks compat is enabled, but required mod(s) are somehow missing!\n" +
                "ftbchunks: {}\n" +
                "ftblibrary: {}\n" +
                "ftbteams: {}",
                ModList.get().isLoaded("ftbchunks"),
                ModList.get().isLoaded("ftblibrary"),
                ModList.get().isLoaded("ftbteams"));
            }
        }
    }

    public static ChunkPos parseRestricted(String s)
    {
        // This method tries to interpret the ChunkPos coordinates the player entered in the config and convert these to ChunkPoses if possible
        // Also outputs clear error messages to the server console to help players understand what do they have to do to the config
        // Fail safe: If the string is null or blank do nothing
        if (s == null || s.isBlank())
        {
            return null;
        }

        // Treating the input as "x number z number", example: 1 3
        // Example: "12, -5" becomes "12  -5", then "12 -5"; everything but digits, minus signs and
        // spaces is dropped before splitting.
        String cleaned = s.replace(",", " ")
        .replace("  ", " ")
        .replaceAll("[^0-9- ]", "")
        .trim();

        // Processing the cleaned input
        String[] coords = cleaned.split(" ");
        // Two tokens are read as chunk X then Z. "1 64 3" gives three tokens and is reported as a
        // Y coordinate.
        if (coords.length == 2)
        {
            // A lone minus sign or a number out of int range is reported like any other mistake
            try
            {
                return new ChunkPos(Integer.parseInt(coords[0]), Integer.parseInt(coords[1]));
            }
            catch (NumberFormatException e)
            {
                LOGGER.error("Someone pasted these chunk coordinates wrongly! \"{}\"" + "\nThe mod interpreted the chunk coordinates as follow: \"{}\"" + "\nUse this calculator to help you! https://minecraft.wiki/w/Calculators/Chunk_coordinates", s, cleaned);
            }
        }

        // Common mistake #1: not adding a space in between the X and Z numbers
        else if (coords.length == 1)
        {
            LOGGER.error("Someone pasted these chunk coordinates wrongly! \"{}\"" + "\nThe mod interpreted the chunk coordinates as follow: \"{}\"" + "\nUse this calculator to help you! https://minecraft.wiki/w/Calculators/Chunk_coordinates", s, cleaned);
            LOGGER.error("There must be a space between the X and Z values!");
        }

        // Common mistake #2: trying to add the Y coordinate
        else if (coords.length == 3)
        {
            LOGGER.error("Someone pasted these chunk coordinates wrongly! \"{}\"" + "\nThe mod interpreted the chunk coordinates as follow: \"{}\"" + "\nUse this calculator to help you! https://minecraft.wiki/w/Calculators/Chunk_coordinates", s, cleaned);
            LOGGER.error("The Y coordinate must not be included");
        }

        // Something went wrong
        else
        {
            LOGGER.error("Someone pasted these chunk coordinates wrongly! \"{}\"" + "\nThe mod interpreted the chunk coordinates as follow: \"{}\"" + "\nUse this calculator to help you! https://minecraft.wiki/w/Calculators/Chunk_coordinates", s, cleaned);
        }

        // return null in case of an error
        return null;
    }

    /**
     * The last accepted position and chunk live in the player's persistent data. A move into a
     * refused chunk never overwrites them, so teleport returns the player to the last accepted
     * spot.
     */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e)
    {
        // Gets executed at the end of every player tick
        if (e.phase == TickEvent.Phase.END)
        {
            // Caching necessary info
            CompoundTag nbt = e.player.getPersistentData();
            ChunkPos playerChunk = e.player.m_146902_();
            Vec3 playerPos = e.player.m_20182_();

            // Checking if this is the player's first access on the server, if it is then setting up all the basic stuff
            if (nbt.m_128423_("lastChunkX") == null || nbt.m_128423_("lastChunkZ") == null)
            {
                nbt.m_128347_("lastPositionX", playerPos.f_82479_);
                nbt.m_128347_("lastPositionY", playerPos.f_82480_);
                nbt.m_128347_("lastPositionZ", playerPos.f_82481_);
                nbt.m_128405_("lastChunkX", playerChunk.f_45578_);
                nbt.m_128405_("lastChunkZ", playerChunk.f_45579_);
            }

            // Checking if the player is in the same chunk as the last tick, if it is then just constantly updating his position
            else if (playerChunk.f_45578_ == nbt.m_128451_("lastChunkX") && playerChunk.f_45579_ == nbt.m_128451_("lastChunkZ"))
            {
                // Same chunk: only the position is refreshed. The restriction and claim checks
                // below run only after a chunk change.
                nbt.m_128347_("lastPositionX", playerPos.f_82479_);
                nbt.m_128347_("lastPositionY", playerPos.f_82480_);
                nbt.m_128347_("lastPositionZ", playerPos.f_82481_);
            }

            // Checking if the player's new chunk is a restricted chunk, if it is then teleporting the player to his last position
            else if (restrictedChunks.contains(playerChunk))
            {
                // Checked before the FTB claims, so a restricted chunk is refused even where a
                // team would grant access.
                teleport(e.player);
            }

            // If FTB Chunks is active then this statements run to prevent the player from crossing into another team's claims
            else if (FTBChunks && !UnsafeFTBCompat)
            {
                // For players at permission level 4, allowFTBClaimAccess returns false and
                // teleport then does nothing, so their stored chunk is not updated. An exception
                // from the claim check propagates out of this handler.
                if (!FTBCompat.allowFTBClaimAccess(e.player))
                {
                    teleport(e.player);
                }

                // If everything is fine the mod updates the player info
                else
                {
                    nbt.m_128347_("lastPositionX", playerPos.f_82479_);
                    nbt.m_128347_("lastPositionY", playerPos.f_82480_);
                    nbt.m_128347_("lastPositionZ", playerPos.f_82481_);
                    nbt.m_128405_("lastChunkX", playerChunk.f_45578_);
                    nbt.m_128405_("lastChunkZ", playerChunk.f_45579_);
                }
            }

            // Whatever this is then just updating the player info
            else
            {
                nbt.m_128347_("lastPositionX", playerPos.f_82479_);
                nbt.m_128347_("lastPositionY", playerPos.f_82480_);
                nbt.m_128347_("lastPositionZ", playerPos.f_82481_);
                nbt.m_128405_("lastChunkX", playerChunk.f_45578_);
                nbt.m_128405_("lastChunkZ", playerChunk.f_45579_);
            }
        }
    }

    public static void teleport(Player player)
    {
        // Players at permission level 4 are neither moved nor messaged.
        if (!player.m_20310_(4))
        {
            CompoundTag nbt = player.getPersistentData();
            // Restores only the position; the stored chunk was never changed, so the next tick
            // compares against it again.
            player.m_6021_(nbt.m_128459_("lastPositionX"), nbt.m_128459_("lastPositionY"), nbt.m_128459_("lastPositionZ"));
            player.m_5661_(Component.m_237113_("§cYou cannot enter this chunk!"), true);
        }
    }
}
