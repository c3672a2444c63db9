package shopserver;

import java.io.UnsupportedEncodingException;

/**
 * Part of the stand-in shop server: reads a multipart/form-data body (the app's uploads).
 * Several files under one name (pics[]) are kept as name, name2, name3 ...
 */
class Multipart {
    static void parse(byte[] body, String contentType, ShopServer.Call call) throws UnsupportedEncodingException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, "ISO-8859-1");
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int headStart = at + boundary.length() + 2;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf(boundary, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = text.substring(headStart, headEnd);
            String value = text.substring(headEnd + 4, next - 2);
            String name = between(head, "name=\"");
            if (name != null) {
                if (head.contains("filename=\"")) {
                    String key = name;
                    for (int n = 2; call.files.containsKey(key); n++) key = name + n;
                    call.files.put(key, value.getBytes("ISO-8859-1"));
                } else {
                    // Every plain field is decoded as UTF-8, and a file part's own Content-Type is
                    // not kept, whereas multipart/form-data lets each part name its own
                    // Content-Type and charset.
                    call.params.put(name, new String(value.getBytes("ISO-8859-1"), "UTF-8"));
                }
            }
            at = next;
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        if (i < 0) return null;
        i += start.length();
        return s.substring(i, s.indexOf('"', i));
    }
}
