// Stand-in for Minecraft's Entity: position, box, id, names, synced data, removal and saving.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Component customName;
    private boolean customNameVisible;
    private boolean removed;
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockY() { return (int) Math.floor(y); }
    public Vec3 position() { return new Vec3(x, y, z); }
    /**
     * The eye height here is 0.9 of the type's height; Minecraft's default is 0.85.
     */
    public Vec3 getEyePosition() { return new Vec3(x, y + type.height * 0.9, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position()); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public AABB getBoundingBox() {
        double w = type.width / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYHeadRot(float yHeadRot) {}

    public Component getName() { return customName != null ? customName : Component.literal(type.name); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { this.customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    public void remove(RemovalReason reason) { removed = true; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removed; }

    /**
     * Both flags are dropped here; Minecraft keeps them in the entity's synced data.
     */
    public void setNoGravity(boolean noGravity) {}
    public void setSilent(boolean silent) {}
    public void tick() {}
    public void sendSystemMessage(Component message) {}

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitPos) { return InteractionResult.PASS; }

    /**
     * Minecraft's base Entity returns false; living entities override it.
     */
    public boolean isPushable() { return true; }
    /**
     * Fixed at false; Minecraft asks the entity type.
     */
    public boolean fireImmune() { return false; }
    public boolean isAffectedByFluids() { return true; }
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return true; }

    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    protected void readAdditionalSaveData(ValueInput input) {}
    protected void addAdditionalSaveData(ValueOutput output) {}

    /**
     * Only the subclass data is written and read; Minecraft also saves position, rotation, UUID
     * and names.
     */
    public void saveWithoutId(ValueOutput output) { addAdditionalSaveData(output); }
    public void load(ValueInput input) { readAdditionalSaveData(input); }

    public enum RemovalReason { DISCARDED }
}
