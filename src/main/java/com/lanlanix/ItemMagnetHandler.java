/*
 * Pulls nearby dropped items toward server players each tick and makes them glow, while leaving
 * alone items that appear to have been thrown away by a player. For each player,
 * attractItemsToPlayer gathers live items in a box around a point 0.75 above the player's feet and
 * sorts each item as thrown, natural or undecided. It then nudges the velocity of attracted items
 * toward that point. Classification maps, the glow map and the attracted set are shared by every
 * player. tick() must run once per server tick before any player is processed, since it advances
 * the clock used for first-seen times and empties the attracted set.
 */
package com.lanlanix;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * Handles item attraction toward players with thrown item detection.
 *
 * Key behavior:
 * - Naturally dropped items (blocks, mobs) are attracted
 * - Items that look thrown away from the player (Q key) are ignored
 */
public class ItemMagnetHandler {

    private static final double ATTRACTION_RADIUS = 5.0;
    private static final double BASE_PULL_STRENGTH = 0.08;
    private static final double MAX_VELOCITY = 0.4;
    private static final double MIN_DISTANCE = 0.75;
    private static final double SMOOTHING_FACTOR = 0.15;
    private static final double VERTICAL_BOOST = 0.02;
    private static final double ANTI_GRAVITY = 0.03;

    /**
     * Ticks after first sighting at which an undecided item is accepted as a natural drop
     * regardless of its motion.
     */
    private static final long THROWN_ITEM_COOLDOWN = 60L;
    private static final double THROWN_DETECTION_RADIUS = 2.5;

    // Tracking maps
    private final Map<UUID, Long> itemFirstSeenTick = new HashMap<>();
    /**
     * Decisions are cached per item id, so an item is judged thrown or natural at most once until
     * cleanupOldEntries clears the sets.
     */
    private final Set<UUID> confirmedNaturalDrops = new HashSet<>();
    private final Set<UUID> confirmedThrownItems = new HashSet<>();
    /**
     * Holds the entity with its id so its glow flag can be reset later without looking the entity
     * up again.
     */
    private final Map<UUID, class_1542> glowingItems = new HashMap<>();
    // Items attracted by any player in the current tick; like the glow map, it is shared.
    private final Set<UUID> currentlyAttractedItems = new HashSet<>();

    /**
     * Counts tick() calls, not world time, and serves only as the timestamp for itemFirstSeenTick.
     */
    private long currentTick = 0;

    public void tick() {
        currentTick++;
        // The set keeps growing across players within one tick, so the glow sweep after a later
        // player does not strip glow from items an earlier player attracted.
        currentlyAttractedItems.clear();
    }

    @SuppressWarnings("null")
    public void attractItemsToPlayer(class_3222 player) {
        // Three player checks and a full inventory each skip the player entirely, so none of this
        // player's nearby items are attracted or swept.
        if (player.method_68878() || player.method_7325() || player.method_29504()
                || isInventoryFull(player)) {
            return;
        }

        class_243 playerPos = new class_243(player.method_23317(), player.method_23318() + 0.75,
                player.method_23321());
        class_1937 world = player.method_51469();

        // Each side is 2 × 5 = 10, a cube reaching 5 blocks from the centre; the distance test
        // below trims its corners to a sphere.
        class_238 searchBox = class_238.method_30048(playerPos, ATTRACTION_RADIUS * 2, ATTRACTION_RADIUS * 2,
                ATTRACTION_RADIUS * 2);

        List<class_1542> nearbyItems = world.method_8390(class_1542.class, searchBox, class_1297::method_5805);

        for (class_1542 item : nearbyItems) {
            if (item.method_6983().method_7960())
                continue;

            UUID itemId = item.method_5667();
            class_243 itemPos = new class_243(item.method_23317(), item.method_23318(), item.method_23321());
            double distance = itemPos.method_1022(playerPos);

            // Items past the radius lose their glow here, even if another player attracted them
            // earlier in the same tick.
            if (distance > ATTRACTION_RADIUS) {
                removeGlowEffect(item);
                continue;
            }

            if (shouldAttractItem(item, player, playerPos, distance)) {
                currentlyAttractedItems.add(itemId);
                applyAttractionForce(item, playerPos, distance);
                applyGlowEffect(item);
            } else {
                removeGlowEffect(item);
            }
        }

        cleanupGlowingItems(currentlyAttractedItems);
    }

