package us.zoom.proguard;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.handler.WeakConfUIExternalHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The handlers of conference UI commands that UI parts registered, by command type.
 */
public class ConfUISessionRegistry {
    /**
     * Keyed by command type; a type nobody registered for has no list.
     */
    private static final EnumMap<ZmConfUICmdType, List<WeakConfUIExternalHandler<?>>> sHandlers =
            new EnumMap<>(ZmConfUICmdType.class);

    /** The handler takes the commands of those types, for that UI part. */
    public static void addConfUIHandler(Object owner, ZmUISessionType sessionType,
                                        WeakConfUIExternalHandler<?> handler, Set<ZmConfUICmdType> types) {
        for (ZmConfUICmdType type : types) {
            List<WeakConfUIExternalHandler<?>> handlers = sHandlers.get(type);
            if (handlers == null) {
                handlers = new ArrayList<>();
                sHandlers.put(type, handlers);
            }
            // A handler already in a type's list is not added again, so it gets each command once.
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    /** The handler takes no more commands of those types; with clearAll, of no type. */
    public static void removeConfUIHandler(Object owner, ZmUISessionType sessionType,
                                           WeakConfUIExternalHandler<?> handler, Set<ZmConfUICmdType> types,
                                           boolean clearAll) {
        // Emptied lists stay in the map; sending to one reaches nobody and returns false.
        for (Map.Entry<ZmConfUICmdType, List<WeakConfUIExternalHandler<?>>> entry : sHandlers.entrySet()) {
            if (clearAll || types.contains(entry.getKey())) {
                entry.getValue().remove(handler);
            }
        }
    }

    /** Drops every handler, as when no conference UI is left. */
    public static void clear() {
        sHandlers.clear();
    }

    /** Gives the command to each handler of its type; true when one took it. */
    public static <T> boolean sendUICommand(ConfUICommand<T> cmd) {
        List<WeakConfUIExternalHandler<?>> handlers = sHandlers.get(cmd.getCmdKey().getType());
        boolean handled = false;
        if (handlers != null) {
            // Iterates a copy, so a handler may add or remove handlers while handling.
            for (WeakConfUIExternalHandler<?> handler : new ArrayList<>(handlers)) {
                // |= rather than ||, so every handler gets the command even after one took it.
                handled |= handler.handleUICommand(cmd);
            }
        }
        return handled;
    }
}
