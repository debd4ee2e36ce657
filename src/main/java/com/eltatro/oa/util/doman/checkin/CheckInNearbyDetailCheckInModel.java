/*
 * Describes one check-in listed near a place: the user, time, coordinates and place name, the
 * description, attachments, comment count, a distance text and any abnormal note. Fields are
 * private, each reached through its own getter and setter, with no checks or defaults beyond
 * Java's.
 */
package com.eltatro.oa.util.doman.checkin;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

public class CheckInNearbyDetailCheckInModel implements Serializable {
    private String                          AbnormalDescription;
    private String                          Altitude;
    private List<FileModel>                 AttachFiles;
    private String                          CheckInTime;
    /**
     * An int that starts at 0 and is never recomputed here from any list of comments; it holds
     * whatever the caller last set.
     */
    private int                             CommentCount;
    private String                          Description;
    /**
     * The distance is kept only as ready-made text, with no number to compute or sort with.
     */
    private String                          DistanceDescription;
    /**
     * This is an int here, while CheckInDetailModel keeps EntUserId as a String, so moving a value
     * between them needs a conversion.
     */
    private int                             EntUserId;
    private String                          EntUserName;
    /**
     * The field and its type share the name ID; in an expression inside this class, the bare name
     * means the field, so the type must be named in full.
     */
    private ID                              ID;
    /**
     * Latitude and longitude are text with no parsing or range check, so a malformed coordinate
     * passes through unchanged.
     */
    private String                          Latitude;
    private String                          LogoUrl;
    private String                          Longitude;
    private String                          PlaceName;

    public String getAbnormalDescription() {
        return AbnormalDescription;
    }

    public void setAbnormalDescription(String abnormalDescription) {
        AbnormalDescription = abnormalDescription;
    }

    public String getAltitude() {
        return Altitude;
    }

    public void setAltitude(String altitude) {
        Altitude = altitude;
    }

    public List<FileModel> getAttachFiles() {
        return AttachFiles;
    }

    public void setAttachFiles(List<FileModel> attachFiles) {
        AttachFiles = attachFiles;
    }

    public String getCheckInTime() {
        return CheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        CheckInTime = checkInTime;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDistanceDescription() {
        return DistanceDescription;
    }

    public void setDistanceDescription(String distanceDescription) {
        DistanceDescription = distanceDescription;
    }

    public int getEntUserId() {
        return EntUserId;
    }

    public void setEntUserId(int entUserId) {
        EntUserId = entUserId;
    }

    public String getEntUserName() {
        return EntUserName;
    }

    public void setEntUserName(String entUserName) {
        EntUserName = entUserName;
    }

    public com.eltatro.oa.util.doman.ID getID() {
        return ID;
    }

    public void setID(com.eltatro.oa.util.doman.ID ID) {
        this.ID = ID;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }
}
