package app.dallemex;

import android.app.Application;
import android.content.Context;

import java.util.Objects;

import unnamed.CrashReporter;
import unnamed.FileStore;
import unnamed.ResourceStore;
import unnamed.ScoreStore;
import unnamed.ServiceRegistry;
import unnamed.SettingsStore;

/**
 * Application subclass.
 * Initializes the service registry and
 * installs crash reporter in debug builds.
 */
public final class SopaApp extends Application {

    public ServiceRegistry services;

    @Override
    public final void onCreate() {
        super.onCreate();

        Context ctx = getApplicationContext();

        if ((ctx.getApplicationInfo().flags & 2) != 0) {
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(defaultHandler, ctx));
        }

        ServiceRegistry registry = new ServiceRegistry(0);
        Context appCtx = getApplicationContext();

        SettingsStore settings = new SettingsStore(Objects.requireNonNull(appCtx));
        registry.settings = settings;

        ResourceStore resources = new ResourceStore(appCtx);
        registry.resources = resources;
        FileStore files = new FileStore(appCtx, '\u0000');
        registry.files = files;
        ScoreStore scores = new ScoreStore(appCtx);
        registry.scores = scores;

        services = registry;
    }
}
