package us.google.protobuf;

import java.io.IOException;

/**
 * The bytes given do not hold the message they were read as.
 */
public class InvalidProtocolBufferException extends IOException {
    /**
     * As an IOException, it is caught together with the other failures of reading a stream.
     */
    public InvalidProtocolBufferException(String description) {
        super(description);
    }
}
