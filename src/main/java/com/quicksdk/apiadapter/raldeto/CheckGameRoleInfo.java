/*
 * One static slot shared by the whole process. setGameRoleInfo overwrites it and each getter reads
 * one property from it, so the latest role given wins.
 */
package com.quicksdk.apiadapter.raldeto;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the last role the game gave, so pay can name the role even when the game passes none.
 * A null role keeps the one stored before; the getters give "" while no role was given.
 */
public class CheckGameRoleInfo {
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        // Ignoring null means a later call without a role cannot wipe the one already stored.
        if (roleInfo != null) {
            gameRoleInfo = roleInfo;
        }
    }

    public static String getGameRoleID() {
        // The "" default covers only the unset slot. Once a role is stored, the getter passes on
        // whatever that role returns, null included.
        return gameRoleInfo == null ? "" : gameRoleInfo.getGameRoleID();
    }

    public static String getGameRoleName() {
        return gameRoleInfo == null ? "" : gameRoleInfo.getGameRoleName();
    }

    public static String getGameRoleLevel() {
        return gameRoleInfo == null ? "" : gameRoleInfo.getGameRoleLevel();
    }

    public static String getServerID() {
        return gameRoleInfo == null ? "" : gameRoleInfo.getServerID();
    }

    public static String getServerName() {
        return gameRoleInfo == null ? "" : gameRoleInfo.getServerName();
    }
}
