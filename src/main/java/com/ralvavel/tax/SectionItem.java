/*
 * Serializable holder for one section's display data and its sub-sections; isSelected starts false
 * and subsections starts null.
 */
package com.ralvavel.tax;

import java.io.Serializable;
import java.util.List;

public class SectionItem implements Serializable{
	public String img;
	public String name;
	public String url;
	public String imgName;
	public String shareUrl;
	public Boolean isSelected= false;
	public List<SubSectionItem> subsections;
	
	
}
