/*
 * Checks Utility.matchVersion through the string form of its two flags: a higher major part,
 * higher or extra later parts, and older or equal versions.
 */
package com.torrara.cc.util;

import static org.junit.Assert.assertEquals;


import java.util.Arrays;

import org.junit.Test;

/** Utility.matchVersion, the rule behind the update check: [forced, optional]. */
public class VersionRuleTest {

	private static String match(String local, String remote) {
		return Arrays.toString(Utility.matchVersion(local, remote));
	}

	@Test
	public void forcedOptionalOrNone() {
		assertEquals("[true, false]", match("1.0.0", "2.0.0"));
		// 1.9 against 1.10 is an optional update, so parts are compared as numbers, not as text.
		assertEquals("[false, true]", match("1.9", "1.10"));
		assertEquals("[false, true]", match("1.0", "1.0.1"));
		assertEquals("[false, false]", match("1.10", "1.9"));
		assertEquals("[false, false]", match("2.0", "1.9.9"));
		assertEquals("[false, false]", match("1.0.0", "1.0.0"));
	}
}
