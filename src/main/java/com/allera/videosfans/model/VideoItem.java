/*
 * Holds one video's id, title, description and thumbnail URL, built from the home list's JSON or
 * read by DBHandler, and read back through the getters when a row is shown or opened.
 */
package com.allera.videosfans.model;

public class VideoItem {
    String id,title,description,thumbnail;

    public VideoItem(String id,String title,String description,String thumbnail){
        this.id=id;
        this.title=title;
        this.description=description;
        this.thumbnail=thumbnail;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
