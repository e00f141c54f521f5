/*
 * Runs the mod end to end: after onInitialize, one firing of the stub end-of-tick event for a
 * server with one player must pull a drop 3 along x straight toward that player, with negative x
 * and z untouched, and set both glowing and field_64356.
 */
package com.lanlanix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

class LanlaNixTest {
    @Test
    void loadedModPullsDropTowardPlayerAfterServerTick() {
        new LanlaNix().onInitialize();
        MinecraftServer server = new MinecraftServer();
        class_1937 world = new class_1937();
        server.playerManager.players.add(new class_3222(world, 0, 64, 0));
        class_1542 drop = new class_1542(3, 64.75, 0, new class_1799(1, 64));
        world.entities.add(drop);

        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);

        assertTrue(drop.velocity.field_1352 < 0 && drop.velocity.field_1350 == 0);
        assertTrue(drop.field_64356 && drop.glowing);
    }
}
