/*
 * Base for keyed content entities that carry a name, description, thumbnail, link, date and
 * category; subclasses supply getKey, and equality and hashing rest solely on that key.
 */
package com.brarera.iqos.data;

import org.joda.time.DateTime;

public abstract class AbstractEntity extends BaseModel {
    private static final long serialVersionUID = -4622526885295372265L;
    String name;
    String description;
    String thumbnail;
    String link;
    /**
     * No setter in this class; it is package-visible, so same-package code assigns it directly.
     */
    DateTime date;
    private String category;

    public AbstractEntity() {

    }

    public abstract String getKey();

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return this.link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public DateTime getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AbstractEntity) {
            return getKey().equals(((AbstractEntity) o).getKey());
        } else if (o instanceof String) {
            return getKey().equals(o);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
