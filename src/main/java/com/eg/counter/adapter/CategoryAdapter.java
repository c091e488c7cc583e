/*
 * Plain holder for one category row of the list: its id, name, description, the name of its group
 * as text and a click count. Each value is filled through a setter and starts at null or 0.
 */
package com.eg.counter.adapter;

/**
 * One row of the category list.
 */
public class CategoryAdapter {
	private long id;
	private String name;
	private String description;
	private String groupName;
	private long click;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setClick(long click) {
		this.click = click;
	}
}
