// Stand-in for Minecraft's net.minecraft.gametest.framework.TestFunction.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

public record TestFunction(String testName, String structureName, Consumer<GameTestHelper> function) {
}
