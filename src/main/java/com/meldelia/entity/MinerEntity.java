package com.meldelia.entity;

import com.meldelia.screen.MinerScreenHandler;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class MinerEntity extends Mob implements MenuProvider {

    /**
     * Slot 0 holds the tool. Drops go only into slots 1 to 54.
     */
    public final SimpleContainer inventory = new SimpleContainer(55);

    /**
     * One bit per ore, so the whole selection fits in one synced int.
     */
    public static final int ORE_COAL          = 1;
    public static final int ORE_IRON          = 2;
    public static final int ORE_COPPER        = 4;
    public static final int ORE_GOLD          = 8;
    public static final int ORE_REDSTONE      = 16;
    public static final int ORE_LAPIS         = 32;
    public static final int ORE_DIAMOND       = 64;
    public static final int ORE_EMERALD       = 128;
    public static final int ORE_NETHER_QUARTZ = 256;
    public static final int ORE_NETHER_GOLD   = 512;
    public static final int ORE_ANCIENT_DEBRIS= 1024;
    /**
     * With every bit set, all ores match. Toggling one ore from here clears just that bit, e.g. -1
     * ^ 2 = -3.
     */
    public static final int ALL_ORES          = -1;

    private Player owner;
    private UUID ownerUUID;
    private int miningTimeRemaining = 0;
    private int ticksElapsed = 0;

    /**
     * Kept in synced entity data so that clients see the flags and active state the server sets.
     */
    private static final EntityDataAccessor<Integer> ORE_FLAGS =
            SynchedEntityData.defineId(MinerEntity.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Boolean> ACTIVE =
            SynchedEntityData.defineId(MinerEntity.class, EntityDataSerializers.BOOLEAN);

    public MinerEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.inventory.setItem(0, new ItemStack(Items.IRON_PICKAXE));
        this.setNoGravity(true);
        // No goals run. All work is driven from tick().
        this.setNoAi(true);
        this.setSilent(true);
    }

    public static AttributeSupplier.Builder createMinerAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, Double.MAX_VALUE)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.001);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ORE_FLAGS, ALL_ORES);
        builder.define(ACTIVE, false);
    }

    // --- Getters / setters ---

    public int getOreFlags() { return this.entityData.get(ORE_FLAGS); }
    public void setOreFlags(int flags) { this.entityData.set(ORE_FLAGS, flags); }
    /**
     * XOR flips the given bits. Calling twice with the same flag restores the old selection.
     */
    public void toggleOre(int flag) { this.setOreFlags(this.getOreFlags() ^ flag); }
    public boolean isActive() { return this.entityData.get(ACTIVE); }
    public void setActive(boolean active) { this.entityData.set(ACTIVE, active); }
    /**
     * Mining needs only slot 0 to be in the pickaxe tag. The tool's own stack feeds getDrops.
     */
    public boolean hasPickaxe() { return this.inventory.getItem(0).is(ItemTags.PICKAXES); }

    public int getMiningTimeRemaining() { return miningTimeRemaining; }
    public void setMiningTimeRemaining(int time) { this.miningTimeRemaining = time; }

    public void setOwner(Player player) {
        this.owner = player;
        // Passing null clears both the player and the stored UUID.
        this.ownerUUID = (player != null) ? player.getUUID() : null;
    }

    public Player getOwner() {
        // A respawned or returning owner is a new player object, so a removed one is looked up again.
        if ((owner == null || owner.isRemoved()) && ownerUUID != null && !this.level().isClientSide()) {
            owner = this.level().getPlayerByUUID(ownerUUID);
        }
        return owner;
    }

    public boolean hasOwner() { return getOwner() != null; }

    public void giveStarterPickaxe() { this.inventory.setItem(0, new ItemStack(Items.IRON_PICKAXE)); }

    // A time of 0 works with no limit.
    public void startWorking(int seconds) {
        // Converts to ticks, e.g. 30 s gives 600. A negative value, like 0, is never counted down.
        // Above Integer.MAX_VALUE / 20 seconds the product overflows.
        this.miningTimeRemaining = seconds * 20;
        this.setActive(true);
    }

    // Idle again, and back at its owner.
    public void stopWorking() {
        this.miningTimeRemaining = 0;
        this.setActive(false);
        Player player = getOwner();
        if (player != null) this.teleportTo(player.getX(), player.getY(), player.getZ());
    }

    // --- NBT ---

    @Override
    public void readAdditionalSaveData(ValueInput data) {
        super.readAdditionalSaveData(data);
        this.setOreFlags(data.getIntOr("oreFlags", ALL_ORES));
        this.miningTimeRemaining = data.getIntOr("miningTime", 0);
        this.setActive(data.getBooleanOr("active", false));
        // An absent key gives null. A malformed string makes UUID.fromString throw.
        this.ownerUUID = data.getString("owner").map(UUID::fromString).orElse(null);
        // Dropped so that getOwner looks the player up again from the UUID.
        this.owner = null;
        // Cleared first so that the starter pickaxe set in the constructor does not outlive a save
        // where slot 0 was empty.
        inventory.clearContent();
        ContainerHelper.loadAllItems(data, inventory.getItems());
    }

    @Override
    public void addAdditionalSaveData(ValueOutput data) {
        super.addAdditionalSaveData(data);
        data.putInt("oreFlags", this.getOreFlags());
        data.putInt("miningTime", this.miningTimeRemaining);
        data.putBoolean("active", this.isActive());
        // Written only when set, matching the empty-Optional path on read.
        if (this.ownerUUID != null) {
            data.putString("owner", this.ownerUUID.toString());
        }
        ContainerHelper.saveAllItems(data, inventory.getItems());
    }

    // --- Tick ---

    @Override
    public void tick() {
        super.tick();
        // Health is forced back to max every tick on both sides, on top of hurtServer refusing
        // damage.
        this.setHealth(this.getMaxHealth());
        if (this.level().isClientSide()) return;

        if (!this.isActive()) return;

        ticksElapsed++;

        // The countdown runs only when a limit was set. On reaching 0 the miner deactivates, yet
        // the mining check below still runs once this tick.
        if (miningTimeRemaining > 0) {
            miningTimeRemaining--;
            if (miningTimeRemaining <= 0) {
                this.setActive(false);
                tpToOwner();
            }
        }

        // Run mining
        if (hasPickaxe() && (ticksElapsed % 10) == 0) {
            doMine((ServerLevel) this.level());
        }
    }

    // --- Interaction ---

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 clickPos) {
        // The client only reports success. Pickaxe install and the menu happen on the server.
        if (this.level().isClientSide()) return InteractionResult.SUCCESS;
        return mobInteract(player, hand);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);

        // Installs only into an empty or non-pickaxe slot 0. Otherwise a held pickaxe just opens
        // the menu. Creative players keep theirs.
        if (!hasPickaxe() && held.is(ItemTags.PICKAXES)) {
            inventory.setItem(0, held.copy());
            if (!player.isCreative()) {
                player.setItemInHand(hand, ItemStack.EMPTY);
            }
            player.sendSystemMessage(
                    Component.literal("§a[MeldeLia] Pickaxe installed. Right-click again.")
            );
            return InteractionResult.SUCCESS;
        }

        player.openMenu(this);
        return InteractionResult.SUCCESS;
    }

    // --- Mining ---

    // Mines up to 16 selected ores around the owner's position per call
    private void doMine(ServerLevel serverLevel) {
        // The search is centred on the owner, not the miner, and needs the owner online as a
        // ServerPlayer.
        Player player = getOwner();
        if (!(player instanceof ServerPlayer)) return;
        int cx = player.blockPosition().getX();
        int cy = player.blockPosition().getY();
        int cz = player.blockPosition().getZ();
        // The box is 129 × 257 × 129 positions, about 4.28 million, scanned x, then y, then z from
        // the low corner. The first 16 matches in that order are taken.
        int range = 64;
        int flagged = getOreFlags();
        int mined = 0;
        int minY = serverLevel.dimensionType().minY();
        // The top is inclusive, e.g. -64 + 384 - 1 = 319.
        int maxY = minY + serverLevel.dimensionType().height() - 1;

        for (int dx = -range; dx <= range && mined < 16; dx++) {
            for (int dy = -128; dy <= 128 && mined < 16; dy++) {
                for (int dz = -range; dz <= range && mined < 16; dz++) {
                    BlockPos p = new BlockPos(cx + dx, cy + dy, cz + dz);
                    if (p.getY() < minY || p.getY() > maxY) continue;
                    BlockState st = serverLevel.getBlockState(p);
                    if (st.isAir()) continue;
                    Block target = st.getBlock();
                    if (matchOre(target, flagged)) {
                        // Drops are computed before the block is removed, with slot 0 as the tool
                        // so that its enchantments apply. The tool takes no durability loss here.
                        List<ItemStack> drops = Block.getDrops(
                                st, serverLevel, p,
                                serverLevel.getBlockEntity(p), null,
                                inventory.getItem(0)
                        );
                        // false stops world drops, so items reach the miner only through
                        // giveToMiner.
                        serverLevel.destroyBlock(p, false, null);
                        for (ItemStack drop : drops) {
                            if (drop.isEmpty()) continue;
                            giveToMiner(drop);
                        }
                        mined++;
                    }
                }
            }
        }
    }

    /**
     * The first pass tops up matching stacks. The second fills the first empty slot. Anything left
     * drops as an item entity at the miner.
     */
    private void giveToMiner(ItemStack stack) {
        // Works on a copy so that the caller's stack is never shrunk.
        ItemStack remainder = stack.copy();
        for (int i = 1; i < inventory.getContainerSize() && !remainder.isEmpty(); i++) {
            ItemStack slot = inventory.getItem(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, remainder)) {
                int space = slot.getMaxStackSize() - slot.getCount();
                int transfer = Math.min(remainder.getCount(), space);
                if (transfer > 0) {
                    slot.grow(transfer);
                    remainder.shrink(transfer);
                    inventory.setChanged();
                }
            }
        }
        for (int i = 1; i < inventory.getContainerSize() && !remainder.isEmpty(); i++) {
            if (inventory.getItem(i).isEmpty()) {
                inventory.setItem(i, remainder.copy());
                remainder.setCount(0);
                inventory.setChanged();
            }
        }
        if (!remainder.isEmpty()) {
            ItemEntity entity = new ItemEntity(level(), this.getX(), this.getY() + 0.5, this.getZ(), remainder);
            level().addFreshEntity(entity);
        }
    }

    /**
     * With no online ServerPlayer owner, the miner stays where it is and no message is sent.
     */
    private void tpToOwner() {
        Player player = getOwner();
        if (player instanceof ServerPlayer serverPlayer) {
            this.teleportTo(player.getX(), player.getY(), player.getZ());
            serverPlayer.sendSystemMessage(Component.literal("§a[MeldeLia] Mining complete. Returned to you."));
        }
    }

    /**
     * Each overworld bit covers both the stone and deepslate variants. Nether bits cover one block
     * each.
     */
    private static boolean matchOre(Block block, int flags) {
        if ((flags & ORE_COAL) != 0         && (block == Blocks.COAL_ORE        || block == Blocks.DEEPSLATE_COAL_ORE))        return true;
        if ((flags & ORE_IRON) != 0         && (block == Blocks.IRON_ORE        || block == Blocks.DEEPSLATE_IRON_ORE))        return true;
        if ((flags & ORE_COPPER) != 0       && (block == Blocks.COPPER_ORE      || block == Blocks.DEEPSLATE_COPPER_ORE))      return true;
        if ((flags & ORE_GOLD) != 0         && (block == Blocks.GOLD_ORE        || block == Blocks.DEEPSLATE_GOLD_ORE))        return true;
        if ((flags & ORE_REDSTONE) != 0     && (block == Blocks.REDSTONE_ORE    || block == Blocks.DEEPSLATE_REDSTONE_ORE))    return true;
        if ((flags & ORE_LAPIS) != 0         && (block == Blocks.LAPIS_ORE       || block == Blocks.DEEPSLATE_LAPIS_ORE))       return true;
        if ((flags & ORE_DIAMOND) != 0       && (block == Blocks.DIAMOND_ORE     || block == Blocks.DEEPSLATE_DIAMOND_ORE))     return true;
        if ((flags & ORE_EMERALD) != 0       && (block == Blocks.EMERALD_ORE     || block == Blocks.DEEPSLATE_EMERALD_ORE))     return true;
        if ((flags & ORE_NETHER_QUARTZ) != 0 && (block == Blocks.NETHER_QUARTZ_ORE))                                           return true;
        if ((flags & ORE_NETHER_GOLD) != 0   && (block == Blocks.NETHER_GOLD_ORE))                                             return true;
        if ((flags & ORE_ANCIENT_DEBRIS) != 0&& (block == Blocks.ANCIENT_DEBRIS))                                              return true;
        return false;
    }

    // --- MenuProvider ---

    @Override
    public Component getDisplayName() { return Component.literal("MC Miner"); }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInv, Player player) {
        return new MinerScreenHandler(syncId, playerInv, this);
    }

    // --- Disable default Entity behaviors ---

    @Override
    public boolean isPushable() { return false; }

    @Override
    public boolean fireImmune() { return true; }

    @Override
    public boolean isAffectedByFluids() { return false; }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    @Override
    public boolean canBeLeashed() { return false; }

    @Override
    public boolean removeWhenFarAway(double distance) { return false; }

    // --- Packet for client spawning ---

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity) {
        return new ClientboundAddEntityPacket(this, entity);
    }
}
