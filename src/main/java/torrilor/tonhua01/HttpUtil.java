/*
 * Downloads a URL's body and pulls one piece of text out of it with a regular expression.
 */
package torrilor.tonhua01;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtil {
	//取网页内容中正则第一组的文字，没有时返回null
	public static String getNetData(String url, String regex) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			// Copies the whole stream into memory; the try block closes the stream even when
			// reading fails.
			in.transferTo(out);
		}
		Matcher matcher = Pattern.compile(regex).matcher(out.toString(StandardCharsets.UTF_8));
		// The regex needs at least one capture group, or group(1) throws.
		return matcher.find() ? matcher.group(1) : null;
	}
}
