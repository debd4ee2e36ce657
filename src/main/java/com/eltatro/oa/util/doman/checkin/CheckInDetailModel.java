/*
 * Describes one check-in as shown in detail: who checked in and when, where (coordinates and place
 * name), the text and attached files, and the client with its contacts. Fields are public and also
 * have getters and setters, so callers may write them either way with the same effect. The class
 * builds on BaseModuleLinkModel for its module-link data.
 */
package com.eltatro.oa.util.doman.checkin;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crm.CrmContactSimpleModel;
import com.eltatro.oa.util.doman.modulelink.BaseModuleLinkModel;

import java.util.List;

public class CheckInDetailModel extends BaseModuleLinkModel {
    /**
     * The field and its type share the name ID; in an expression inside this class, the bare name
     * ID means this field, so the type has to be reached by its full name.
     */
    public ID                           ID;
    /**
     * The user id is a String here, whereas CheckInNearbyDetailCheckInModel keeps EntUserId as an
     * int.
     */
    public String                       EntUserId;
    public String                       EntUserName;
    public String                       LogoUrl;
    public String                       CheckInTime;
    /**
     * Longitude, latitude and altitude are kept as text and are never parsed or range-checked in
     * this class.
     */
    public String                       Longitude;
    public String                       Latitude;
    public String                       Altitude;
    public String                       PlaceName;
    public String                       Description;
    /**
     * Both lists stay null until set; the getters return the stored reference, so changes made
     * through it show up in this object.
     */
    public List<FileModel>              AttachFiles;
    public String                       ClientName;
    public List<CrmContactSimpleModel>  ContactList;

    public com.eltatro.oa.util.doman.ID getID() {
        return ID;
    }

    public void setID(com.eltatro.oa.util.doman.ID ID) {
        this.ID = ID;
    }

    public String getEntUserId() {
        return EntUserId;
    }

    public void setEntUserId(String entUserId) {
        EntUserId = entUserId;
    }

    public String getEntUserName() {
        return EntUserName;
    }

    public void setEntUserName(String entUserName) {
        EntUserName = entUserName;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getCheckInTime() {
        return CheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        CheckInTime = checkInTime;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getAltitude() {
        return Altitude;
    }

    public void setAltitude(String altitude) {
        Altitude = altitude;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public List<FileModel> getAttachFiles() {
        return AttachFiles;
    }

    public void setAttachFiles(List<FileModel> attachFiles) {
        AttachFiles = attachFiles;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public List<CrmContactSimpleModel> getContactList() {
        return ContactList;
    }

    public void setContactList(List<CrmContactSimpleModel> contactList) {
        ContactList = contactList;
    }

}
