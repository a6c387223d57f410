package us.zoom.proguard;

import java.util.HashMap;

/**
 * Finds the app's module services by their interface; each module registers its implementation
 * when the application starts.
 */
public class ServiceLocator {
    private static final ServiceLocator sInstance = new ServiceLocator();

    private final HashMap<Class<?>, Object> mServices = new HashMap<>();

    public static ServiceLocator getInstance() {
        return sInstance;
    }

    public <T> void registerService(Class<T> type, T service) {
        mServices.put(type, service);
    }

    /** The registered implementation of the interface, or null. */
    public <T> T getService(Class<T> type) {
        return type.cast(mServices.get(type));
    }
}
