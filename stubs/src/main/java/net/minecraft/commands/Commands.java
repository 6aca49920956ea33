// Stand-in for Minecraft's net.minecraft.commands.Commands, running the tag and gamemode commands.
package net.minecraft.commands;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;

public class Commands {

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String[] args = (command.startsWith("/") ? command.substring(1) : command).split(" ");
        // Runs only "tag <target> add <name>" and gamemode; any other command is ignored silently.
        if (args[0].equals("tag") && source.hasPermission(2) && args.length == 4 && args[2].equals("add")) {
            select(source, args[1]).forEach(entity -> entity.addTag(args[3]));
        } else if (args[0].equals("gamemode") && source.hasPermission(2) && args.length >= 2) {
            for (Entity entity : select(source, args.length > 2 ? args[2] : "@s")) {
                if (entity instanceof ServerPlayer player) {
                    player.setGameMode(GameType.byName(args[1]));
                }
            }
        }
    }

    private static List<Entity> select(CommandSourceStack source, String selector) {
        // Only "@s" selects anything; the game also resolves other selectors and player names.
        return selector.equals("@s") && source.getEntity() != null ? List.of(source.getEntity()) : List.of();
    }
}
