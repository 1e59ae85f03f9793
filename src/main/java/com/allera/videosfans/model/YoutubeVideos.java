/*
 * Immutable pair of a name string and a videos string, set once in the constructor.
 */
package com.allera.videosfans.model;

public class YoutubeVideos {
    String nama,videos;

    public  YoutubeVideos (String nama,String videos){
        this.nama=nama;
        this.videos=videos;
    }

    public String getVideos() {
        return videos;
    }

    public String getNama() {
        return nama;
    }
}
