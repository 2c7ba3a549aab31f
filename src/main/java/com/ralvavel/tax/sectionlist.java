/*
 * Simple XML binding for a <Root> element whose direct children are <section> entries, with no
 * wrapper.
 */
package com.ralvavel.tax;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Root")
public class sectionlist {
	
	 @ElementList(inline=true)
	 List<section> sectionlist;
	 
	 public List<section> getsectionlist(){
			return sectionlist;
		} 
}
