// Stand-in for Minecraft's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {

    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    public RandomSource getRandom() {
        return level.getRandom();
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public Set<String> getTags() {
        return tags;
    }

    /**
     * The tag count has no limit here, while the real entity refuses new tags once it holds 1024.
     */
    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, 0);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
