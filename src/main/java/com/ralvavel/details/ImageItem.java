/*
 * Plain serializable holder for one image's data; Details turns the size strings into dp values
 * when it lays the image out.
 */
package com.ralvavel.details;

import java.io.Serializable;

/**
 * An image of a detail page: where to fetch it, its caption and its size in dp, as the feed gives
 * them.
 */
public class ImageItem implements Serializable{
	public Boolean hasImage= false;
	public String imgUrl;
	public String imgName;
	public String imgHeight;
	public String imgWidth;
	public String index;
}
