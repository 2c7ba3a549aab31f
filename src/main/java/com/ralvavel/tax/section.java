/*
 * Simple XML binding for a <section> element: title, image and subsection count are required child
 * elements, and any number of inline <subsection> entries may follow or be absent.
 */
package com.ralvavel.tax;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "section")
public class section {
	 
	@Element(name="section_title")
	   String section_title;
	    
	   public String getsection_title() {
		      return section_title;
	}   
	   
   	@Element(name="section_image")
    String section_image;
    
    public String getsection_image() {
	      return section_image;
    }  
    
    
	@Element(name="no_of_subsections")
    String no_of_subsections;
    
    /**
     * Throws NumberFormatException unless the trimmed count is an integer; otherwise returns the
     * stored text untrimmed.
     */
    public String getno_of_subsections() {
    	Integer.parseInt(no_of_subsections.trim());
    	return no_of_subsections;
    }  
    
    
	@ElementList(inline=true, required=false)
    List<subsection> subsectionlist;
	
	public List<subsection> getsubsectionlist(){
		return subsectionlist;
	}
}
