/*
 * Static helpers that escape text for HTML, for JavaScript string literals and for URL-style
 * transport, plus one that reverses the URL-style escaping. Each escaping method walks the input
 * one char at a time through a switch over the char constants declared here, copying every other
 * char unchanged. Builders start at 1.5 times the input length as a capacity guess.
 */
package com.dranotix.ui1.encoding;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncodingUtilities {

	protected static final char lt = '<';

	protected static final char gt = '>';

	protected static final char amp = '&';

	protected static final char quot = '"';
	
	protected static final char squot = '\'';
	
	protected static final char bs = '\\';
	
	protected static final char semicolon = ';';

	protected static final char sp = ' ';

	protected static final char copyright = (char) 169;

	protected static final char n = '\n';

	protected static final char r = '\r';

	protected static final String encoded_lt = "&lt;";

	protected static final String encoded_gt = "&gt;";

	protected static final String encoded_amp = "&amp;";

	protected static final String encoded_quot = "&quot;";
	
	protected static final String encoded_squot = "&#039;";
	
	protected static final String encoded_bs = "&#092;";

	protected static final String encoded_sp = "&nbsp;";

	protected static final String encoded_copyright = "&copy;";

	/**
	 * Takes raw text and encodes it for display on HTML.
	 */
	public static String encodeHTML(String raw) {
		// Null and empty input both return "". Example: a<b & "c" becomes a&lt;b &amp;
		// &quot;c&quot;.
		if (raw == null || raw.length() == 0)
			return "";

		int thisHtmlLength = raw.length();
		StringBuilder thisText = new StringBuilder(
				Math.round(thisHtmlLength * 1.5f));

		for (int count = 0; count < thisHtmlLength; count++) {
			char thisChar = raw.charAt(count);
			switch (thisChar) {
			case lt:
				thisText.append(encoded_lt);
				break;
			case gt:
				thisText.append(encoded_gt);
				break;
			case amp:
				thisText.append(encoded_amp);
				break;
			case quot:
				thisText.append(encoded_quot);
				break;
			case squot:
				thisText.append(encoded_squot);
				break;
			case bs:
				thisText.append(encoded_bs);
				break;
			case copyright:
				thisText.append(encoded_copyright);
				break;
			default:
				thisText.append(thisChar);
				break;
			}
		}
		
		return thisText.toString();
	}

	/**
	 * Takes raw text and encodes only the whitespace in html so it shows up.
	 */
	public static String encodeHTMLWhitespace(String raw) {
		// Only plain spaces become &nbsp;; tabs and line breaks pass through unchanged.
		if (raw == null || raw.length() == 0)
			return "";

		int thisHtmlLength = raw.length();
		StringBuilder thisText = new StringBuilder(
				Math.round(thisHtmlLength * 1.5f));

		for (int count = 0; count < thisHtmlLength; count++) {
			char thisChar = raw.charAt(count);
			switch (thisChar) {
			case sp:
				thisText.append(encoded_sp);
				break;
			default:
				thisText.append(thisChar);
				break;
			}
		}

		return thisText.toString();
	}

	/**
	 * Takes raw text and encodes it for display on Javascript, including
	 * surrounding double quotes with \" as necessary
	 */
	public static String encodeJavascriptLiteral(String raw) {
		// Null or empty input still yields a pair of double quotes, so the result can always be
		// placed as a value.
		if (raw == null || raw.length() == 0)
			raw = "";

		int thisVariableLength = raw.length();
		StringBuilder thisText = new StringBuilder(
				Math.round(thisVariableLength * 1.5f));

		thisText.append(quot);

		for (int count = 0; count < thisVariableLength; count++) {
			char thisChar = raw.charAt(count);
			switch (thisChar) {
			case quot:
				thisText.append("\\\"");
				break;
			case bs:
				thisText.append("\\\\");
				break;
			// Carriage returns are dropped and newlines become \n, keeping the literal on one
			// line.
			case r:
				break;
			case n:
				thisText.append("\\n");
				break;
			// After each < or . the literal is closed and reopened with " + ", so a.b becomes "a."
			// + "b", and no < in the output is directly followed by the next input char, e.g.
			// </script> cannot appear intact.
			case lt:
			case '.':
				thisText.append(thisChar);
				thisText.append("\" + \"");
				break;
			default:
				thisText.append(thisChar);
				break;
			}
		}

		thisText.append(quot);

		return thisText.toString();
	}

	/**
	 * Takes raw text and encodes it for display on Javascript, including
	 * surrounding single quotes and dropping any quotes inside. For use
	 * with inline scripting within a double quoted HTML attribute.
	 */
	public static String encodeJavascriptSingleQuoteLiteral(String raw) {
		// Empty input becomes two single quotes, which the quote cases below drop, so the result
		// is ''.
		if (raw == null || raw.length() == 0)
			raw = "''";

		int thisVariableLength = raw.length();
		StringBuilder thisText = new StringBuilder(
				Math.round(thisVariableLength * 1.5f));

		thisText.append(squot);

		for (int count = 0; count < thisVariableLength; count++) {
			char thisChar = raw.charAt(count);
			switch (thisChar) {
			// Quotes are removed rather than escaped. & becomes &amp; because the result sits
			// inside an HTML attribute.
			case quot:
				break;
			case squot:
				break;
			case bs:
				thisText.append("\\\\");
				break;
			case r:
				break;
			case n:
				thisText.append("\\n");
				break;
			case amp:
				thisText.append(encoded_amp);
				break;
			// Same split as encodeJavascriptLiteral, using ' + ' so both pieces stay
			// single-quoted.
			case '.':
				thisText.append(thisChar);
				thisText.append("' + '");
				break;
			case lt:
				thisText.append(thisChar);
				thisText.append("' + '");
				break;
			default:
				thisText.append(thisChar);
				break;
			}
		}

		thisText.append(squot);

		return thisText.toString();
	}
	 
	public static String escapeJavascript(String raw) {
		if (raw == null)
			raw = "";

		try {
			// UTF-8 percent-encoding, then the + that URLEncoder uses for spaces becomes %20: a
			// b+c becomes a+b%2Bc, then a%20b%2Bc. On an exception the input is returned
			// unchanged.
			raw = URLEncoder.encode (raw, "UTF-8");
			raw =  raw.replaceAll("\\+", "%20"); 
		} catch (Exception ex) {
		}
		
		return raw;
	}
	

	public static String unescapeJavascript(String raw) {
		if (raw == null)
			raw = "";

		try {
			// Reverses escapeJavascript: %20 is turned back into + before decoding, and URLDecoder
			// reads + as a space, so a%20b%2Bc gives a b+c. If decoding throws, the original text
			// is returned.
			raw = URLDecoder.decode (raw.replaceAll("%20", "\\+"),"UTF-8");
		} catch (Exception ex) {
		}
		
		return raw;
	}
	
}
