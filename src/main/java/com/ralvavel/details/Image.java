/*
 * Maps an Image element with Simple XML. All three values stay strings, so Details parses the
 * height and width into numbers when it sizes the view.
 */
package com.ralvavel.details;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML mapping of an image: its caption and index as a normal paragraph has them, its URL
 * and its size in dp.
 */
@Root(name="Image")
public class Image extends Normal {

	@Element(name="img_url", required=false)
	String img_url;

	@Element(name="img_height", required=false)
	String img_height;

	@Element(name="img_width", required=false)
	String img_width;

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
