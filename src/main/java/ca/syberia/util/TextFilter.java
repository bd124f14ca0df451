/*
 * Holds a wildcard pattern with a display description and tests strings against it through a
 * recursive matcher.
 */
package ca.syberia.util;

public class TextFilter {
	private String filterString;
	private String description;

	public TextFilter(String filter, String name) {
		filterString = filter;
		description = name;
	}

	public TextFilter(String filter) {
		this(filter, filter);
	}

	public String getFilter() {
		return filterString;
	}

	public String getDescription() {
		return description;
	}

	public boolean accepts(String text) {
		return match(filterString, text);
	}

	// Wildcard match: "*" matches any sequence of characters, "?" matches any single character.
	public static boolean match(String filter, String text) {
		if (filter == null || text == null)
			return false;

		if (filter.length() == 0)
			return text.length() == 0;

		if (filter.equals("*"))
			return true;

		// A leading "*" tries the rest of the pattern on every suffix of the text, including the
		// empty one. So "a*c" matches "abc": 'a' matches, then "c" fails on "bc" and succeeds on
		// "c".
		if (filter.startsWith("*")) {
			String newFilter = filter.substring(1);
			for (int ix = 0; ix <= text.length(); ix++) {
				if (match(newFilter, text.substring(ix)))
					return true;
			}
			return false;
		}

		if (text.length() < 1)
			return false;

		if (filter.startsWith("?") || filter.charAt(0) == text.charAt(0))
			return match(filter.substring(1), text.substring(1));

		return false;
	}
}
