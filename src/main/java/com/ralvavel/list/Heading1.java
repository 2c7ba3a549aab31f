/*
 * Maps an XML root with the Simple XML framework: the inline list gathers each repeated
 * section_details child, read back through getsection_detailslist.
 */
package com.ralvavel.list;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="section_details")
public class Heading1 {

	//List inside List 
    @ElementList(inline=true)
	   List<section_details> section_detailslist;
    
    
     
    public List<section_details> getsection_detailslist() {
		return section_detailslist;
	}
}
