/*
 * Checks that DSMCookieProcessor maps its SameSite setting to SameSiteCookies regardless of case,
 * as Strict, NONE and unset show, while an unknown value and the no-argument constructor both give
 * LAX.
 */
package com.dranotix.manager.service;

import static org.junit.Assert.assertEquals;

import org.apache.tomcat.util.http.SameSiteCookies;
import org.junit.Test;

public class DSMCookieProcessorTest {
	@Test
	public void sameSiteFollowsTheSettingAndFallsBackToLax() {
		assertEquals(SameSiteCookies.STRICT, new DSMCookieProcessor("Strict").getSameSiteCookies());
		assertEquals(SameSiteCookies.NONE, new DSMCookieProcessor("NONE").getSameSiteCookies());
		assertEquals(SameSiteCookies.UNSET, new DSMCookieProcessor("unset").getSameSiteCookies());
		assertEquals(SameSiteCookies.LAX, new DSMCookieProcessor("bogus").getSameSiteCookies());
		assertEquals(SameSiteCookies.LAX, new DSMCookieProcessor().getSameSiteCookies());
	}
}
