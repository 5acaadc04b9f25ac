// Stand-in for Forge's ServerStartedEvent: posted once the server has started.
package net.minecraftforge.event.server;

public class ServerStartedEvent
{
}
