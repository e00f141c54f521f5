// Stand-in for Minecraft's class_1799 (ItemStack): a count and the most a stack holds.
package net.minecraft;

public class class_1799 {
    public final int count;
    public final int maxCount;

    public class_1799(int count, int maxCount) {
        this.count = count;
        this.maxCount = maxCount;
    }

    public boolean method_7960() {
        return count <= 0;
    }

    public int method_7947() {
        return count;
    }

    public int method_7914() {
        return maxCount;
    }
}
