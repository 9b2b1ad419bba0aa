// Part of the stand-in for the school's LMS server (stubs/server): the attachments of posts (files uploaded to the
// site's bucket, links with the preview of their page).
package com.elvalix.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The link preview call of {@link StubLmsServer}, and the attachment bag (ATT) that a post's form makes: files the app
 * uploaded to the site's bucket (s3://key) and links, which the server previews from their page.
 */
final class AttachRoutes {

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern META = Pattern.compile("<meta\\s+[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w[\\w:-]*)\\s*=\\s*\"([^\"]*)\"");

    private AttachRoutes() {
    }

    /**
     * Adds the link preview call to the server.
     */
    static void register(StubLmsServer server) {
        server.route("GET", "/oauth-api/link\\.json", server.signedIn(call -> {
            String url = call.query.getOrDefault("url", "");
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return StubLmsServer.apiError(400, 400, "That is not a web address.", "Bad url " + url);
            }
            return StubLmsServer.json(200, preview(url, server.store, server.getBaseUrl()));
        }));
    }

    /**
     * {title, href, url, description, thumbnail} of the page at the url: its title (or the address when it has none),
     * its description and its picture (og:image) when it names them. A page in the site's own file store is read from
     * the store.
     */
    static ObjectNode preview(String url, StubStore store, String baseUrl) {
        ObjectNode link = StubLmsServer.MAPPER.createObjectNode();
        link.put("title", url).put("href", url).put("url", url).put("description", "").put("thumbnail", "");
        String page;
        String own = baseUrl + "/s3/";
        try {
            if (url.startsWith(own) && url.indexOf('/', own.length()) > 0) {
                int slash = url.indexOf('/', own.length());
                StubStore.StoredObject object = store.getObject(url.substring(own.length(), slash),
                        url.substring(slash + 1));
                if (object == null) {
                    return link;
                }
                page = new String(object.bytes, StandardCharsets.UTF_8);
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    page = new String(in.readNBytes(256 * 1024), StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            return link;
        }
        Matcher title = TITLE.matcher(page);
        if (title.find() && !title.group(1).trim().isEmpty()) {
            link.put("title", title.group(1).trim());
        }
        Matcher meta = META.matcher(page);
        while (meta.find()) {
            String name = "";
            String content = "";
            Matcher attribute = ATTRIBUTE.matcher(meta.group());
            while (attribute.find()) {
                if (attribute.group(1).equalsIgnoreCase("content")) {
                    content = attribute.group(2);
                } else if (attribute.group(1).equalsIgnoreCase("name")
                        || attribute.group(1).equalsIgnoreCase("property")) {
                    name = attribute.group(2);
                }
            }
            if (name.equalsIgnoreCase("description") || name.equalsIgnoreCase("og:description")) {
                link.put("description", content);
            } else if (name.equalsIgnoreCase("og:image")) {
                link.put("thumbnail", content);
            }
        }
        return link;
    }

    /**
     * ATT of a post from the groups of its form: image, video, audio and file items are uploads {name, url "s3://key",
     * filemime, file_size} or, kept from before an edit, {name, fid} found in the post's current bag; link items are
     * {url}, previewed. Each new file gets the next fid of the store.
     */
    static ObjectNode bag(JsonNode current, JsonNode groups, StubStore store, String baseUrl) {
        String[] kinds = {"images", "videos", "audios", "files", "links"};
        ObjectNode bag = StubLmsServer.MAPPER.createObjectNode();
        for (String kind : kinds) {
            bag.putArray(kind);
        }
        String bucket = store.site().path("private").path("amazon_s3").path("bucket_name").asText();
        int fid = lastFid(store);
        for (JsonNode group : groups) {
            String type = group.path("type").asText();
            for (JsonNode item : group.path("data")) {
                if (type.equals("link")) {
                    bag.withArray("links").add(preview(item.path("url").asText(), store, baseUrl));
                    continue;
                }
                String kind = type.equals("image") ? "images" : type.equals("video") ? "videos"
                        : type.equals("audio") ? "audios" : type.equals("file") ? "files" : null;
                if (kind == null) {
                    continue;
                }
                if (item.has("fid")) {
                    for (String old : kinds) {
                        for (JsonNode kept : current.path(old)) {
                            if (kept.path("fid").asText().equals(item.path("fid").asText())) {
                                bag.withArray(kind).add(kept.deepCopy());
                            }
                        }
                    }
                    continue;
                }
                String url = item.path("url").asText();
                String href = url.startsWith("s3://") ? baseUrl + "/s3/" + bucket + "/" + url.substring(5) : url;
                bag.withArray(kind).addObject().put("fid", ++fid).put("title", item.path("name").asText())
                        .put("href", href).put("download", href).put("preview", href)
                        .put("document_type", "simple-document").put("filemime", item.path("filemime").asText())
                        .put("filesize", item.path("file_size").asLong());
            }
        }
        return bag;
    }

    /** The highest fid of any post's or draft's attachments. */
    private static int lastFid(StubStore store) {
        int last = 0;
        for (String list : new String[]{"thoughts", "locker_thoughts"}) {
            for (JsonNode thought : store.data(list)) {
                for (JsonNode items : thought.path("attachment")) {
                    for (JsonNode item : items) {
                        last = Math.max(last, item.path("fid").asInt());
                    }
                }
            }
        }
        return last;
    }
}
