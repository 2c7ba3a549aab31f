package com.ralvavel.details;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML mapping of a Heading3 block inside a detail page: a title and its own items. Every
 * child is optional, so a getter returns null when that kind of child is absent.
 */
@Root(name="Heading3")
public class Heading3 {

	@Element(name="section_title", required=false)
	String section_title;

	@ElementList(entry="normal", inline = true, required=false)
	List<Normal> normalList;

	@ElementList(inline = true, required=false)
	List<ListParagraph> ListParasList;

	@ElementList(inline = true, required=false)
	List<Image> ImageList;

	public String getsection_title() {
		return section_title;
	}

	public List<Normal> getH3NormalList() {
		return normalList;
	}

	public List<ListParagraph> getListParasList() {
		return ListParasList;
	}

	public List<Image> getImage() {
		return ImageList;
	}
}
