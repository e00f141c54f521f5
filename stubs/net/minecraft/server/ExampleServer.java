// Stand-in for a dedicated Minecraft server with Fabric Loader: it loads the mods named in
// fabric.mod.json, sets a scene of one player and three dropped items, and runs 40 ticks.
package net.minecraft.server;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3222;

public class ExampleServer {
    public static void main(String[] args) throws Exception {
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(
                ExampleServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Reads only main entrypoints, as class names; Fabric Loader also takes method and field
        // references.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                    .onInitialize();
        }

        MinecraftServer server = new MinecraftServer();
        class_1937 world = new class_1937();
        class_3222 player = new class_3222(world, 0, 64, 0);
        server.playerManager.players.add(player);
        String[] names = { "dropped", "thrown", "far" };
        class_1542[] items = {
                new class_1542(3, 64, 0, new class_1799(1, 64)),
                new class_1542(1, 64, 0, new class_1799(1, 64)),
                new class_1542(0, 64, 8, new class_1799(1, 64)) };
        items[0].onGround = true;
        items[1].velocity = new class_243(0.3, 0, 0);
        for (class_1542 item : items)
            world.entities.add(item);

        for (int tick = 1; tick <= 40; tick++) {
            for (class_1542 item : items)
                item.pos = item.pos.method_1019(item.velocity);
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            if (tick % 10 == 0) {
                System.out.println("tick " + tick);
                for (int i = 0; i < items.length; i++) {
                    class_243 v = items[i].velocity;
                    System.out.printf("  %-7s distance %5.2f  velocity (%.3f, %.3f, %.3f)  glowing %b%n", names[i],
                            items[i].pos.method_1022(player.pos), v.field_1352, v.field_1351, v.field_1350,
                            items[i].glowing);
                }
            }
        }
    }
}
