package com.elvalix.android.app.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the links of an HTML text: for each {@code <a>} its shown text and its own HTML, so a
 * caller can find the text in rendered content and read the link's attributes.
 */
public class HrefExtractor {

    /**
     * The links of the HTML in document order; empty for null or link-free text.
     */
    public List<HrefModel> getHrefLinks(String html) {
        List<HrefModel> links = new ArrayList<>();
        if (html == null || html.isEmpty()) {
            return links;
        }
        for (Element anchor : Jsoup.parse(html).select("a")) {
            links.add(new HrefModel(anchor.text(), anchor.outerHtml()));
        }
        return links;
    }

    /**
     * One link: the text it shows and its whole {@code <a>} element as HTML.
     */
    public static class HrefModel {
        public String title;
        public String link;

        public HrefModel(String title, String link) {
            this.title = title;
            this.link = link;
        }
    }
}
