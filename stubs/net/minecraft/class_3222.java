// Stand-in for Minecraft's class_3222 (ServerPlayerEntity): a player in a world, with an inventory.
package net.minecraft;

public class class_3222 extends class_1297 {
    public final class_1937 world;
    public final class_1661 inventory = new class_1661();
    /**
     * Separate flags; Minecraft derives creative and spectator from one game mode.
     */
    public boolean creative;
    public boolean spectator;
    public boolean dead;

    public class_3222(class_1937 world, double x, double y, double z) {
        super(x, y, z);
        this.world = world;
    }

    public boolean method_68878() {
        return creative;
    }

    public boolean method_7325() {
        return spectator;
    }

    public boolean method_29504() {
        return dead;
    }

    public class_1937 method_51469() {
        return world;
    }

    public class_1661 method_31548() {
        return inventory;
    }
}
