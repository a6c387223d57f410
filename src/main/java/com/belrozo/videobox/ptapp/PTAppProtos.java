package com.belrozo.videobox.ptapp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import us.google.protobuf.InvalidProtocolBufferException;

/**
 * Messages the app exchanges with its meeting process, as plain value classes that write and
 * read themselves as bytes.
 */
public final class PTAppProtos {

    private PTAppProtos() {
    }

    /**
     * A call invitation: the meeting it is for, who sent it, and whether it ran out of time.
     */
    public static final class InvitationItem {
        private final long meetingNumber;
        private final String fromUserScreenName;
        private final boolean isTimeOut;

        private InvitationItem(Builder builder) {
            meetingNumber = builder.meetingNumber;
            fromUserScreenName = builder.fromUserScreenName;
            isTimeOut = builder.isTimeOut;
        }

        public long getMeetingNumber() { return meetingNumber; }
        public String getFromUserScreenName() { return fromUserScreenName; }
        public boolean getIsTimeOut() { return isTimeOut; }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                out.writeLong(meetingNumber);
                out.writeBoolean(fromUserScreenName != null);
                if (fromUserScreenName != null) {
                    out.writeUTF(fromUserScreenName);
                }
                out.writeBoolean(isTimeOut);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        public static InvitationItem parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("no data");
            }
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
                Builder builder = newBuilder().setMeetingNumber(in.readLong());
                if (in.readBoolean()) {
                    builder.setFromUserScreenName(in.readUTF());
                }
                return builder.setIsTimeOut(in.readBoolean()).build();
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        public static final class Builder {
            private long meetingNumber;
            private String fromUserScreenName;
            private boolean isTimeOut;

            public Builder setMeetingNumber(long meetingNumber) {
                this.meetingNumber = meetingNumber;
                return this;
            }

            public Builder setFromUserScreenName(String fromUserScreenName) {
                this.fromUserScreenName = fromUserScreenName;
                return this;
            }

            public Builder setIsTimeOut(boolean isTimeOut) {
                this.isTimeOut = isTimeOut;
                return this;
            }

            public InvitationItem build() {
                return new InvitationItem(this);
            }
        }
    }
}
