package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu map SDK's point of interest (not served): a named place near a position. */
public class PoiInfo {
	public String name;
	public String address;
}
