package util;

public abstract class UrlBuilder {

    /**
     * Joins base and path with exactly one slash between them.
     */
    public static String concat(String base, String path) {
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) {
            return base + "/" + path;
        }
        return base + path;
    }
}
