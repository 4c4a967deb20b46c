package com.example.yujian.myapplication.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Returns the src of every img tag in the page, in page order.
     */
    public static List<String> returnImageUrlsFromHtml(String html) {
        List<String> imageUrls = new ArrayList<>();
        // Only quoted src values match, one per tag, case-insensitively. An empty src is skipped.
        // A null html throws.
        Matcher matcher = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE).matcher(html);
        while (matcher.find()) {
            imageUrls.add(matcher.group(1));
        }
        // An empty list when there is no match.
        return imageUrls;
    }
}
