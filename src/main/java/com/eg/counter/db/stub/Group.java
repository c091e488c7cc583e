/*
 * ORMLite entity for one group: a name and a description, with an id the database assigns on
 * insert.
 */
package com.eg.counter.db.stub;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A group of categories, stored in the table groups.
 */
@DatabaseTable(tableName = "groups")
public class Group {

    @DatabaseField(generatedId = true)
    private long id;

    /**
     * NewGroupFragment finds groups by the column name; ORMLite takes that column name from this
     * field.
     */
    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
