// Stand-in for Minecraft's class_1297 (Entity): a position, a velocity and a few flags.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public final UUID uuid = UUID.randomUUID();
    public class_243 pos;
    public class_243 velocity = new class_243(0, 0, 0);
    public boolean onGround;
    public boolean alive = true;
    public boolean glowing;
    /** Set when the velocity must be sent to clients. */
    public boolean field_64356;

    public class_1297(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    public UUID method_5667() {
        return uuid;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public boolean method_24828() {
        return onGround;
    }

    /**
     * Plain flag; in Minecraft a player's alive and dead states both follow health, but here they
     * are independent.
     */
    public boolean method_5805() {
        return alive;
    }

    public void method_5834(boolean glowing) {
        this.glowing = glowing;
    }
}
