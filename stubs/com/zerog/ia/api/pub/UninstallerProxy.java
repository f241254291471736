// Stand-in for the installer host's API: the uninstall step's proxy, holding the installer variables.
package com.zerog.ia.api.pub;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UninstallerProxy {
	private final Map<String, String> variables;

	public UninstallerProxy(Map<String, String> variables) {
		this.variables = variables;
	}

	/* Replaces every $NAME$ with that variable's value, or "" when it is unset */
	public String substitute(String text) {
		Matcher matcher = Pattern.compile("\\$([^$]+)\\$").matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String value = variables.get(matcher.group(1));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
