/*
 * Holds a guardian-to-ward relation as plain fields that Gson fills and writes by field name. The
 * getters read the relation text and the main flag. The setters let code build a relation to send,
 * including the guardian id, which has no getter.
 */
package com.elrono.bean;

/**
 * A guardian's relation to a ward (Person.personRelation). The server may also send it as a bare
 * string, which GsonUtils turns into the relationship text.
 */
public class RelationShip {
    private String relationship;
    /**
     * The field is isMain but the accessors are isMain() and setMain(). Gson uses the key
     * "isMain", as the server sends it.
     */
    private boolean isMain;
    /**
     * Id of the guardian this relation belongs to.
     */
    private String guardian;

    public String getRelationship() {
        return relationship;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setGuardian(String guardian) {
        this.guardian = guardian;
    }

    public void setMain(boolean isMain) {
        this.isMain = isMain;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
