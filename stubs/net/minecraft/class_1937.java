// Stand-in for Minecraft's class_1937 (World): the entities in it, found by class, box and test.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_1937 {
    public final List<class_1297> entities = new ArrayList<>();

    public <T> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && box.contains(entity.pos)) {
                T match = type.cast(entity);
                if (predicate.test(match))
                    found.add(match);
            }
        }
        return found;
    }
}
