/*
 * Holds the fixed settings for one game build as compile-time constants: a Base64 operator table
 * and cached-product payload, portal and session identifiers, links, and header, menu, footer and
 * description styling values. Nothing is computed or changed at runtime; every getter returns its
 * constant unchanged. The two static getters are read by Product, which decodes their text; the
 * rest are instance getters, so every instance reports the same values.
 */
package com.pelrolor.powercap.model;

public class PowerCapModel {
	/**
	 * Base64 text that Product.getOperatorFromIMSI decodes as UTF-8 JSON, then scans key by key
	 * for the MCC/MNC wrapped in commas. Wrapping stops a short code matching inside a longer one,
	 * so each list entry needs commas on both sides. When several keys match, the last one
	 * iterated wins.
	 */
	private static final String IMSI = "eyIsNDA1MDEsNDA0MDksNDA0MzYsNDA1MDQsNDA1MDUsNDA1MDYsNDA1MDcsNDA0MTgsNDA1MDksNDA1MTAsNDA1MTEsNDA0ODMsNDA0NjcsNDA1MTMsNDA1MTUsNDA0NTAsNDA0NTIsNDA1MTgsNDA1MTksNDA1MjAsNDA1MjEsNDA1MjIsNDA0ODUsIjp7ImlkIjoiNiIsIm5hbWUiOiJSZWxpYW5jZUoiLCJ0cGNnIjoiWSJ9LCIsNDA1ODAxLDQwNDI5LDQwNDI1LDQwNDQxLDQwNTgwMCw0MDU4MDIsNDA1ODA3LDQwNDM1LDQwNDM3LDQwNTgwMyw0MDU4MDksNDA0OTEsNDA1ODA4LDQwNTgwNCw0MDU4MDUsNDA0MzMsNDA0MjgsNDA1ODEyLDQwNTgwNiw0MDQ0Miw0MDU4MTAsNDA1ODExLDQwNDE3LCI6eyJpZCI6IjI0IiwibmFtZSI6IkFpcmNlbCIsInRwY2ciOiJOIn0sIiw0MDQ0OSw0MDU1Niw0MDU1Miw0MDQ0MCw0MDQxMCw0MDQ5OCw0MDQ5Niw0MDQwMyw0MDU1NSw0MDQ0NSw0MDQ5NSw0MDQzMSw0MDQ5Myw0MDQ5MCw0MDQ5Miw0MDQxNiw0MDU1Myw0MDQwMiw0MDQ3MCw0MDQ5NCw0MDU1NCw0MDQ5Nyw0MDU1MSwiOnsiaWQiOiIxMCIsIm5hbWUiOiJBaXJ0ZWwiLCJ0cGNnIjoiWSJ9LCIsNDA1ODE5LDQwNTg3NSw0MDU4NzYsNDA1ODQ0LDQwNTkyNyw0MDU4MTMsNDA1ODE0LDQwNTgxNSw0MDU4MjAsNDA1ODIxLDQwNTgyMiw0MDU5MjgsNDA1OTI5LDQwNTkyNiw0MDU4NzcsNDA1ODc4LDQwNTgxNiw0MDU4MTcsNDA1OTI1LDQwNTg3OSw0MDU4MTgsNDA1ODgwLCI6eyJpZCI6IjI1IiwibmFtZSI6IlVuaW5vciIsInRwY2ciOiJZIn0sIiw0MDQxMyw0MDU3NTEsNDA1NzUyLDQwNDg0LDQwNDExLDQwNDA1LDQwNDAxLDQwNTc1NCw0MDU3NTAsNDA0ODYsNDA0NDYsNDA0MzAsNDA1NzU2LDQwNDI3LDQwNDIwLDQwNTc1NSw0MDU3NTMsNDA0ODgsNDA0NjAsNDA0NDMsNDA0MTUsNDA1NjYsNDA1NjcsIjp7ImlkIjoiMyIsIm5hbWUiOiJWb2RhZm9uZSIsInRwY2ciOiJOIn0sIiw0MDUyNSw0MDUyNiw0MDUyNyw0MDUyOCw0MDUyOSw0MDUzMCw0MDUzMSw0MDUzMiw0MDUzMyw0MDUzNCw0MDUzNSw0MDUzNiw0MDUzOCw0MDUzNyw0MDUzOSw0MDU0MCw0MDU0MSw0MDU0Miw0MDU0Myw0MDU0NCw0MDU0NSw0MDU0Niw0MDU0NywiOnsiaWQiOiI1IiwibmFtZSI6IlRhdGFEb0NvTW9KIiwidHBjZyI6IlkifSwiLDQwNDA3LDQwNTg0NSw0MDU3MCw0MDQwNCw0MDQyNCw0MDQxMiw0MDQ4Miw0MDU4NDYsNDA0NDQsNDA0MTksNDA1ODQ4LDQwNDc4LDQwNDIyLDQwNTc5OSw0MDU4NDksNDA1ODUwLDQwNDE0LDQwNDg3LDQwNTg1Miw0MDQ4OSw0MDQ1Niw0MDU4NTMsIjp7ImlkIjoiMTEiLCJuYW1lIjoiSWRlYSIsInRwY2ciOiJZIn19";
	/**
	 * Product.getCacheProducts decodes this inside a try block whose catch sets the result to
	 * null. While it stays null, that method returns no cached products.
	 */
	private static final String CACHE_PRODUCTS = null;
	
