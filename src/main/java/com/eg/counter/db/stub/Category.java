/*
 * ORMLite entity for one counter: a name, a description, a click count, a date and a link to its
 * Group. The id is assigned by the database on insert and has no setter, so an object built in
 * code reads 0 until it is stored.
 */
package com.eg.counter.db.stub;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A click counter of a group, stored in the table categories. Only the group's id is read back.
 */
@DatabaseTable(tableName = "categories")
public class Category {

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    /**
     * A plain long that is 0 on a new row; neither the getter nor the setter checks its range.
     */
    @DatabaseField
    private long click;

    @DatabaseField
    private Date date;

    @DatabaseField(foreign = true)
    private Group group;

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

    public long getClick() {
        return click;
    }

    public void setClick(long click) {
        this.click = click;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
