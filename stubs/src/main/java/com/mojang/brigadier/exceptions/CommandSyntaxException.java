// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    /**
     * This stub takes only a message string, unlike brigadier, whose constructor needs an
     * exception type and a message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
