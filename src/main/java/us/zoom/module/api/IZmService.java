package us.zoom.module.api;

import us.zoom.bridge.template.ModuleMessage;
import us.zoom.module.ZmModules;

/**
 * A module's service that takes the messages the other modules send to its module
 * (ServiceLocator.dispatch).
 */
public interface IZmService {
    ZmModules getModule();

    /**
     * Takes messages sent to the module that getModule returns.
     */
    void onMessageReceived(ModuleMessage message);
}
