package com.lorrirel.entity;

/**
 * Replacement of the maker's framework class, written from the project's callers (see README,
 * stubs/). A table row's entity; ID is its key, 0 until the row is stored.
 */
public abstract class BaseEntity {
    protected long ID = 0;

    public long getID() {
        return ID;
    }

    public void setID(long value) {
        ID = value;
    }
}
