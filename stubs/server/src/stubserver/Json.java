// Stand-in for the city's content server: the JSON reader/writer of its protocol (no library).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Maps (key order kept), lists, strings, Long/Double, Boolean and null; IllegalArgumentException on bad text. */
	static Object parse(String text) {
		Json p = new Json(text);
		try {
			Object v = p.value();
			p.ws();
			if (p.i == p.s.length()) {
				return v;
			}
		} catch (RuntimeException e) {
			// falls through to the error below
		}
		throw new IllegalArgumentException("bad JSON at " + p.i);
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	private boolean take(char c) {
		ws();
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!take(c)) {
			throw new IllegalArgumentException();
		}
	}

	private Object value() {
		ws();
		char c = s.charAt(i);
		if (take('{')) {
			Map<String, Object> m = new LinkedHashMap<>();
			if (!take('}')) {
				do {
					ws();
					String k = string();
					expect(':');
					m.put(k, value());
				} while (take(','));
				expect('}');
			}
			return m;
		}
		if (take('[')) {
			List<Object> l = new ArrayList<>();
			if (!take(']')) {
				do {
					l.add(value());
				} while (take(','));
				expect(']');
			}
			return l;
		}
		if (c == '"') {
			return string();
		}
		for (String w : new String[] { "true", "false", "null" }) {
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		String n = s.substring(start, i);
		return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		for (char c; (c = s.charAt(i++)) != '"';) {
			if (c == '\\') {
				c = s.charAt(i++);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
					i += 4;
				} else if ("bfnrt".indexOf(c) >= 0) {
					c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				sep = ",";
				quote(String.valueOf(e.getKey()), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append(sep.equals("{") ? "{}" : "}");
		} else if (v instanceof List) {
			String sep = "[";
			for (Object o : (List<?>) v) {
				b.append(sep);
				sep = ",";
				write(o, b);
			}
			b.append(sep.equals("[") ? "[]" : "]");
		} else if (v == null || v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			quote(v.toString(), b);
		}
	}

	private static void quote(String s, StringBuilder b) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}
}
