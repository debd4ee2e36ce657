/*
 * Person entry also used for departments, with a selection flag, a sort letter and ids kept as
 * nullable Integers but read and written as strings, where null reads as "". Both image getters
 * fall back between ImgUrl and LogoUrl. equals matches on person id, and also on company id when
 * both sides carry a non-zero one; hashCode uses only the person id, so it agrees with both
 * branches.
 */
package com.eltatro.oa.util.doman;

import android.text.TextUtils;

import com.eltatro.oa.util.doman.task.BaseUserModel;

import java.io.Serializable;

public class UserModel extends BaseUserModel implements Serializable {

    public int type = -1;
    /**
     * 数据格式{ "Id": 1, "Name": "", "LogoUrl": "", "MeettingPh": "" }
     */
    private Integer Id;// 用户ID
    private String Name = "";// 人名
    private String LogoUrl = "";// 用户头像
    private String MeettingPh = "";// 职务

    /**
     * 图片URL（部门中是这个字段，因为android部门和员工用的是同一个实体了）
     */
    private String ImgUrl = "";

    protected String SortLetters = ""; // 显示的拼音字母

    public boolean isCheck() {
        return check;
    }

    /** 是否被选择 */
    private boolean check = false;

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getSortLetters() {
        return SortLetters;
    }

    public void setSortLetters(String sortLetters) {
        SortLetters = sortLetters;
    }

    public String getId() {
        return Id == null ? "" : Id + "";
    }

    public void setId(String id) {
        try {
            // Empty input clears the id; text such as "abc" makes Integer.valueOf throw
            // NumberFormatException, which the empty catch swallows, so Id keeps its previous
            // value.
            if (TextUtils.isEmpty(id)) {
                Id = null;
            } else {
                Id = Integer.valueOf(id);
            }
        } catch (Exception e) {
        }
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getName() {
        return (Name == null) ? "" : Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogoUrl() {
        // Returns ImgUrl when it is non-empty, otherwise LogoUrl, so an entry that fills ImgUrl
        // shows that image; getImgUrl applies the same rule.
        return TextUtils.isEmpty(ImgUrl) ? LogoUrl : ImgUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getMeettingPh() {
        return (MeettingPh == null) ? "" : MeettingPh;
    }

    public void setMeettingPh(String meettingPh) {
        MeettingPh = meettingPh;
    }

    public String getImgUrl() {
        return TextUtils.isEmpty(ImgUrl) ? LogoUrl : ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    private Integer EntId;

    public String getEntId() {
        return EntId == null ? "" : EntId + "";
    }

    /**
     * Parses like setId(String): empty text clears the field, unparseable text leaves the old
     * value.
     */
    public void setEntId(String entId) {
        try {
            if (TextUtils.isEmpty(entId)) {
                EntId = null;
            } else {
                EntId = Integer.valueOf(entId);
            }
        } catch (Exception e) {
        }
    }

    public void setEntId(Integer entId) {
        EntId = entId;
    }

    /**
     * 重写equals方法后，为了防止出现问题，重写了hashCode方法
     * todo:后期注意重写BaseUserModel父类的equals方法， 与此方法一致
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof UserModel) {
            UserModel u = (UserModel) o;
            // 如果没有公司id,那么就直接判断人员id
            if (TextUtils.isEmpty(getEntId())
                    || TextUtils.isEmpty(u.getEntId()) ||
                    getEntId().equals("0") || u.getEntId().equals("0")) {
                return u.getId().equals(getId());
            } else {
                return u.getId().equals(getId()) && u.getEntId().equals(getEntId());
            }
        }
        // Objects that are not UserModel instances are compared by the superclass equals.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashing only the id keeps equal objects at equal hashes, since both branches of equals
        // require equal ids.
        return getId().hashCode();
    }
}
