package com.valbetro.android.lib.util.object;

/**
 * An image to download from the web, such as an ad's picture (see ImageTaskInterface).
 */
public class ImgFromWeb {

	public String ad_img_url;
}
