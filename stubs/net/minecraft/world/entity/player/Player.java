// Stand-in for the game server's Player: a name, a permission level, a position and Forge's persistent data.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

public class Player
{
    // The messages shown to this player, oldest first
    public final List<String> messages = new ArrayList<>();
    private final String name;
    private final int permissionLevel;
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position;

    public Player(String name, int permissionLevel, Vec3 position)
    {
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.position = position;
    }

    // An offline server's UUID for a player name
    public static UUID offlineUUID(String name)
    {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public CompoundTag getPersistentData()
    {
        return persistentData;
    }

    // The chunk of the player's position
    public ChunkPos m_146902_()
    {
        return new ChunkPos((int) Math.floor(position.f_82479_) >> 4, (int) Math.floor(position.f_82481_) >> 4);
    }

    public Vec3 m_20182_()
    {
        return position;
    }

    public boolean m_20310_(int level)
    {
        return permissionLevel >= level;
    }

    public void m_6021_(double x, double y, double z)
    {
        position = new Vec3(x, y, z);
    }

    public void m_5661_(Component message, boolean actionBar)
    {
        messages.add(message.getString());
        System.out.println("[" + name + "] " + message.getString());
    }

    public UUID m_20148_()
    {
        return offlineUUID(name);
    }

    public Component m_7755_()
    {
        return Component.m_237113_(name);
    }
}
