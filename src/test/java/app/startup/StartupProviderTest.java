/*
 * Checks startup initializer discovery: the provider picks metadata entries whose value equals the
 * startup_initializer string, instantiates those classes and runs each after its dependencies,
 * once only. Every test initializer extends Prefs, so the static DEPENDENCIES map supplies their
 * dependency lists and the shared created list records the run order.
 */
package app.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import app.card.R;
import app.task.InitializationException;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class StartupProviderTest {
    static final List<String> created = new ArrayList<>();

    /**
     * Network depends on Prefs; LoopA and LoopB depend on each other to form a cycle.
     */
    static final Map<Class, List> DEPENDENCIES = Map.of(Network.class, List.of(Prefs.class),
            LoopA.class, List.of(LoopB.class), LoopB.class, List.of(LoopA.class));

    public static class Prefs implements Initializer {
        public Object create(Context context) {
            created.add(getClass().getSimpleName());
            return context;
        }

        public List getDependencies() {
            return DEPENDENCIES.getOrDefault(getClass(), List.of());
        }
    }

    public static class Network extends Prefs {
    }

    public static class LoopA extends Prefs {
    }

    public static class LoopB extends Prefs {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String marker = app.getString(R.string.startup_initializer);

    @Test
    public void providerRunsInitializersOnce() {
        // Clearing the singleton makes the provider build a fresh AppInitializer.
        AppInitializer.instance = null;
        ProviderInfo info = new ProviderInfo();
        info.name = StartupProvider.class.getName();
        info.packageName = app.getPackageName();
        info.authority = "app.card.startup";
        Bundle meta = info.metaData = new Bundle();
        meta.putString(Network.class.getName(), marker);
        meta.putString(Prefs.class.getName(), marker);
        // LoopA has a different value and String is not an initializer; neither adds to created.
        meta.putString(LoopA.class.getName(), "other");
        meta.putString(String.class.getName(), marker);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(StartupProvider.class).create(info);
        // Prefs runs first as Network's dependency, even though Network is listed first.
        assertEquals(List.of("Prefs", "Network"), created);
        // Discovering again on the same instance runs nothing more.
        AppInitializer.getInstance(app).discover(meta);
        assertEquals(2, created.size());
    }

    @Test
    public void cycleAndMissingClassFail() {
        AppInitializer initializer = new AppInitializer(app);
        Bundle bundle = new Bundle();
        bundle.putString(LoopA.class.getName(), marker);
        InitializationException e = assertThrows(InitializationException.class, () -> initializer.discover(bundle));
        // The cycle message is wrapped twice, so it is read from the cause of the cause.
        assertEquals("Cannot initialize " + LoopA.class.getName() + ". Cycle detected.", e.getCause().getCause().getMessage());
        bundle.putString("app.startup.Missing", marker);
        // A class name that does not resolve surfaces as a direct ClassNotFoundException cause.
        e = assertThrows(InitializationException.class, () -> initializer.discover(bundle));
        assertTrue(e.getCause() instanceof ClassNotFoundException);
    }
}
