package com.britevel.lu.util;

import com.britevel.lu.entity.dtoCarsourceDetai.Img;

/**
 * The up to eight Base64 pictures of one listing, in upload order (img1 is the cover): the same
 * img1..img8 holder as a listing's Img.
 */
public class PhotoFile extends Img {
}
