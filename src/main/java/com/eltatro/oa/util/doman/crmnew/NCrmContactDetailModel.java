/*
 * Holds the full detail of one contact: identity and job fields, lists of phone numbers and online
 * accounts, personal details, tags, the creator and in-charge users, the owning client, and a
 * latest dynamic with its count. It also holds messaging and order flags. Each of the eight
 * List<String> channel getters creates an empty ArrayList when its field is null, so callers can
 * add entries straight into the returned list. TagList and InChargeManList have no such creation
 * and may be null. SupportOps is a bit mask that isCanSupport reads.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: CRM 客户联系人详情模板类
 */
public class NCrmContactDetailModel implements Serializable{
	
	/**
	 * This is the contact's own ID, while the owning client is held in Client below.
	 */
	public ID ContactID; // 联系人ID
	public String Name; //姓名
	public String Company; // 公司名称
	public String Position; //职位
	public String Department; //部门
	/**
	 * The eight string lists from here to TencentWeiboList are created lazily by their getters,
	 * but reading a field directly can still see null.
	 */
	public List<String> MobilePhoneList;//手机号码
	public List<String> TelPhoneList; //	固定电话
	public List<String> FaxList; //传真
	public List<String> EmailList; // 邮件地址集合
	public List<String> WeChatList; //微信
	public List<String> QQList; //qq集合
	public List<String> SinaWeiboList; //sina微博
	public List<String> TencentWeiboList; //tencent 微博
	public String Sex; // 性别
	/**
	 * Birthday and CreatedTime are strings, and no date parsing or check happens in this class.
	 */
	public String Birthday; //生日
	public String Hobby; //爱好
	public String Address; // 地址
	public String Description; //简介
	/**
	 * Unlike the string lists above, this list is not created lazily.
	 */
	public List<CrmTagForViewModel> TagList; // 标签列表
	public UserModel Creator; //创建人        
	public List<UserModel> InChargeManList;//负责人集合
	public String CreatedTime; //创建时间
    public NCrmClientForContactModel Client; // 所属客户
    /**
     * This is a bit mask, and isCanSupport shows how a requested op is tested against it.
     */
    public int SupportOps;	// 支持的操作
    public NCrmDynamicModel Dynamic;
    /**
     * This count is set apart from Dynamic, and nothing here ties the two together.
     */
    public int DynamicCount;
    public String UserLogoUrl;  //用户Logo地址
    public String WxGroupId;  //微信WxGroupId
    /**
     * This flag and the two order flags below are primitive booleans, so they are false until set.
     */
    public boolean IsWxMsgExpired; //此客户微信推送消息是否过期
    public boolean AllowViewOrder; //是否允许查看订单
    public boolean AllowAcceptOrderNotify;//是否可以接收订单消息通知

    public ID getContactID() {
        return ContactID;
    }

