// Stand-in for FTB Teams' PrivacyMode: who may use a team's things.
package dev.ftb.mods.ftbteams.api.property;

import dev.ftb.mods.ftblibrary.config.NameMap;

public enum PrivacyMode
{
    ALLIES, PRIVATE, PUBLIC;

    public static final NameMap<PrivacyMode> NAME_MAP = new NameMap<>(PRIVATE, values());
}
