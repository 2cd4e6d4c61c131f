// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

public class ServerLevel extends Level {
    @Override
    public boolean isClientSide() { return false; }

    public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        getEntities(type, filter, found);
        return found;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> void getEntities(EntityType<T> type, Predicate<? super T> filter, List<? super T> out) {
        for (Entity e : entities) if (!e.isRemoved() && e.getType() == type && filter.test((T) e)) out.add((T) e);
    }

    /**
     * Does nothing; Minecraft's ServerLevel passes the event on to listeners such as sculk
     * sensors.
     */
    public void gameEvent(Entity entity, GameEvent event, BlockPos pos) {}
}