    public void cleanupOldEntries() {
        // Sets are cleared wholesale once they exceed the limit, so tracked items lose their
        // first-seen time and are classified afresh when next seen.
        final int maxSize = 500;

        if (itemFirstSeenTick.size() > maxSize)
            itemFirstSeenTick.clear();
        if (confirmedNaturalDrops.size() > maxSize)
            confirmedNaturalDrops.clear();
        if (confirmedThrownItems.size() > maxSize)
            confirmedThrownItems.clear();
        if (glowingItems.size() > 100) {
            // Glow flags are switched off before the map is dropped so no item keeps glowing
            // untracked.
            glowingItems.values().forEach(item -> item.method_5834(false));
            glowingItems.clear();
        }
    }

    private boolean shouldAttractItem(class_1542 item, class_3222 player, class_243 playerPos, double distance) {
        UUID itemId = item.method_5667();

        // A thrown verdict is checked first and is never overturned while the set holds the id.
        if (confirmedThrownItems.contains(itemId)) {
            return false;
        }

        if (confirmedNaturalDrops.contains(itemId)) {
            return true;
        }

        // On first sight the item is judged once: thrown, natural, or undecided, which returns
        // false and waits for the later time-based checks.
        if (!itemFirstSeenTick.containsKey(itemId)) {
            itemFirstSeenTick.put(itemId, currentTick);

            if (looksLikeThrownItem(item, playerPos, distance)) {
                confirmedThrownItems.add(itemId);
                return false;
            }

            if (looksLikeNaturalDrop(item, distance)) {
                confirmedNaturalDrops.add(itemId);
                return true;
            }

            return false;
        }

        // Example: first seen at tick 100; at tick 160 ticksSeen is 60 and the item is accepted;
        // between ticks 121 and 159 it is accepted only once settled and more than 1.5 from the
        // player.
        long ticksSeen = currentTick - itemFirstSeenTick.get(itemId);

        if (ticksSeen >= THROWN_ITEM_COOLDOWN) {
            confirmedNaturalDrops.add(itemId);
            return true;
        }

        if (ticksSeen > 20) {
            if (isItemSettled(item) && distance > 1.5) {
                confirmedNaturalDrops.add(itemId);
                return true;
            }
        }

        return false;
    }

    private boolean looksLikeThrownItem(class_1542 item, class_243 playerPos, double distance) {
        if (distance >= THROWN_DETECTION_RADIUS)
            return false;

        class_243 velocity = item.method_18798();
        double horizontalSpeed = velocity.method_37267();

        // Slow items, and any item 2.5 or more away, never count as thrown.
        if (horizontalSpeed < 0.1)
            return false;

        class_243 itemPos = new class_243(item.method_23317(), item.method_23318(), item.method_23321());
        class_243 toPlayer = playerPos.method_1020(itemPos).method_1029();
        class_243 velocityDir = velocity.method_1029();

        // Moving away from the player suggests the item was thrown
        double dot = velocityDir.method_1026(toPlayer);
        // The dot product of the two unit vectors is below −0.3 only when the velocity points more
        // than about 107 degrees away from the direction to the player.
        return dot < -0.3;
    }

    private boolean looksLikeNaturalDrop(class_1542 item, double distance) {
        // At exactly 2.5 neither distance rule applies, so the item is judged on horizontal speed
        // alone, below 0.05 counting as natural.
        if (distance > THROWN_DETECTION_RADIUS)
            return true;
        class_243 velocity = item.method_18798();
        return velocity.method_37267() < 0.05;
    }

    private boolean isItemSettled(class_1542 item) {
        class_243 velocity = item.method_18798();
        // Requires both total speed under 0.1 and a true result from the item's method_24828
        // check.
        return velocity.method_1033() < 0.1 && item.method_24828();
    }

