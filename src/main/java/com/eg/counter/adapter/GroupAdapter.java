/*
 * Plain holder for one group row: id, name and description, filled through setters; the id reads 0
 * and the texts null until set.
 */
package com.eg.counter.adapter;

/**
 * One row of the group list.
 */
public class GroupAdapter {
	private long id;
	private String name;
	private String description;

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
}
