/*
 * Plain serializable row, shared by index entries and detail page items; for image items, image
 * holds the URL and the size strings.
 */
package com.ralvavel.tax;

import com.ralvavel.details.ImageItem;

import java.io.Serializable;

/**
 * One row under a section: a Heading2 entry of the index, or an item of a detail page. index
 * orders the items of a page; isNormal and isImage tell paragraphs, list paragraphs and images
 * apart.
 */
public class SubSectionItem implements Serializable{
	public String description;
	public String url;
	public String shareUrl;
	public int index;
	public Boolean isNormal= false;
	public Boolean isImage= false;
	public ImageItem image;
}
