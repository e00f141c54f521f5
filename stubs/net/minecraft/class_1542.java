// Stand-in for Minecraft's class_1542 (ItemEntity): an entity carrying a stack.
package net.minecraft;

public class class_1542 extends class_1297 {
    public class_1799 stack;

    public class_1542(double x, double y, double z, class_1799 stack) {
        super(x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }
}
