/*
 * Maps a Heading2 XML element with Simple XML: its normal, Heading3, list-paragraph and image
 * children go into four inline, optional lists, and each list has a getter.
 */
package com.ralvavel.details;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Heading2")
public class DetailHeading2 {
	
	@ElementList(entry="normal", inline = true, required=false)  
	List<Normal> normalList;

	@ElementList(entry="Heading3", inline = true, required=false) 
	List<Heading3> Heading3list;

	@ElementList(inline = true, required=false) 
	List<ListParagraph> ListParasList;
	
	@ElementList(inline = true, required=false)
	List<Image> ImageList;
	/**
	 * @return the normalList
	 */
	public List<Normal> getNormalList() {
		// Because each list is optional, a list with no matching children can be null rather than
		// empty.
		return normalList;
	}

	/**
	 * @return the heading3list
	 */
	public List<Heading3> getHeading3list() {
		return Heading3list;
	}

	/**
	 * @return the listParasList
	 */
	public List<ListParagraph> getListParasList() {
		return ListParasList;
	}

	/**
	 * @return the imageList
	 */
	public List<Image> getImage() {
		return ImageList;
	}
}
