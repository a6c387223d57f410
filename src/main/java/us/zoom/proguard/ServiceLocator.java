package us.zoom.proguard;

import java.util.HashMap;

import us.zoom.bridge.template.ModuleMessage;
import us.zoom.module.api.IZmService;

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

    /**
     * One service per interface: registering again replaces the earlier service.
     */
    public <T> void registerService(Class<T> type, T service) {
        mServices.put(type, service);
    }

    /** The registered implementation of the interface, or null. */
    public <T> T getService(Class<T> type) {
        // cast lets null through, so an unregistered interface gives null, not an exception.
        return type.cast(mServices.get(type));
    }

    /** Sends the message to its module: each registered service of that module takes it. */
    public void dispatch(ModuleMessage message) {
        for (Object service : mServices.values()) {
            // The enum's ordinal is matched against the message's module number, so the enum's
            // order must match the numbers that senders use.
            if (service instanceof IZmService && ((IZmService) service).getModule().ordinal() == message.getModule()) {
                ((IZmService) service).onMessageReceived(message);
            }
        }
    }
}
