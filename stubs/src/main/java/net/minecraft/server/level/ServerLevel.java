// Stand-in for Minecraft's ServerLevel: only what the mod uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** The server's level: ticks its entities and posts the level tick events. */
public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension, long seed) { super(false, dimension, seed); }

    /** Ticks every live entity, drops removed ones, advances game time, then posts LevelTickEvent.Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.isRemoved()) continue;
            entity.setOldPosAndRot();
            entity.tickCount++;
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
        gameTime++;
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public Entity getEntity(UUID uuid) { return entities.stream().filter(e -> e.getUUID().equals(uuid) && !e.isRemoved()).findFirst().orElse(null); }

    public Iterable<Entity> getAllEntities() { return entities.stream().filter(e -> !e.isRemoved()).toList(); }

    @Override public List<ServerPlayer> players() { return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(ServerPlayer.class::cast).toList(); }

    public boolean tryAddFreshEntityWithPassengers(Entity entity) { return addFreshEntity(entity); }

    public boolean hasChunk(int chunkX, int chunkZ) { return getWorldBorder().isWithinBounds(chunkX * 16 + 8, chunkZ * 16 + 8); }

    /** Records the request like the game sends it to clients; returns the count. */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(options, x, y, z, count, dx, dy, dz, speed));
        return count;
    }
}
