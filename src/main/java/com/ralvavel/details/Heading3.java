/*
 * Maps a Heading3 block with Simple XML: its own section_title element, plus the children it
 * inherits from DetailHeading2.
 */
package com.ralvavel.details;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML mapping of a Heading3 block inside a detail page: a title and its own items, mapped
 * as in DetailHeading2. Every child is optional.
 */
@Root(name="Heading3")
public class Heading3 extends DetailHeading2 {

	@Element(name="section_title", required=false)
	String section_title;

	public String getsection_title() {
		return section_title;
	}

	/**
	 * Delegates to the inherited getNormalList on this same object, so it returns this block's
	 * normal paragraphs.
	 */
	public List<Normal> getH3NormalList() {
		return getNormalList();
	}
}