	/**
	 * Instance field but constant, so isCache reports false for every instance.
	 */
	private final boolean cache = false;
	private static final String proxy = "http://www.portal-host.example";
	private static final int gameId = 4430;
	private static final int serviceProvider = 19;
	/**
	 * The lowercase l suffix makes this a long literal. Without it the value lies outside int
	 * range and would not compile.
	 */
	private static final long sessionId = 160722153613200004l;
	private static final int channelId = 25;
	private static final String title = "DeadRising_apk_9Games";
	private static final String moreLink = "http://android.oms.apps.opera.com/en_us/?vendor_id=YOUR_VENDOR_ID";
	private static final String moreLinkName = "More Game";
	private static final int themeId = 8;
	private static final String theme_name = "Gamevista";
	/**
	 * Char flag read through getIscustomsetting. Callers must compare it as a char, not a String.
	 */
	private static final char iscustomsetting = 'D';
	private static final String header_face_font = "DEFAULT";
	/**
	 * Font style and size are kept as strings, such as "1" and "25", so callers must parse them
	 * before numeric use.
	 */
	private static final String header_style_font = "1";
	private static final String header_size_font = "25";
	/**
	 * Colours are six hex digits with no leading '#'. A caller must add any prefix its parser
	 * expects.
	 */
	private static final String headerbgclr = "135AB0";
	private static final String headfontcolor = "FFFFFF";
	private static final String headerText = "Gamevista";
	private static final char isheaderimg = 'N';
	private static final String menu_face_font = "DEFAULT";
	private static final String menu_style_font = "0";
	private static final String menu_size_font = "20";
	private static final String menufontclr = "000000";
	private static final String footer_face_font = "DEFAULT";
	private static final String footer_style_font = "1";
	private static final String footer_size_font = "25";
	private static final String footerbgclr = "135AB0";
	private static final String footfontcolor = "FFFFFF";
	/**
	 * Shown as plain text. The footer has no image because footerImg is null.
	 */
	private static final String footerText = "2015 copyright year";
	private static final String canvasbgc = "FFFFFF";
	private static final String selectbarclr = "CCCCCC";
	private static final String selectfontclr = "B3562E";
	private static final String nonselectbarclr = "BEBEBE";
	/**
	 * Both dimensions are 20, exposed through getaWidth and getaHeight.
	 */
	private static final int aWidth = 20;
	private static final int aHeight = 20;
	/**
	 * Both image fields are null. Callers should check isheaderimg ('N' here) or test for null
	 * before loading an image.
	 */
	private static final String headerImg = null;
	private static final String footerImg = null;
	private static final String descr_bgclr = "FFF6D4";
	private static final String descr_fontcolor = "808080";
	private static final String descr_face_font = "DEFAULT";
	private static final String descr_style_font = "2";
	private static final String descr_size_font = "15";
	private static final String targetActivityName = "com.velrera.zombie.Zombie";
	
	
	/**
	 * Returns the final field, so the result is false here.
	 */
	public boolean isCache() {
		return cache;
	}
	/**
	 * Static so Product can read it without building a model. Returns null as configured.
	 */
	public static String getCACHE_PRODUCTS() {
		return CACHE_PRODUCTS;
	}
	/**
	 * @return the iMSI
	 */
	public static String getIMSI() {
		return IMSI;
	}

