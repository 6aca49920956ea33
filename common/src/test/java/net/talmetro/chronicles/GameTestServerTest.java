package net.talmetro.chronicles;

import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestServer;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** Starts the mod in the stand-in game-test server and runs each of its game tests as a test of its own. */
class GameTestServerTest {

    @TestFactory
    Stream<DynamicTest> gameTests() {
        GameTestServer server = GameTestServer.start();
        return server.getTestFunctions().stream()
                .map(test -> DynamicTest.dynamicTest(test.testName(), () -> server.runTest(test)));
    }
}
