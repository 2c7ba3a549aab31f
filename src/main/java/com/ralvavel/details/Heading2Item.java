/*
 * Result of parsing one detail page, which Details lays out; sectionDescriptons may be null.
 */
package com.ralvavel.details;

import com.ralvavel.tax.SectionItem;
import com.ralvavel.tax.SubSectionItem;

import java.util.List;

/**
 * A parsed detail page: the top-level items in index order, then one SectionItem per Heading3.
 */
public class Heading2Item {
	public Boolean hasImage= false;
	public List<SubSectionItem> sectionDescriptons;
	public List<SectionItem> sectionsList;
}
