/*
 * Holds image URLs as public static strings built by prefixing file names with a base path. The
 * static block runs init with "images/" when the class first loads. A later init call with another
 * base path rewrites every path at once. Because the fields are plain statics shared across the
 * whole application, the last init call wins for all callers.
 */
package com.dranotix.ui1;

public abstract class Images
{
	public static String BASE;
	public static String BLANK;
	public static String TOOLBAR_DROP_ARROW;
	public static String TOOLBAR_SPACER;
	public static String CONTEXTMENU_SPACER;
	public static String TOOLBARDROPMENU_SPACER;
	public static String SPLITTER;
	public static String TABLE_INDICATOR;
	public static String SORT_DOWN;
	public static String SORT_UP;
	public static String TREE_OPEN;
	public static String TREE_CLOSE;
	public static String MESSAGE_CLOSE;
	public static String MESSAGE_CLOSE_OVER;
	public static String PAGING_FIRST;
	public static String PAGING_BACK;
	public static String PAGING_NEXT;
	public static String PAGING_LAST;
	public static String INFOBOX_CLOSE;
	public static String INFOBOX_OPEN;
	public static String CALENDAR_BUTTON;
	public static String TIME_BUTTON;
	public static String SCROLL_LEFT;
	public static String SCROLL_RIGHT;
	/**
	 * Icon sizes are fixed numbers and are not touched by init.
	 */
	public static int ICON_SIZE=18;
	public static int LARGER_ICON_SIZE=24;
	public static int XL_ICON_SIZE=32;
	static {
		init( "images/" );
	}
	
	/**
	 * basePath is concatenated as given, so it needs its trailing slash: init("img") would yield
	 * "imgblank.gif".
	 */
	public static void init( String basePath ) {
		BASE = basePath;
		BLANK = basePath + "blank.gif";
		TOOLBAR_DROP_ARROW = basePath + "dropdown.svg";
		TOOLBAR_SPACER = basePath + "toolbar_spacer_90.gif";
		CONTEXTMENU_SPACER = basePath + "contextmenu_spacer.gif";
		TOOLBARDROPMENU_SPACER = basePath + "toolbardropmenu_spacer.gif";
		SPLITTER = basePath + "splitter.gif";
		TABLE_INDICATOR = basePath + "table_indicator.gif";
		// SORT_DOWN points at the same file as TOOLBAR_DROP_ARROW.
		SORT_DOWN = basePath + "dropdown.svg";
		SORT_UP = basePath + "sort_up.svg";
	    TREE_OPEN = basePath + "tree_open.svg";
	    TREE_CLOSE = basePath + "tree_close.svg";
		MESSAGE_CLOSE = basePath + "message_close.gif";
		MESSAGE_CLOSE_OVER = basePath + "message_close_over.gif";
		PAGING_FIRST = basePath +"paging_first.gif";
		PAGING_BACK = basePath + "paging_back.gif";
		PAGING_NEXT = basePath + "paging_next.gif";
		PAGING_LAST = basePath + "paging_last.gif";
		INFOBOX_CLOSE = basePath + "infobox_close.svg";
		INFOBOX_OPEN = basePath + "infobox_open.svg";
		CALENDAR_BUTTON = basePath + "calendar_button.svg";
		TIME_BUTTON = basePath + "time_button.svg";
		SCROLL_LEFT = basePath + "scroll_left.svg";
		SCROLL_RIGHT = basePath + "scroll_right.svg";
	}
}
