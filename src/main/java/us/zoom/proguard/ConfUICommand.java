/*
 * Pairs a command type, wrapped in a CmdKey, with data of any type; both are fixed at
 * construction.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

/**
 * A conference UI command and its data.
 */
public class ConfUICommand<T> {

    /** What a command is. */
    public static class CmdKey {
        private final ZmConfUICmdType mType;

        public CmdKey(ZmConfUICmdType type) {
            mType = type;
        }

        public ZmConfUICmdType getType() {
            return mType;
        }
    }

    private final CmdKey mCmdKey;
    private final T mData;

    public ConfUICommand(ZmConfUICmdType type, T data) {
        // A fresh key is made for every command, and CmdKey defines no equals, so two keys of the
        // same type are different objects.
        mCmdKey = new CmdKey(type);
        mData = data;
    }

    public CmdKey getCmdKey() {
        return mCmdKey;
    }

    public T getData() {
        return mData;
    }

    @NonNull
    @Override
    public String toString() {
        // Null data prints as null.
        return "ConfUICommand{type=" + mCmdKey.getType() + ", data=" + mData + "}";
    }
}
