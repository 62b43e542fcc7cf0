/*
 * Helpers that build a sorted, URL-encoded query string from a parameter map and generate random
 * strings of ASCII letters.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ParamUtils {
    // Joins the parameters sorted by name as URL-encoded key=value pairs
    public static String buildQueryString(Map<String, Object> params) {
        List<String> paramNames = new ArrayList<>(params.keySet());
        // Sorting makes the output independent of map order. For example, {b=2, a="x y"} gives
        // "a=x+y&b=2": only values are encoded, and spaces become '+'.
        Collections.sort(paramNames);
        String query = "";
        for (int i = 0; i < paramNames.size(); i++) {
            String param = paramNames.get(i);
            // A null value is rendered as the text "null".
            String value = String.valueOf(params.get(param));
            try {
                String encode = URLEncoder.encode(value, "UTF-8");
                if (i != paramNames.size() - 1) {
                    query = query + param + "=" + encode + "&";
                } else {
                    query = query + param + "=" + encode;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return query;
    }

    // Random string of upper- and lower-case ASCII letters
    public static String randomString(int length) {
        Random random = new Random();
        String string = "";
        for (int index = 0; index < length; index++) {
            int number = random.nextInt(2);
            // Start at 65 ('A') or 97 ('a') with equal chance, then add 0 to 25 to land on a
            // letter of that case.
            long result = (number % 2 == 0) ? (65) : (97);
            result += random.nextInt(26);
            string = string + (char) result;
        }
        return string;
    }

}
