/*
 * Pins down ItemMagnetHandler's pull on stub entities, which move only when a test or the handler
 * sets them. Each step calls handler.tick, then attractItemsToPlayer for one player, and the
 * assertions check exact velocities, glowing and field_64356. Tests change velocity, position,
 * onGround or player flags between steps to pick the case. Several tests share one age rule: an
 * undecided item first seen on one step is pulled 60 steps later.
 */
package com.lanlanix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** The player stands at (0, 64, 0), so distances are measured from (0, 64.75, 0). */
class ItemMagnetHandlerTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets an empty world and a
     * fresh handler.
     */
    private final class_1937 world = new class_1937();
    private final class_3222 player = new class_3222(world, 0, 64, 0);
    private final ItemMagnetHandler handler = new ItemMagnetHandler();

    private class_1542 item(double x, double y, double z, double vx, double vz) {
        class_1542 item = new class_1542(x, y, z, new class_1799(1, 64));
        item.velocity = new class_243(vx, 0, vz);
        world.entities.add(item);
        return item;
    }

    /** Advances the handler and lets it act for the player, as LanlaNix does on each server tick. */
    private void tick(int times) {
        for (int i = 0; i < times; i++) {
            handler.tick();
            handler.attractItemsToPlayer(player);
        }
    }

    private static void assertVelocity(double x, double y, double z, class_1542 item) {
        // field_1352, field_1351 and field_1350 are x, y and z, in the order the stub's
        // constructor takes them.
        assertEquals(x, item.velocity.field_1352, 1e-9);
        assertEquals(y, item.velocity.field_1351, 1e-9);
        assertEquals(z, item.velocity.field_1350, 1e-9);
    }

    @Test
    void pullsStillNaturalDropAndMakesItGlow() {
        // Both drops are 2.5 from the reference point, one along z and one straight below, so they
        // differ only by direction; -0.143 is 0.22 × 0.65.
        class_1542 level = item(0, 64.75, 2.5, 0, 0);
        class_1542 below = item(0, 62.25, 0, 0, 0);
        tick(1);
        // The pull at 2.5 is 0.22: 15% of it, then half of it, then 0.03 up; 0.02 more when below.
        assertVelocity(0, 0.03, -0.143, level);
        assertVelocity(0, 0.176, 0, below);
        assertTrue(level.glowing && below.glowing && level.field_64356 && below.field_64356);
    }

    @Test
    void ignoresItemThrownAwayFromPlayer() {
        // The stub world never moves items, so this one stays 1 away, heading off at 0.3, through
        // all 61 steps, which is past the 60-step wait.
        class_1542 thrown = item(1, 64.75, 0, 0.3, 0);
        tick(61);
        assertVelocity(0.3, 0, 0, thrown);
        assertFalse(thrown.glowing || thrown.field_64356);
    }

    @Test
    void waitsOnUndecidedItemUntilOldOrSettledAway() {
        class_1542 moving = item(2, 64.75, 0, -0.2, 0);
        class_1542 settledFar = item(0, 64.75, 2, 0, -0.2);
        class_1542 settledNear = item(0, 64.75, -1.2, 0, 0.2);
        moving.onGround = true;
        tick(1);
        for (class_1542 settled : List.of(settledFar, settledNear)) {
            settled.velocity = new class_243(0, 0, 0);
            settled.onGround = true;
        }
        // settledFar, still from step 2 on and 2 away, is not pulled through step 21 but is pulled
        // on step 22; settledNear, 1.2 away, waits with moving until step 61.
        tick(20);
        assertVelocity(-0.2, 0, 0, moving);
        assertVelocity(0, 0, 0, settledFar);
        tick(1);
        assertTrue(settledFar.glowing);
        tick(38);
        assertFalse(moving.glowing || settledNear.glowing);
        tick(1);
        assertTrue(moving.glowing && settledNear.glowing);
    }

    @Test
    void skipsPlayerWhoCannotTakeItems() {
        class_1542 drop = item(3, 64.75, 0, 0, 0);
        for (int i = 0; i < 4; i++) {
            // Each pass sets one reason to refuse items and clears the others, and the last pass
            // fills all 36 main slots with full stacks.
            player.creative = i == 0;
            player.spectator = i == 1;
            player.dead = i == 2;
            if (i == 3)
                Arrays.fill(player.inventory.main, new class_1799(64, 64));
            tick(1);
            assertFalse(drop.glowing || drop.field_64356);
        }
        // One free space is enough, since slot 35 now holds 63 of 64.
        player.inventory.main[35] = new class_1799(63, 64);
        tick(1);
        assertTrue(drop.glowing && drop.field_64356);
    }

    @Test
    void modClearsFirstSeenTicksEvery600thServerTick() {
        // The only test here that fires the event: LanlaNixTest runs in a JVM of its own.
        new LanlaNix().onInitialize();
        // Steps 1 to 589 run with no items; then 501 drops head at the player, one more than the
        // 500 that cleanupKeepsFirstSeenTicksAtTheirLimit shows are kept.
        MinecraftServer server = new MinecraftServer();
        server.playerManager.players.add(player);
        Runnable serverTick = () -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        for (int tick = 1; tick < 590; tick++)
            serverTick.run();
        List<class_1542> waiting = new ArrayList<>();
        for (int i = 0; i < 501; i++)
            waiting.add(item(2, 64.75, 0, -0.2, 0));
        // First seen on tick 590 they would be pulled on tick 650; the clearing on tick 600 waits to 660.
        for (int tick = 590; tick <= 650; tick++)
            serverTick.run();
        assertFalse(waiting.get(500).glowing);
        for (int tick = 651; tick <= 660; tick++)
            serverTick.run();
        // They are pulled on 660, not 661, so the items count as first seen again on tick 600
        // itself.
        assertTrue(waiting.get(500).glowing);
    }

    @Test
    void cleanupKeepsFirstSeenTicksAtTheirLimit() {
        List<class_1542> waiting = new ArrayList<>();
        for (int i = 0; i < 500; i++)
            waiting.add(item(2, 64.75, 0, -0.2, 0));
        tick(1);
        // Cleanup right after the first sighting leaves all 500 entries, so the last item is still
        // pulled on step 61.
        handler.cleanupOldEntries();
        tick(60);
        assertTrue(waiting.get(499).glowing);
    }

    @Test
    void cleanupUnlightsGlowingItemsOnlyPast100() {
        List<class_1542> drops = new ArrayList<>();
        for (int i = 0; i < 101; i++)
            drops.add(item(3, 64.75, 0, 0, 0));
        tick(1);
        // 101 glowing: unlit and forgotten, then lit again while still pulled.
        handler.cleanupOldEntries();
        assertFalse(drops.get(1).glowing);
        drops.get(0).pos = new class_243(20, 64.75, 0);
        tick(1);
        // 100 glowing: kept.
        handler.cleanupOldEntries();
        assertTrue(drops.get(1).glowing);
    }

    @Test
    void unlightsItemOnlyWhenNoPlayerAttractsIt() {
        class_3222 farPlayer = new class_3222(world, 100, 64, 0);
        class_1542 drop = item(3, 64.75, 0, 0, 0);
        // One handler.tick followed by a pass for each player models a tick with two players; the
        // far one, 97 away, must not unlight the drop.
        handler.tick();
        handler.attractItemsToPlayer(player);
        handler.attractItemsToPlayer(farPlayer);
        assertTrue(drop.glowing);
        drop.pos = new class_243(20, 64.75, 0);
        tick(1);
        assertFalse(drop.glowing);
    }

    @Test
    void rulesOfThePull() {
        class_1542 leaving = item(3, 64.75, 0, 0, 0);
        class_1542 close = item(0, 64.75, 0.5, 0, 0);
        close.velocity = new class_243(0, -0.1, 0);
        class_1542 fast = item(0, 64.75, 2.5, 0, 0);
        tick(1);
        assertTrue(leaving.glowing);
        leaving.pos = new class_243(4, 64.75, 4);
        // 85% of this is (0, -0.03, -0.657); adding the 0.143 pull and the 0.03 up from the first
        // test gives (0, 0, -0.8).
        fast.velocity = new class_243(0, -0.03 / 0.85, -0.657 / 0.85);
        tick(1);
        assertFalse(leaving.glowing);
        assertVelocity(0, -0.1, 0, close);
        // A new velocity of 0.8 is scaled by 0.5 × 0.9 + 0.1 = 0.55.
        assertVelocity(0, 0, -0.44, fast);
    }

    @Test
    void itemAtExactly2_5IsDecidedBySpeedAlone() {
        // Heading away at 0.3 from 2.5, this item is not pulled at once, unlike the still drop in
        // the first test, but it is pulled by step 61.
        class_1542 away = item(0, 64.75, 2.5, 0, 0.3);
        tick(1);
        assertFalse(away.glowing);
        tick(60);
        assertTrue(away.glowing);
    }
}
