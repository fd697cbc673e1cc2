// Stand-in for Minecraft (net.minecraft.gametest.framework); the tests that use it run on a real server only.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public interface GameTestHelper {
    ServerLevel getLevel();

    BlockPos absolutePos(BlockPos relative);

    Player makeMockPlayer(GameType mode);

    void assertTrue(boolean condition, String message);

    void succeed();
}
