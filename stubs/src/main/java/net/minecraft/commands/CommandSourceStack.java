// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public class CommandSourceStack {

    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(Entity entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack withPermission(int permissionLevel) {
        return new CommandSourceStack(entity, permissionLevel);
    }

    public CommandSourceStack withSuppressedOutput() {
        // This stub returns the same source, while Minecraft returns a copy that sends no
        // feedback.
        return this;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Entity getEntity() {
        return entity;
    }
}
