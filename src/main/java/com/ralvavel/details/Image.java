package com.ralvavel.details;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML mapping of an image: its URL, caption and size in dp. index orders it among the
 * items of its page.
 */
@Root(name="Image")
public class Image {

	@Attribute(name="index", required=false)
	String index;

	@Element(name="section_title", required=false)
	String section_title;

	@Element(name="img_url", required=false)
	String img_url;

	@Element(name="img_height", required=false)
	String img_height;

	@Element(name="img_width", required=false)
	String img_width;

	public String getIndex() {
		return index;
	}

	public String getsection_title() {
		return section_title;
	}

	public String getImgUrl() {
		return img_url;
	}

	public String getImgHeight() {
		return img_height;
	}

	public String getImgWidth() {
		return img_width;
	}
}
