// Stand-in for FTB Teams' TeamEvent: the events that mods listen to.
package dev.ftb.mods.ftbteams.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class TeamEvent
{
    public static final Event<Consumer<TeamCollectPropertiesEvent>> COLLECT_PROPERTIES = new Event<>();

    public static class Event<T>
    {
        public final List<T> listeners = new ArrayList<>();

        public void register(T listener)
        {
            listeners.add(listener);
        }
    }
}
