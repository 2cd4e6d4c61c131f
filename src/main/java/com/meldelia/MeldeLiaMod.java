/*
 * Common-side setup for the miner. Static fields register the entity type and spawn egg when the
 * class loads; onInitialize adds attributes, the menu type, the creative-tab entry, payload setup
 * and the command tree. Each /meldelia subcommand acts on every miner entity in the level of the
 * command source. /MC redirects into the same tree.
 */
package com.meldelia;

import com.meldelia.command.MinerCommand;
import com.meldelia.entity.MinerEntity;
import com.meldelia.network.SetMinerTimePayload;
import com.meldelia.screen.MinerScreenHandler;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.Spawner;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class MeldeLiaMod implements ModInitializer {

    public static final String MOD_ID = "meldelia";
    public static final Identifier MINER_ID =
        Identifier.fromNamespaceAndPath(MOD_ID, "miner");

    /**
     * The entity is a 0.875-block cube, tracked by clients within a range of 4, and sends position
     * updates every 20 ticks.
     */
    public static final EntityType<MinerEntity> MINER_ENTITY_TYPE = Registry.register(
        BuiltInRegistries.ENTITY_TYPE,
        MINER_ID,
        EntityType.Builder.of(MinerEntity::new, MobCategory.MISC)
            .sized(0.875f, 0.875f)
            .clientTrackingRange(4)
            .updateInterval(20)
            .build(ResourceKey.create(Registries.ENTITY_TYPE, MINER_ID))
    );

    /**
     * Miner spawn egg item; spawns the entity type set via
     * .spawnEgg(MINER_ENTITY_TYPE) in its Properties.
     */
    public static class MinerSpawnEggItem extends SpawnEggItem {

        public MinerSpawnEggItem(Item.Properties props) {
            super(props);
        }

        @Override
        public InteractionResult useOn(UseOnContext ctx) {
            Level level = ctx.getLevel();
            ItemStack stack = ctx.getItemInHand();
            EntityType<?> type = SpawnEggItem.getType(stack);
            // A stack with no entity type, or a type that cannot spawn in this level, fails on
            // both sides before any server work.
            if (type == null || !type.canSpawn(level)) return InteractionResult.FAIL;
            if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
            BlockPos pos = ctx.getClickedPos();
            if (level.getBlockEntity(pos) instanceof Spawner) {
                return super.useOn(ctx);
            }
            Entity e = type.spawn(serverLevel, stack, ctx.getPlayer(),
                pos.relative(ctx.getClickedFace()),
                EntitySpawnReason.SPAWN_ITEM_USE, true, false);
            if (e != null) {
                // The egg is only used up once the entity exists, so a failed spawn keeps the
                // stack intact.
                stack.consume(1, ctx.getPlayer());
                serverLevel.gameEvent(e, GameEvent.ENTITY_PLACE, e.blockPosition());
                ctx.getPlayer().awardStat(Stats.ITEM_USED.get(this));
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.FAIL;
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
            if (hit.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
            EntityType<?> type = SpawnEggItem.getType(stack);
            if (type == null || !type.canSpawn(level)) return InteractionResult.FAIL;
            if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
            BlockPos pos = hit.getBlockPos();
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof LiquidBlock) {
                return super.use(level, player, hand);
            }
            BlockPos spawnPos = pos.relative(hit.getDirection());
            Entity e = type.spawn(serverLevel, stack, player, spawnPos,
                EntitySpawnReason.SPAWN_ITEM_USE, true, false);
            if (e != null) {
                stack.consume(1, player);
                // The place event is reported at the chosen spawn position, not at the entity's
                // final block position as in useOn.
                serverLevel.gameEvent(e, GameEvent.ENTITY_PLACE, spawnPos);
                player.awardStat(Stats.ITEM_USED.get(this));
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.FAIL;
        }
    }

    /**
     * The Properties carry the entity type through spawnEgg and use the same resource key as the
     * registry name. getType reads the entity type from there.
     */
    public static final Item MINER_SPAWN_EGG = Registry.register(
        BuiltInRegistries.ITEM,
        Identifier.fromNamespaceAndPath(MOD_ID, "miner_spawn_egg"),
        new MinerSpawnEggItem(new Item.Properties()
            .spawnEgg(MINER_ENTITY_TYPE)
            .setId(ResourceKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath(MOD_ID, "miner_spawn_egg"))))
    );

    /**
     * This field is not final and stays null until onInitialize assigns it; anything that reads it
     * earlier sees null.
     */
    public static MenuType<MinerScreenHandler> MINER_SCREEN_HANDLER;

    @Override
    public void onInitialize() {
        // Attaches the miner's default attribute set to the entity type. It is registered once,
        // before any miner can be created.
        FabricDefaultAttributeRegistry.register(MINER_ENTITY_TYPE, MinerEntity.createMinerAttributes());
        MINER_SCREEN_HANDLER = Registry.register(
            BuiltInRegistries.MENU,
            MINER_ID,
            new MenuType<>(MinerScreenHandler::new, FeatureFlags.VANILLA_SET)
        );

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS)
            .register(e -> e.accept(new ItemStack(MINER_SPAWN_EGG)));
        SetMinerTimePayload.init();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            LiteralArgumentBuilder<CommandSourceStack> base = Commands.literal("meldelia");

            // The optional seconds argument must be at least 1; leaving it out passes 0, which
            // skips setting a mining time.
            base.then(Commands.literal("spawn")
                .executes(ctx -> spawn(ctx.getSource(), 0))
                .then(Commands.argument("seconds", IntegerArgumentType.integer(1))
                    .executes(ctx -> spawn(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "seconds")))));

            // Needs gamemaster permission. Coordinates accept any integer, and the same optional
            // seconds rule as spawn applies.
            base.then(Commands.literal("spawnat").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("x", IntegerArgumentType.integer())
                    .then(Commands.argument("y", IntegerArgumentType.integer())
                        .then(Commands.argument("z", IntegerArgumentType.integer())
                            .executes(ctx -> spawnAt(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "x"),
                                IntegerArgumentType.getInteger(ctx, "y"),
                                IntegerArgumentType.getInteger(ctx, "z"), 0))
                            .then(Commands.argument("seconds", IntegerArgumentType.integer(1))
                                .executes(ctx -> spawnAt(ctx.getSource(),
                                    IntegerArgumentType.getInteger(ctx, "x"),
                                    IntegerArgumentType.getInteger(ctx, "y"),
                                    IntegerArgumentType.getInteger(ctx, "z"),
                                    IntegerArgumentType.getInteger(ctx, "seconds"))))))));

            // start, stop and list have no permission check, so any command source can run them.
            base.then(Commands.literal("start").executes(ctx -> startMining(ctx.getSource())));
            base.then(Commands.literal("stop").executes(ctx -> stopMining(ctx.getSource())));
            base.then(Commands.literal("killall").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).executes(ctx -> killAll(ctx.getSource())));
            base.then(Commands.literal("list").executes(ctx -> list(ctx.getSource())));
            base.then(Commands.literal("tphere").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)).executes(ctx -> tpHere(ctx.getSource())));

            dispatcher.register(base);
            MinerCommand.register(dispatcher);
            // The redirect looks up the "meldelia" node registered just above, so it must come
            // after dispatcher.register(base). A bare /MC runs its own executes and only prints
            // the hint.
            dispatcher.register(Commands.literal("MC")
                .executes(ctx -> {
                    ctx.getSource().sendSystemMessage(
                        Component.literal("§7[MeldeLia] Use /meldelia <subcommand>. /MC is the alias."));
                    return 1;
                })
                .redirect(dispatcher.getRoot().getChild("meldelia")));
        });
    }

    // =========================================================================
    // Command implementations
    // =========================================================================

    private static int spawn(CommandSourceStack src, int seconds) throws CommandSyntaxException {
        // A non-player source, such as the console, makes this throw, and the command fails with
        // the standard error.
        ServerPlayer player = src.getPlayerOrException();
        ServerLevel world = src.getLevel();
        // The creation result is checked so a null entity gets a message and result 0 instead of
        // being added.
        MinerEntity miner = MINER_ENTITY_TYPE.create(world, EntitySpawnReason.COMMAND);
        if (miner == null) {
            src.sendSystemMessage(Component.literal("§cFailed to create miner."));
            return 0;
        }
        // Only this command sets an owner; spawnAt leaves the miner without one.
        miner.setOwner(player);
        miner.teleportTo(player.getX(), player.getY(), player.getZ());
        // Seconds become ticks, so 15 seconds gives 300. With no argument, seconds is 0 and the
        // time is left as created.
        if (seconds > 0) miner.setMiningTimeRemaining(seconds * 20);
        world.addFreshEntity(miner);
        src.sendSystemMessage(Component.literal("§a[MeldeLia] Spawned at your position"
            + (seconds > 0 ? " (" + seconds + "s)" : "") + "."));
        return 1;
    }

    private static int spawnAt(CommandSourceStack src, int x, int y, int z, int seconds) {
        ServerLevel world = src.getLevel();
        MinerEntity miner = MINER_ENTITY_TYPE.create(world, EntitySpawnReason.COMMAND);
        if (miner == null) {
            src.sendSystemMessage(Component.literal("§cFailed to create miner."));
            return 0;
        }
        // Adding 0.5 centers the miner on the block in x and z; y is used as given, so it stands
        // on the bottom of that block. For example, 10,64,-3 gives 10.5,64,-2.5.
        miner.teleportTo(x + 0.5, y, z + 0.5);
        if (seconds > 0) miner.setMiningTimeRemaining(seconds * 20);
        world.addFreshEntity(miner);
        src.sendSystemMessage(Component.literal("§a[MeldeLia] Spawned at " + x + "," + y + "," + z
            + (seconds > 0 ? " (" + seconds + "s)" : "") + "."));
        return 1;
    }

    private static int startMining(CommandSourceStack src) {
        ServerLevel world = src.getLevel();
        int count = 0;
        // Only miners in the source's own level are matched; miners in other dimensions are not
        // touched.
        for (MinerEntity m : world.getEntities(MINER_ENTITY_TYPE, e -> true)) {
            m.setActive(true);
            count++;
        }
        if (count == 0) src.sendSystemMessage(Component.literal("§e[MeldeLia] No miners found. Spawn one first with /meldelia spawn."));
        else            src.sendSystemMessage(Component.literal("§a[MeldeLia] Started " + count + " miner(s)."));
        // The count doubles as the command result, so 0 tells callers that no miner was found.
        return count;
    }

    private static int stopMining(CommandSourceStack src) {
        ServerLevel world = src.getLevel();
        int count = 0;
        for (MinerEntity m : world.getEntities(MINER_ENTITY_TYPE, e -> true)) {
            m.setActive(false);
            count++;
        }
        if (count == 0) src.sendSystemMessage(Component.literal("§e[MeldeLia] No miners found."));
        else            src.sendSystemMessage(Component.literal("§7[MeldeLia] Stopped " + count + " miner(s)."));
        return count;
    }

    private static int killAll(CommandSourceStack src) {
        ServerLevel world = src.getLevel();
        int count = 0;
        for (MinerEntity m : world.getEntities(MINER_ENTITY_TYPE, e -> true)) {
            // discard removes each miner outright, with no death handling, and the count includes
            // every one removed.
            m.discard();
            count++;
        }
        src.sendSystemMessage(Component.literal("§e[MeldeLia] Removed " + count + " miner(s)."));
        return count;
    }

    private static int list(CommandSourceStack src) {
        ServerLevel world = src.getLevel();
        List<MinerEntity> miners = new ArrayList<>();
        // This overload fills the list, so the empty check and the per-miner lines use the same
        // snapshot.
        world.getEntities(MINER_ENTITY_TYPE, e -> true, miners);
        if (miners.isEmpty()) {
            src.sendSystemMessage(Component.literal("§7[MeldeLia] No miners in this world."));
            return 0;
        }
        for (MinerEntity m : miners) {
            BlockPos p = m.blockPosition();
            String active = m.isActive() ? "§aActive" : "§7Idle";
            src.sendSystemMessage(Component.literal(
                "§b[MeldeLia] " + active + " §fat " + p.getX() + "," + p.getY() + "," + p.getZ()));
        }
        // The result is the number of miners listed, one message line per miner.
        return miners.size();
    }

    private static int tpHere(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer player = src.getPlayerOrException();
        ServerLevel world = src.getLevel();
        int count = 0;
        for (MinerEntity m : world.getEntities(MINER_ENTITY_TYPE, e -> true)) {
            // Each miner is moved to the player's exact position, within the source's level.
            m.teleportTo(player.getX(), player.getY(), player.getZ());
            count++;
        }
        src.sendSystemMessage(Component.literal("§a[MeldeLia] Teleported " + count + " miner(s) to you."));
        // The count is returned even when it is 0; no separate "none found" message is sent.
        return count;
    }
}
