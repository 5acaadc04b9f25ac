// Stand-in for FTB Teams' TeamRank: a player's rank in a team, from lowest to highest.
package dev.ftb.mods.ftbteams.api;

public enum TeamRank
{
    ENEMY, NONE, ALLY, MEMBER, OFFICER, OWNER;

    public boolean isOwner()
    {
        return this == OWNER;
    }

    public boolean isOfficerOrBetter()
    {
        return compareTo(OFFICER) >= 0;
    }

    public boolean isMemberOrBetter()
    {
        return compareTo(MEMBER) >= 0;
    }

    public boolean isAllyOrBetter()
    {
        return compareTo(ALLY) >= 0;
    }

    public boolean isEnemyOrWorse()
    {
        return compareTo(ENEMY) <= 0;
    }
}
