// Stand-in for NeoForge's game-test server: makes the server and its levels, loads the mods and runs every game test.
package net.minecraft.gametest.framework;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class GameTestServer extends MinecraftServer {

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    private final List<TestFunction> testFunctions = new ArrayList<>();

    private GameTestServer() throws IOException, ReflectiveOperationException, URISyntaxException {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL modsToml : Collections.list(loader.getResources(MODS_TOML))) {
            String toml;
            try (InputStream in = modsToml.openStream()) {
                toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            List<String> modIds = MOD_ID.matcher(toml).results().map(m -> m.group(1)).toList();
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && modIds.contains(mod.value())) {
                    IEventBus modBus = BusBuilder.builder().build();
                    type.getConstructor(IEventBus.class).newInstance(modBus);
                    modBus.post(new RegisterPayloadHandlersEvent());
                }
            }
            classes.stream().filter(type -> type.isAnnotationPresent(GameTestHolder.class)).forEach(this::register);
        }
    }

    public static synchronized GameTestServer start() {
        if (ServerLifecycleHooks.getCurrentServer() instanceof GameTestServer server) {
            return server;
        }
        try {
            return new GameTestServer();
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("The game-test server could not start", e);
        }
    }

    private void register(Class<?> holder) {
        String namespace = holder.getAnnotation(GameTestHolder.class).value();
        PrefixGameTestTemplate prefix = holder.getAnnotation(PrefixGameTestTemplate.class);
        String templatePrefix = prefix == null || prefix.value() ? holder.getSimpleName().toLowerCase(Locale.ROOT) + "." : "";
        Stream.of(holder.getDeclaredMethods())
                .filter(method -> method.isAnnotationPresent(GameTest.class))
                .sorted(Comparator.comparing(Method::getName))
                .forEach(method -> testFunctions.add(new TestFunction(
                        holder.getSimpleName() + "." + method.getName(),
                        namespace + ":" + templatePrefix + method.getAnnotation(GameTest.class).template(),
                        helper -> invoke(method, helper))));
    }

    private static void invoke(Method method, GameTestHelper helper) {
        try {
            method.invoke(null, helper);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException cause) {
                throw cause;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<TestFunction> getTestFunctions() {
        return testFunctions;
    }

    public void runTest(TestFunction test) {
        // No structure is built: structureName goes unused and the origin moves 16 blocks along x
        // per list index, while Minecraft places the test's template first.
        GameTestHelper helper = new GameTestHelper(overworld(), new BlockPos(16 * testFunctions.indexOf(test), 0, 0));
        // The test must call succeed before it returns; Minecraft keeps ticking a test until it
        // succeeds or times out.
        test.function().accept(helper);
        if (!helper.succeeded) {
            throw new GameTestAssertException(test.testName() + " did not succeed");
        }
    }

    public static void main(String[] args) {
        GameTestServer server = start();
        int passed = 0;
        int failed = 0;
        for (TestFunction test : server.getTestFunctions()) {
            try {
                server.runTest(test);
                passed++;
            } catch (RuntimeException e) {
                failed++;
                System.out.println(test.testName() + " failed: " + e.getMessage());
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        if (failed > 0) {
            System.exit(1);
        }
    }
}
