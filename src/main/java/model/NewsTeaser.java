/*
 * Plain holder for a news item's icon URL and name.
 */
package model;

public class NewsTeaser {
    public String iconUrl;
    public String name;
}
