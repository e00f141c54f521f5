/*
 * Sets up the item magnet on mod start by creating one ItemMagnetHandler shared by all players and
 * driving it from the end-of-server-tick event. Each tick the handler's clock advances, every 600
 * ticks its tracking data is pruned, and then every player in the server's player list is
 * processed in turn.
 */
package com.lanlanix;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LanlaNix implements ModInitializer {
    public static final String MOD_ID = "lanlanix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private ItemMagnetHandler magnetHandler;
    private int tickCounter = 0;

    @Override
    public void onInitialize() {
        LOGGER.info("===========================================");
        LOGGER.info("LanlaNix v1.2.0 for MC 1.21.9 - 1.21.11");
        LOGGER.info("===========================================");

        magnetHandler = new ItemMagnetHandler();

        // Register the server tick event
        ServerTickEvents.END_SERVER_TICK.register((server) -> {
            this.tickCounter++;
            // Runs before any player is processed so the attracted set starts empty each tick.
            this.magnetHandler.tick();

            // Cleanup logic
            if (this.tickCounter % 600 == 0) {
                this.magnetHandler.cleanupOldEntries();
                // Resetting after each prune keeps the counter small while still firing every 600
                // ticks.
                this.tickCounter = 0;
            }

            // Process all players
            server.method_3760().method_14571().forEach(player -> {
                this.magnetHandler.attractItemsToPlayer(player);
            });
        });

        LOGGER.info("LanlaNix initialized successfully!");
        LOGGER.info("  > Block/mob drops: ATTRACTED + GLOW");
        LOGGER.info("  > Thrown items (Q): IGNORED");
        LOGGER.info("  > Radius: 5 blocks");
    }
}
