// Stand-in for Minecraft's class_1661 (PlayerInventory): slots 0 to 35 are the main inventory.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public final class_1799[] main = new class_1799[36];

    public class_1661() {
        Arrays.fill(main, new class_1799(0, 64));
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }
}
