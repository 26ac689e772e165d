/*
 * Immutable pair of name and link for one entry of the app links list; a list adapter shows the
 * name through toString.
 */
package com.torrotor.matrix;

/**
 * An app in the links list. A link starting with "http" is a web page, any other is a package name.
 */
public class AppLinkItem {
    private final String name;
    private final String link;

    public AppLinkItem(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    /**
     * The list row shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
