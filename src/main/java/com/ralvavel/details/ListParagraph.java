package com.ralvavel.details;

import org.simpleframework.xml.Root;

/**
 * Simple XML mapping of a list paragraph: a normal paragraph that the page sets apart as a list
 * item.
 */
@Root(name="ListParagraph")
public class ListParagraph extends Normal {
}
