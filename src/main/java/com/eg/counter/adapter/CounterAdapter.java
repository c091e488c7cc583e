/*
 * Plain holder for one counter on screen: a Category entity plus separate copies of its name,
 * description, date and clicks, and the owning group's name. Every value is set on its own, so
 * nothing keeps the copies in step with the entity.
 */
package com.eg.counter.adapter;

import com.eg.counter.db.stub.Category;

import java.util.Date;

/**
 * One counter: a category with its group name, date and clicks.
 */
public class CounterAdapter {
	private long id;
	private Date date;
	private String groupName;
	private String categoryName;
	private long click;
	private String description;
	/**
	 * The entity itself, kept beside the copied fields; a change to one does not reach the other.
	 */
	private Category category;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public long getClick() {
		return click;
	}

	public void setClick(long click) {
		this.click = click;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}
}
