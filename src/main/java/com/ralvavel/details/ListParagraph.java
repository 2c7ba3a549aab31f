package com.ralvavel.details;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML mapping of a list paragraph. index orders it among the items of its page.
 */
@Root(name="ListParagraph")
public class ListParagraph {

	@Attribute(name="index", required=false)
	String index;

	@Element(name="section_title", required=false)
	String section_title;

	public String getIndex() {
		return index;
	}

	public String getsection_title() {
		return section_title;
	}
}
