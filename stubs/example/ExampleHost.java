// Example: plays the host's part for the mod (the Fabric loader, a server with one small world and one player,
// and the client that hosts it). Each line of standard input runs as the player's chat command.
package example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ExampleHost {
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static boolean started;
    private static int printed;

    /** As the loader does: creates and calls the entrypoints that fabric.mod.json names, then fills the commands. */
    public static synchronized void startMod() throws Exception {
        if (started) return;
        started = true;
        String json = new String(ExampleHost.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), StandardCharsets.UTF_8);
        ((ModInitializer) entrypoint(json, "main")).onInitialize();
        ((ClientModInitializer) entrypoint(json, "client")).onInitializeClient();
        // Passes null registry access and environment; Fabric supplies both.
        CommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null, null);
    }

    private static Object entrypoint(String json, String name) throws Exception {
        // Takes only the first class of each array, where the Fabric loader calls every one
        // listed.
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(json);
        if (!m.find()) throw new IllegalStateException("no " + name + " entrypoint");
        return Class.forName(m.group(1)).getDeclaredConstructor().newInstance();
    }

    /** Stone ground (y 60-63) with a few ores, and one player standing on it; this client hosts the server. */
    public static ServerPlayer world() {
        ServerLevel level = new ServerLevel();
        ground(level);
        Block[] ores = { Blocks.DIAMOND_ORE, Blocks.IRON_ORE, Blocks.COAL_ORE };
        for (int i = 0; i < ores.length; i++) level.setBlockAndUpdate(new BlockPos(3 - 3 * i, 63 - i, 2 + i), ores[i].defaultBlockState());
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        Minecraft client = new Minecraft();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, "Steve");
        client.serverPlayer = player;
        client.singleplayerServer = level;
        player.client = client;
        return player;
    }

    /** Stone, 17 by 17 blocks, from y 60 up to 63: a player stands at y 64. */
    public static void ground(Level level) {
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                for (int y = 60; y < 64; y++) level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
            }
        }
    }

    /** Runs a typed line as the player's command at permission level 2; a refused one prints its error. */
    public static void run(ServerPlayer player, String line) {
        try {
            DISPATCHER.execute(line.replaceFirst("^/", ""), new CommandSourceStack(player, (ServerLevel) player.level(), 2));
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }

    public static void main(String[] args) throws Exception {
        startMod();
        ServerPlayer player = world();
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(l -> lines.add(Optional.of(l)));
            lines.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();
        for (boolean open = true; open; Thread.sleep(50)) {
            for (Optional<String> line; (line = lines.poll()) != null; printChat(player)) {
                open &= line.isPresent();
                if (line.isPresent() && !line.get().isBlank()) run(player, line.get());
            }
            player.level().tick();
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(Minecraft.getInstance());
            printChat(player);
        }
    }

    private static void printChat(ServerPlayer player) {
        while (printed < player.chat.size()) System.out.println(player.chat.get(printed++).getString().replaceAll("§.", ""));
    }
}
