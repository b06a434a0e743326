/*
 * Holds one ward record: id, relationship and guardian strings, a main flag, timestamps kept as
 * plain strings rather than Dates, and an unGuardian Person, each reached through a plain
 * accessor.
 */
package com.elrono.bean;

public class Ward {
    private String id;

    private String relationship;
    private boolean isMain;
    private String guardian;
    private String createdAt;
    private String updatedAt;
    private Person unGuardian;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getGuardian() {
        return guardian;
    }

    public String getId() {
        return id;
    }

    public String getRelationship() {
        return relationship;
    }

    public Person getUnGuardian() {
        return unGuardian;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * The accessor pair isMain and setMain names a bean property main, while the field, and so
     * Gson's default JSON key, stays isMain.
     */
    public boolean isMain() {
        return isMain;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setGuardian(String guardian) {
        this.guardian = guardian;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMain(boolean isMain) {
        this.isMain = isMain;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setUnGuardian(Person unGuardian) {
        this.unGuardian = unGuardian;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