    @SuppressWarnings("null")
    private boolean isInventoryFull(class_3222 player) {
        class_1661 inv = player.method_31548();
        // Only slots 0 to 35 are read; the inventory counts as full only when every one holds a
        // stack at its maximum count, whatever the item being pulled.
        for (int i = 0; i < 36; i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7960())
                return false;
            if (stack.method_7947() < stack.method_7914())
                return false;
        }
        return true;
    }

    private void applyAttractionForce(class_1542 item, class_243 playerPos, double distance) {
        // Inside 0.75 no force is applied, leaving the last step of pickup to the item's own
        // motion.
        if (distance < MIN_DISTANCE) {
            removeGlowEffect(item);
            return;
        }

        class_243 itemPos = new class_243(item.method_23317(), item.method_23318(), item.method_23321());
        class_243 direction = playerPos.method_1020(itemPos).method_1029();
        // Example: at distance 2.5, normalizedDist is 0.5, easedStrength is 1 − 0.5³ = 0.875 and
        // pullStrength is 0.08 × 2.75 = 0.22; at 5 it is 0.08, rising to about 0.24 near 0.75.
        double normalizedDist = distance / ATTRACTION_RADIUS;
        double easedStrength = easeOutCubic(1.0 - normalizedDist);
        double pullStrength = BASE_PULL_STRENGTH * (1.0 + easedStrength * 2.0);

        class_243 targetVelocity = direction.method_1021(pullStrength);

        if (itemPos.field_1351 < playerPos.field_1351) {
            targetVelocity = targetVelocity.method_1031(0, VERTICAL_BOOST, 0);
        }

        class_243 currentVelocity = item.method_18798();
        // Velocity moves 15% toward the target, then gains another half pull along the direction
        // and 0.03 upward, so the item keeps closing in even when the blend alone is weak.
        class_243 newVelocity = lerp(currentVelocity, targetVelocity, SMOOTHING_FACTOR);
        newVelocity = newVelocity.method_1019(direction.method_1021(pullStrength * 0.5));
        newVelocity = newVelocity.method_1031(0, ANTI_GRAVITY, 0);

        double speed = newVelocity.method_1033();
        if (speed > MAX_VELOCITY) {
            double factor = MAX_VELOCITY / speed;
            // The scale only eases speed toward the limit: at speed 0.8 the factor is 0.5 and the
            // scale 0.55, leaving 0.44, still above 0.4.
            newVelocity = newVelocity.method_1021(factor * 0.9 + 0.1);
        }

        item.method_18799(newVelocity);
        item.field_64356 = true;
    }

    private void applyGlowEffect(class_1542 item) {
        UUID id = item.method_5667();
        // The flag is set only when the state changes. The map is shared by all players.
        if (!glowingItems.containsKey(id)) {
            item.method_5834(true);
            glowingItems.put(id, item);
        }
    }

    private void removeGlowEffect(class_1542 item) {
        UUID id = item.method_5667();
        if (glowingItems.containsKey(id)) {
            item.method_5834(false);
            glowingItems.remove(id);
        }
    }

    private void cleanupGlowingItems(Set<UUID> currentlyAttracted) {
        // An item that no player attracts this tick loses its glow as its id is removed.
        glowingItems.entrySet().removeIf(entry -> {
            if (currentlyAttracted.contains(entry.getKey()))
                return false;
            entry.getValue().method_5834(false);
            return true;
        });
    }

    /**
     * Linear blend per axis: t = 0 gives a and t = 1 gives b.
     */
    private class_243 lerp(class_243 a, class_243 b, double t) {
        return new class_243(
                a.field_1352 + (b.field_1352 - a.field_1352) * t,
                a.field_1351 + (b.field_1351 - a.field_1351) * t,
                a.field_1350 + (b.field_1350 - a.field_1350) * t);
    }

    /**
     * Maps 0 to 0 and 1 to 1, rising quickly at first, so pull grows sharply as an item enters the
     * radius and flattens near the player.
     */
    private double easeOutCubic(double t) {
        return 1 - Math.pow(1 - t, 3);
    }
}
