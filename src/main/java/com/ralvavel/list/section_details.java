/*
 * Maps one first-level XML entry, an element named Heading1, with the Simple XML framework. Every
 * field is optional, so a missing element leaves its field null, and that includes the Heading2
 * list; callers of these getters must handle null.
 */
package com.ralvavel.list;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Heading1")
public class section_details {
	
	@Element(required=false, name="section_icon")                  
	String section_icon;

    @Element( name="section_title" , required=false)                  
    String section_title;
    
    /**
     * Inline means the Heading2 elements sit directly inside this entry, with no wrapper element
     * around them.
     */
    @ElementList(inline=true, required=false)                  
    List<Heading2> Heading2List;
    
    @Element(required=false, name="section_url")                  
    String section_url;
    
    @Element(required=false, name="share_url")                  
	String share_url;
    
    
     public String getsection_title() {
		return section_title;
	}
     
     
     public List<Heading2> getHeading2List() {
		return Heading2List;
	}
     
  
     public String getsection_url() {
 		return section_url;
 	}
     
     public String getshare_url() {
  		return share_url;
  	}
     
     public String getSection_icon() {
  		return section_icon;
  	}
     
}
