/*
 * Checks that the German and Dutch message files define exactly the keys of the base file, each
 * read from the classpath as UTF-8.
 */
package other;

import static org.junit.Assert.assertEquals;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.Test;

public class MessagesTest {

	private Properties load(String suffix) throws Exception {
		Properties texts = new Properties();
		// Dots in the base name become slashes, so a base "a.b" with suffix "_de" gives
		// "/a/b_de.properties".
		String name = "/" + Messages.BASE_NAME.replace('.', '/') + suffix + ".properties";
		try (InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream(name), StandardCharsets.UTF_8)) {
			texts.load(in);
		}
		return texts;
	}

	@Test
	public void germanAndDutchHoldEveryKeyOfTheBase() throws Exception {
		// Comparing sets ignores key order, so any missing or extra key in a translation fails.
		TreeSet<Object> base = new TreeSet<Object>(load("").keySet());
		assertEquals(base, new TreeSet<Object>(load("_de").keySet()));
		assertEquals(base, new TreeSet<Object>(load("_nl").keySet()));
	}
}