    public void setContactID(ID contactID) {
        ContactID = contactID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public List<String> getMobilePhoneList() {
        // The null check and assignment make the first read store a new empty list, so later reads
        // and writes share that instance.
        if(MobilePhoneList == null) {
            MobilePhoneList = new ArrayList<String>();
        }
        return MobilePhoneList;
    }

    public void setMobilePhoneList(List<String> mobilePhoneList) {
        // Stores the reference as given; a null set here is replaced on the next getter call.
        MobilePhoneList = mobilePhoneList;
    }

    public List<String> getTelPhoneList() {
        // Uses the same lazy creation as the mobile list, and the fax, email, WeChat, QQ and Weibo
        // getters below follow it too.
        if(TelPhoneList == null) {
            TelPhoneList = new ArrayList<String>();
        }
        return TelPhoneList;
    }

    public void setTelPhoneList(List<String> telPhoneList) {
        TelPhoneList = telPhoneList;
    }

    public List<String> getFaxList() {
        if(FaxList == null) {
            FaxList = new ArrayList<String>();
        }
        return FaxList;
    }

    public void setFaxList(List<String> faxList) {
        FaxList = faxList;
    }

    public List<String> getEmailList() {
        if(EmailList == null) {
            EmailList = new ArrayList<String>();
        }
        return EmailList;
    }

    public void setEmailList(List<String> emailList) {
        EmailList = emailList;
    }
    
    public List<String> getWeChatList() {
        if(WeChatList == null) {
            WeChatList = new ArrayList<String>();
        }
        return WeChatList;
    }

    public void setWeChatList(List<String> weChatList) {
        WeChatList = weChatList;
    }

    public List<String> getQQList() {
        if(QQList == null) {
            QQList = new ArrayList<String>();
        }
        return QQList;
    }

    public void setQQList(List<String> QQList) {
        // The parameter shares the field's name, so this. is needed to reach the field.
        this.QQList = QQList;
    }

    public List<String> getSinaWeiboList() {
        if(SinaWeiboList == null) {
            SinaWeiboList = new ArrayList<String>();
        }
        return SinaWeiboList;
    }

    public void setSinaWeiboList(List<String> sinaWeiboList) {
        SinaWeiboList = sinaWeiboList;
    }

    public List<String> getTencentWeiboList() {
        if(TencentWeiboList == null) {
            TencentWeiboList = new ArrayList<String>();
        }
        return TencentWeiboList;
    }

    public void setTencentWeiboList(List<String> tencentWeiboList) {
        TencentWeiboList = tencentWeiboList;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getHobby() {
        return Hobby;
    }

    public void setHobby(String hobby) {
        Hobby = hobby;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public List<CrmTagForViewModel> getTagList() {
        // There is no lazy creation here, so this returns null until a list is set.
        return TagList;
    }

    public void setTagList(List<CrmTagForViewModel> tagList) {
        TagList = tagList;
    }

    public UserModel getCreator() {
        return Creator;
    }

    public void setCreator(UserModel creator) {
        Creator = creator;
    }

    public List<UserModel> getInChargeManList() {
        // This also has no lazy creation and may return null.
        return InChargeManList;
    }

    public void setInChargeManList(List<UserModel> inChargeManList) {
        InChargeManList = inChargeManList;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public NCrmClientForContactModel getClient() {
        return Client;
    }

    public void setClient(NCrmClientForContactModel client) {
        Client = client;
    }

    public int getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(int supportOps) {
        // Replaces the whole mask, so any single operation must be ORed in by the caller.
        SupportOps = supportOps;
    }
    
    // 判断是否支持某项操作
    public boolean isCanSupport(int op) {
        // True only when every bit of op is set in SupportOps. For example, SupportOps 5 (101)
        // with op 1 gives 1 == 1, which is true, while op 2 gives 0, which is false. An op of 0 is
        // true for any mask.
        return (this.SupportOps & op) == op;
    }

    public NCrmDynamicModel getDynamic() {
        return Dynamic;
    }

    public void setDynamic(NCrmDynamicModel dynamic) {
        Dynamic = dynamic;
    }

    public int getDynamicCount() {
        return DynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        DynamicCount = dynamicCount;
    }

    public String getUserLogoUrl() {
        return UserLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        UserLogoUrl = userLogoUrl;
    }

    public String getWxGroupId() { return WxGroupId; }

    public void setWxGroupId(String wxGroupId) { WxGroupId = wxGroupId; }

    /**
     * The getter drops the Is prefix of IsWxMsgExpired, while the setter keeps it as
     * setIsWxMsgExpired.
     */
    public boolean isWxMsgExpired() { return IsWxMsgExpired; }

    public void setIsWxMsgExpired(boolean isWxMsgExpired) { IsWxMsgExpired = isWxMsgExpired; }

    public boolean isAllowViewOrder() { return AllowViewOrder; }

    public void setAllowViewOrder(boolean allowViewOrder) { AllowViewOrder = allowViewOrder; }

    public boolean isAllowAcceptOrderNotify() { return AllowAcceptOrderNotify; }

    public void setAllowAcceptOrderNotify(boolean allowAcceptOrderNotify) { AllowAcceptOrderNotify = allowAcceptOrderNotify; }


}
