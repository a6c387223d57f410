package com.belrozo.annotate.protos;

/**
 * Messages of the annotation engine, as plain values.
 */
public final class AnnotationProtos {

    private AnnotationProtos() {
    }

    /** A user of a whiteboard document, with the role the document gives them. */
    public static final class AnnoUserInfo {
        private final String name;
        private final String id;
        private final String avatar;
        private final int role;
        private final long index;

        public AnnoUserInfo(String name, String id, String avatar, int role, long index) {
            this.name = name;
            this.id = id;
            this.avatar = avatar;
            this.role = role;
            this.index = index;
        }

        public String getName() { return name; }
        public String getId() { return id; }
        public String getAvatar() { return avatar; }
        public int getRole() { return role; }
        public long getIndex() { return index; }
    }

    /** A page of a whiteboard and its status. */
    public static final class AnnoWbPageInfo {
        private final long pageId;
        private final int pageStatus;

        public AnnoWbPageInfo(long pageId, int pageStatus) {
            this.pageId = pageId;
            this.pageStatus = pageStatus;
        }

        public long getPageId() { return pageId; }
        public int getPageStatus() { return pageStatus; }
    }

    /** The user collaborating on the document, with their role. */
    public static final class UserInfoAndPrivilege {
        private final long userIndex;
        private final int userRole;

        public UserInfoAndPrivilege(long userIndex, int userRole) {
            this.userIndex = userIndex;
            this.userRole = userRole;
        }

        public long getUserIndex() { return userIndex; }
        public int getUserRole() { return userRole; }
    }
}
