/*
 * Holds one news feed item built from a JSON object. The constructor reads each field with
 * org.json's opt lookups, so a missing key gives a default value instead of throwing. It parses
 * the "time" string with a shared day/month/year hour:minute pattern, and getPublishedDateString
 * formats the parsed date back with that same pattern, or returns an empty string when parsing
 * failed.
 */
package upcom.eu.enikos.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

//represents an object for a newsfeed
public class Feed {

    private String title;
    private String subtitle;
    private String thumbnailUrl;
    private String category;
    private long feedid;
    private boolean hasAudio,hasVideo,hasGallery;
    private String type;
    private int isMain;

    /**
     * One pattern serves both parsing and formatting, so a time that parses is written back in the
     * same layout.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Stays null when "time" is missing or does not match the pattern.
     */
    private Date publishDate;

    //Constructors
    public Feed(JSONObject object) {
        feedid = object.optLong("id");
        title = object.optString("title");
        subtitle = object.optString("subtitle");
        thumbnailUrl = object.optString("thumbnail");
        category = object.optString("category");
        hasAudio = object.optBoolean("has_audio");
        hasVideo = object.optBoolean("has_video");
        hasGallery = object.optBoolean("has_gallery");
        type = object.optString("type");
        // optInt gives 0 when "isMain" is absent or not numeric.
        isMain = object.optInt("isMain");


        String momentDateString = object.optString("time");
        try {
            // An empty or malformed string makes parse throw, and the catch below leaves
            // publishDate null.
            publishDate = dateFormat.parse(momentDateString);
        }
        catch (Exception e){

        }

    }


    // Getters
    public String getTitle(){return title;}
    public String getSubtitle(){return subtitle;}
    public String getThumbnailUrl(){return thumbnailUrl;}
    public String getCategory() {return category;}
    public Date getPublishDate() {return publishDate;}
    public long getFeedid() {return feedid;}
    public String getType() {return type;}

    public boolean HasAudio() {return hasAudio;}
    public boolean HasGallery() {return hasGallery;}
    public boolean HasVideo() {return hasVideo;}
    public int  getIsMain() {return  isMain;}


    public String getPublishedDateString(){
        // A feed without a readable time shows no date.
        if (publishDate == null) return "";
        return  dateFormat.format(publishDate);
    }
}
