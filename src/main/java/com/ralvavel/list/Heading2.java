/*
 * Maps one second-level XML entry with the Simple XML framework. It has three optional text
 * elements for a title, a section URL and a share URL; any element missing from the XML leaves its
 * field null, and the getters return them unchanged.
 */
package com.ralvavel.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Heading2")
public class Heading2{

	@Element(required=false, name="section_title")                  
    String section_title;
	
	@Element(required=false, name="section_url")                  
	String section_url;
	
	@Element(required=false, name="share_url")                  
	String share_url;
	
	public String getsection_title() {
		return section_title;
	}
	
	public String getsection_url() {
		return section_url;
	}
	
	public String getshare_url() {
		return share_url;
	}
}
