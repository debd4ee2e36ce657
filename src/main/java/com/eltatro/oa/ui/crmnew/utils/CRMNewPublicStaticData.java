/*
 * Holds the shared constants of the new CRM screens: integer request codes, integer type codes for
 * tabs, create and edit modes, dynamic feeds and sale-record lists, dynamic item type codes,
 * string action names, and one mutable contact list. The integer groups use separate number ranges
 * (1108–1114, 1351–1368 and 1453–1487), so a value from one group never equals a value from
 * another. The class has no behavior of its own; other code reads the constants and shares
 * crmContactList directly.
 */
package com.eltatro.oa.ui.crmnew.utils;

import com.eltatro.oa.ui.contact.doman.ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 将公用的资源，静态常量数据放置在此类，方便管理
 *
 */
public class CRMNewPublicStaticData {



    /**
     * Request codes start at 1453. A value only means something to code that checks it against
     * these names, so the code that sends a request and the code that handles its result must use
     * the same constant.
     */
    public static final int Request_ToInfo = 1454;
    public static final int Request_ToSearch = 1453;
    public static final int Request_ToChooseCustomer = 1455;
    public static final int Request_ToChooseDeal = 1456;
    public static final int Request_ToEdit = 1457;
    public static final int Request_ToCreate = 1458;
    public static final int Request_ToFilesList = 1459;
    public static final int Request_ToCRMAdmin = 1460;
    public static final int Request_ToCRMFinance = 1461;
    public static final int Request_ToChooseUser = 1462;
    public static final int Request_ToChooseUser_Local = 1463;
    public static final int Request_ToChooseIncomeType = 1464;
    public static final int Request_ToChooseRemittanceType = 1465;
    public static final int Request_ToChooseSaleRecord = 1466;
    public static final int Request_ToCreate_CheckIn = 1467;
    public static final int Request_ToCreate_SaleRecord = 1468;
    public static final int Request_ToChooseSaleSate = 1469;
    public static final int Request_ToChooseProduct = 1470;
    public static final int Request_ToChooseLabel = 1471;
    public static final int Request_ToChooseLabel_Level = 1472;
    public static final int Request_ToChooseLabel_SaleSatet = 1473;
    public static final int Request_ToBindCantact = 1474;
    public static final int Request_ToCharge = 1475;
    public static final int Request_ToChooseContact = 1476;
    public static final int Request_ToCustomerCreateContact = 1477;

    public static final int Request_ToCRMAdmin_YW = 1478;
    public static final int Request_ToCRMAdmin_KH = 1479;
    public static final int Request_ToKeFu = 1480;
    public static final int Request_ToDealCreateInfo = 1481;
    public static final int Request_ToDealEditInfo = 1482;
    public static final int Request_ToDealChoosePart = 1483;
    public static final int Request_ToDealChooseContact = 1484;
    public static final int Request_ToChooseUser_KEHU = 1485;
    public static final int Request_ToChooseUser_Charge = 1485;
    public static final int Request_ToChooseUser_Team  = 1486;
    public static final int Request_ToChooseUser_HELP  = 1487;

    /**
     * Across this group and the groups that follow, the Type_ codes use every number from 1351 to
     * 1368 exactly once, so the next free Type_ number is 1369.
     */
    public static final int Type_GetCustomer_Opportunity = 1353;//获取客户的商机Tab
    public static final int Type_GetCustomer_Deal = 1354;//获取客户的合同Tab
    public static final int Type_GetCustomer_Remittance = 1355;//获取客户的回款Tab
    public static final int Type_GetCustomer_Contact = 1356;//获取客户的联系人Tab
    public static final int Type_GetCustomer_SaleRecord = 1357;//获取客户的销售记录Tab
    public static final int Type_GetCustomer_WOrderLink = 1365;//获取微外链人tab

    public static final int Type_GetCustomer_WXContact = 1368;//微外链联系人


    public static final int  Type_ToCreate = 1351;
    public static final int  Type_ToEdit = 1352;

    public static final int  Type_ToCreate_CustomerContact = 1364;//从客户详情创建联系人
    public static final int  Type_ToCreate_Customer_WX = 1366;//微外链创建客户
    public static final int  Type_ToCreate_Contact_WX = 1367;//微外链创建联系人

    public static final int  Type_Dynamic_Main = 1358;
    public static final int  Type_Dynamic_Customer = 1359;
    public static final int  Type_Dynamic_Contact = 1360;
    public static final int  Type_Dynamic_User = 1361;

    public static final int  Type_SaleRecord_Customer = 1362;
    public static final int  Type_SaleRecord_Contact = 1363;
    
    
    /**
     * Dynamic item types run consecutively from 1108 (all items) to 1114, well below the Type_ and
     * Request_ ranges.
     */
    public static final int Dynamic_ItemType_All = 1108;
    public static final int Dynamic_ItemType_SaleRecord = 1109;
    public static final int Dynamic_ItemType_Remind = 1110;
    public static final int Dynamic_ItemType_CheckIn = 1111;
    public static final int Dynamic_ItemType_Task = 1112;
    public static final int Dynamic_ItemType_Approve = 1113;
    public static final int Dynamic_ItemType_EditRecord = 1114;
    
    /**
     * The list is static and not final, so there is one instance for the loaded class. Every
     * screen that touches it shares it, and any code can replace it by assignment. It starts empty
     * and keeps its contents until some code clears or replaces it.
     */
    public static List<ContactModel> crmContactList = new ArrayList<ContactModel>();

    
    /**
     * These action strings share one prefix and differ only in the suffix. A receiver matches only
     * if its string is identical, character for character, to the one sent, so use these constants
     * rather than retyping the text.
     */
    public static final String Action_RefershTeamList = "com.eltatro.oa.crmnew.teamlist";
    public static final String Action_RefershContactList = "com.eltatro.oa.crmnew.contactlist";
    public static final String Action_RefershCustomerList = "com.eltatro.oa.crmnew.cutsomerlist";
    public static final String Action_RefershSaleRecordList = "com.eltatro.oa.crmnew.salerecordlist";
    public static final String Action_RefershOpportunityList = "com.eltatro.oa.crmnew.opportunitylist";
    public static final String Action_RefershYearTargetList = "com.eltatro.oa.crmnew.yeartargetlist";
    public static final String Action_RefershDealList = "com.eltatro.oa.crmnew.deallist";
    public static final String Action_RefershRemittanceList = "com.eltatro.oa.crmnew.remittancelist";
    public static final String Action_RefershProductList = "com.eltatro.oa.crmnew.productlist";
    public static final String Action_RefershCustomerFiles = "com.eltatro.oa.crmnew.customerfiles";
    public static final String Action_RefershDealFiles = "com.eltatro.oa.crmnew.dealfiles";
    public static final String Action_RefershCustomerCheckList = "com.eltatro.oa.crmnew.cutsomerchecklist";
}
