// Stand-in for Minecraft's Player: name, hands, inventory, open menu, chat and stats.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private ItemStack offhand = ItemStack.EMPTY;
    public AbstractContainerMenu containerMenu;
    public boolean creative;
    public final List<Component> chat = new ArrayList<>();
    public final Map<Stat, Integer> stats = new HashMap<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // An offline server's id, made from the name, so a respawned or returning player keeps it.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }
    public boolean isCreative() { return creative; }
    /**
     * Fixed here, even in creative; Minecraft reads the block interaction range attribute.
     */
    public double blockInteractionRange() { return 4.5; }

    /**
     * Main hand is always slot 0 here, not the selected hotbar slot as in Minecraft.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getItem(0) : offhand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(0, stack);
        else offhand = stack;
    }

    /**
     * Empty body here; Minecraft opens the menu.
     */
    public void openMenu(MenuProvider provider) {}

    public void awardStat(Stat stat) { stats.merge(stat, 1, Integer::sum); }

    @Override
    public void sendSystemMessage(Component message) { chat.add(message); }
}
