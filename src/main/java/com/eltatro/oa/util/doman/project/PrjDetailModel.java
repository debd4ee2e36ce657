/*
 * Describes one project in full: its ID, creator and acceptor as UserModel values, title, content,
 * From and To strings, participant list, SupportOps integer codes and an int status. Because it
 * implements Serializable, Java serialization writes every field, which succeeds only if ID,
 * UserModel, PrjParticipantModel and the list implementations held at that moment are serializable
 * too; otherwise NotSerializableException is thrown.
 */
package com.eltatro.oa.util.doman.project;

import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and changing
 * fields or methods stops earlier serialized instances from being read back.
 */
public class PrjDetailModel implements Serializable {
	private ID PrjID;
    private UserModel Creator;
    private UserModel Acceptor;
    private String Title;
    private String Content;
    private String From;
    private String To;
    /**
     * Participants holds PrjParticipantModel entries, each a UserModel, apart from Creator and
     * Acceptor; nothing here keeps those three disjoint.
     */
    private List<PrjParticipantModel> Participants;
    private List<Integer> SupportOps;
    /**
     * Status is an int defaulting to 0; its codes are not interpreted here.
     */
    private int Status;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public List<PrjParticipantModel> getParticipants() {
        return Participants;
    }

    public void setParticipants(List<PrjParticipantModel> participants) {
        Participants = participants;
    }

    public ID getPrjID() {
        return PrjID;
    }

    public void setPrjID(ID prjID) {
        PrjID = prjID;
    }

    public UserModel getCreator() {
        return Creator;
    }

    public void setCreator(UserModel creator) {
        Creator = creator;
    }

    public UserModel getAcceptor() {
        return Acceptor;
    }

    public void setAcceptor(UserModel acceptor) {
        Acceptor = acceptor;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public List<Integer> getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(List<Integer> supportOps) {
        SupportOps = supportOps;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