	/**
	 * @return the targetActivityName
	 */
	public String getTargetActivityName() {
		// A fully qualified class name stored as a plain string.
		return targetActivityName;
	}

	/**
	 * @return the gameId
	 */
	public int getGameId() {
		return gameId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the serviceProvider
	 */
	public int getServiceProvider() {
		return serviceProvider;
	}

	/**
	 * @return the sessionId
	 */
	public long getSessionId() {
		// Returns the long constant unchanged; narrowing it to int would lose digits.
		return sessionId;
	}

	/**
	 * @return the channelId
	 */
	public int getChannelId() {
		return channelId;
	}

	/**
	 * @return the proxy
	 */
	public String getProxy() {
		return proxy;
	}

	/**
	 * @return the moreLinkName
	 */
	public String getMoreLinkName() {
		return moreLinkName;
	}

	/**
	 * @return the moreLink
	 */
	public String getMoreLink() {
		return moreLink;
	}

	@Override
	public String toString() {
		// Lists only the portal fields, as pipe-separated key:value pairs, such as
		// "gameId:4430|title:DeadRising_apk_9Games|…". Theme values are left out.
		return "gameId:" + gameId + "|title:" + title + "|serviceProvider:"
				+ serviceProvider + "|sessionId:" + sessionId + "|channelId:"
				+ channelId + "|proxy:" + proxy + "|moreLinkName:"
				+ moreLinkName + "|moreLink:" + moreLink;
	}
	
	//Theme Model
	public int getThemeId() {
		// The theme getters have no setters, so changing the look means editing the constants
		// above.
		return themeId;
	}

	public String getTheme_name() {
		return theme_name;
	}

	public char getIscustomsetting() {
		// Returns the char as stored, with no mapping.
		return iscustomsetting;
	}

	public String getHeader_face_font() {
		return header_face_font;
	}

	public String getHeader_style_font() {
		return header_style_font;
	}

	public String getHeader_size_font() {
		return header_size_font;
	}

	public String getHeaderbgclr() {
		return headerbgclr;
	}

	public String getHeadfontcolor() {
		return headfontcolor;
	}

	public String getHeaderText() {
		return headerText;
	}

	public char getIsheaderimg() {
		// Pairs with getHeaderImg, which is null while this flag is 'N'.
		return isheaderimg;
	}

	public String getMenu_face_font() {
		return menu_face_font;
	}

	public String getMenu_style_font() {
		return menu_style_font;
	}

	public String getMenu_size_font() {
		return menu_size_font;
	}

	public String getMenufontclr() {
		return menufontclr;
	}

	public String getFooter_face_font() {
		return footer_face_font;
	}

	public String getFooter_style_font() {
		return footer_style_font;
	}

	public String getFooter_size_font() {
		return footer_size_font;
	}

	public String getFooterbgclr() {
		return footerbgclr;
	}

	public String getFootfontcolor() {
		return footfontcolor;
	}

	public String getFooterText() {
		return footerText;
	}

	public String getCanvasbgc() {
		return canvasbgc;
	}

	public String getSelectbarclr() {
		return selectbarclr;
	}

	public String getSelectfontclr() {
		return selectfontclr;
	}

	public String getNonselectbarclr() {
		return nonselectbarclr;
	}

	public int getaWidth() {
		// The lowercase "a" after "get" matches the field name.
		return aWidth;
	}

	public int getaHeight() {
		return aHeight;
	}

	public String getHeaderImg() {
		// Null as configured, so callers must handle a missing header image.
		return headerImg;
	}

	public String getFooterImg() {
		// Also null; the footer relies on footerbgclr and footerText instead.
		return footerImg;
	}

	public String getDescr_bgclr() {
		return descr_bgclr;
	}

	public String getDescr_fontcolor() {
		return descr_fontcolor;
	}

	public String getDescr_face_font() {
		return descr_face_font;
	}

	public String getDescr_style_font() {
		return descr_style_font;
	}

	public String getDescr_size_font() {
		// Returns "15" as a string, like the other size values.
		return descr_size_font;
	}

	
	
}
