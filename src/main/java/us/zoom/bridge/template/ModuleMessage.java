package us.zoom.bridge.template;

/**
 * A message to one module of the app: the module's and the message type's ordinals, and a payload.
 */
public class ModuleMessage {
    private final int module;
    private final int type;
    private final Object data;

    /**
     * module and type take ordinals, such as ZmModules.MODULE_BO.ordinal().
     */
    public ModuleMessage(int module, int type, Object data) {
        this.module = module;
        this.type = type;
        this.data = data;
    }

    public int getModule() { return module; }
    public int getType() { return type; }
}
