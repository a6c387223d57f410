/*
 * Holds value types for the annotation engine's users, pages and contacts, plus one privilege
 * record that a builder fills in. Each type stores what its constructor or builder is given and
 * returns it through getters. Nothing here checks or converts a value, so null strings and any int
 * role or status pass through as given.
 */
package com.belrozo.annotate.protos;

/**
 * Messages of the annotation engine, as plain values.
 */
public final class AnnotationProtos {

    /**
     * Private, so the holder class is never created; only its nested types are used.
     */
    private AnnotationProtos() {
    }

    /** A user of a whiteboard document, with the role the document gives them. */
    public static final class AnnoUserInfo {
        private final String name;
        private final String id;
        private final String avatar;
        /**
         * The role is a raw int, and nothing here limits its range.
         */
        private final int role;
        /**
         * Kept as a long apart from the string id; nothing in this class ties the two together.
         */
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
        /**
         * A raw int status, stored without any check.
         */
        private final int pageStatus;

        public AnnoWbPageInfo(long pageId, int pageStatus) {
            this.pageId = pageId;
            this.pageStatus = pageStatus;
        }

        public long getPageId() { return pageId; }
        public int getPageStatus() { return pageStatus; }
    }

    /**
     * The user collaborating on the document, with their role and what the document lets them do
     * (nothing unless the builder says so).
     */
    public static final class UserInfoAndPrivilege {
        /**
         * userIndex and userRole are fixed at construction. The privilege flags are not final so
         * that the Builder can set them.
         */
        private final long userIndex;
        private final int userRole;
        /**
         * Every flag starts false, Java's default for fields, so any privilege the builder never
         * sets reads as denied.
         */
        private boolean canInviteCollaborators;
        private boolean canViewCollaborators;
        private boolean canChangeCollaboratorsRole;
        private boolean canDeleteCollaborators;
        private boolean canMakeAnotherUserOwner;
        private boolean canChangeTempRole;
        private boolean canConvertTempTolePermanent;
        private boolean canGetShareLink;
        private boolean canViewShareLinkSetting;
        private boolean canEditShareLinkSetting;
        private boolean canRenameDoc;

        public UserInfoAndPrivilege(long userIndex, int userRole) {
            this.userIndex = userIndex;
            this.userRole = userRole;
        }

        public long getUserIndex() { return userIndex; }
        public int getUserRole() { return userRole; }
        public boolean getCanInviteCollaborators() { return canInviteCollaborators; }
        public boolean getCanViewCollaborators() { return canViewCollaborators; }
        public boolean getCanChangeCollaboratorsRole() { return canChangeCollaboratorsRole; }
        public boolean getCanDeleteCollaborators() { return canDeleteCollaborators; }
        public boolean getCanMakeAnotherUserOwner() { return canMakeAnotherUserOwner; }
        public boolean getCanChangeTempRole() { return canChangeTempRole; }
        public boolean getCanConvertTempTolePermanent() { return canConvertTempTolePermanent; }
        public boolean getCanGetShareLink() { return canGetShareLink; }
        public boolean getCanViewShareLinkSetting() { return canViewShareLinkSetting; }
        public boolean getCanEditShareLinkSetting() { return canEditShareLinkSetting; }
        public boolean getCanRenameDoc() { return canRenameDoc; }

        /**
         * Creates the record first, with all flags false, and hands it to a Builder that writes
         * flags straight into it.
         */
        public static Builder newBuilder(long userIndex, int userRole) {
            return new Builder(new UserInfoAndPrivilege(userIndex, userRole));
        }

        public static final class Builder {
            /**
             * The one record this builder returns; each setter writes into it, not into a copy.
             */
            private final UserInfoAndPrivilege user;

            private Builder(UserInfoAndPrivilege user) { this.user = user; }

            public Builder setCanInviteCollaborators(boolean v) { user.canInviteCollaborators = v; return this; }
            public Builder setCanViewCollaborators(boolean v) { user.canViewCollaborators = v; return this; }
            public Builder setCanChangeCollaboratorsRole(boolean v) { user.canChangeCollaboratorsRole = v; return this; }
            public Builder setCanDeleteCollaborators(boolean v) { user.canDeleteCollaborators = v; return this; }
            public Builder setCanMakeAnotherUserOwner(boolean v) { user.canMakeAnotherUserOwner = v; return this; }
            public Builder setCanChangeTempRole(boolean v) { user.canChangeTempRole = v; return this; }
            public Builder setCanConvertTempTolePermanent(boolean v) { user.canConvertTempTolePermanent = v; return this; }
            public Builder setCanGetShareLink(boolean v) { user.canGetShareLink = v; return this; }
            public Builder setCanViewShareLinkSetting(boolean v) { user.canViewShareLinkSetting = v; return this; }
            public Builder setCanEditShareLinkSetting(boolean v) { user.canEditShareLinkSetting = v; return this; }
            public Builder setCanRenameDoc(boolean v) { user.canRenameDoc = v; return this; }
            /**
             * Returns the same object the setters changed, so calling a setter after build also
             * changes the built record. Example: newBuilder(5, 1).setCanRenameDoc(true).build()
             * gives a record whose getCanRenameDoc() is true and whose other flags are all false.
             */
            public UserInfoAndPrivilege build() { return user; }
        }
    }

    /** A contact found by a user query: who can be invited to the document, by email. */
    public static final class AnnoContactInfo {
        /**
         * ZmWhiteboardContactUser copies these three strings to make a row that can be picked.
         */
        private final String id;
        private final String name;
        private final String email;

        public AnnoContactInfo(String id, String name, String email) {
            this.id = id;
            this.name = name;
            this.email = email;
        }

        public String getId() { return id; }
        public String getName() { return name; }
        public String getEmail() { return email; }
    }
}
