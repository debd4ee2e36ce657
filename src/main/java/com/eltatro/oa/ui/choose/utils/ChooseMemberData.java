/*
 * Holds one member-picking session's state in static fields, shared by every caller in the
 * process: the chosen users, users that may not be clicked or chosen, users already chosen on
 * entry, one current user, and a scratch Bundle. The add and remove helpers change the chosen list
 * in place, and return that same list so callers can chain or redraw. cleanData resets all five
 * fields and is the way to end a session; without it, one picker's state carries into the next.
 */
package com.eltatro.oa.ui.choose.utils;

import android.os.Bundle;

import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members. Each list getter creates its list if the field is null, so callers
 * always get a non-null list.
 */
public class ChooseMemberData {

    /***
     * 已选择的人员集合
     */
    private static List<UserModel> chooseList     = new ArrayList<UserModel>();
    /***
     * 不可以[点击]&[选择]的人员集合
     */
    private static List<UserModel> cannotClickAndChooseList = new ArrayList<UserModel>();

    /***
     * 已进入时,已被选择了的
     */
    private static List<UserModel> startChooseList = new ArrayList<UserModel>();

    /***
     * 当前选择的人员
     */
    private static UserModel       chooseModel     = null;

    public static List<UserModel> getChooseList() {
        if (chooseList == null) {
            chooseList = new ArrayList<UserModel>();
        }

        return chooseList;
    }

    public static List<UserModel> getCannotClickAndChooseList() {
        if (cannotClickAndChooseList == null) {
            cannotClickAndChooseList = new ArrayList<UserModel>();
        }

        return cannotClickAndChooseList;
    }

    public static List<UserModel> getStartChooseList() {
        if (startChooseList == null) {
            startChooseList = new ArrayList<UserModel>();
        }

        return startChooseList;
    }

    public static void setChooseModel(UserModel chooseModel) {
        ChooseMemberData.chooseModel = chooseModel;
    }

    public static UserModel getChooseModel() {
        return chooseModel;
    }

    /**
     * Empties the three lists in place rather than replacing them, so callers that still hold
     * those lists see them empty. Setting tempObject to null makes the next getTempObject call
     * return a new, empty Bundle.
     */
    public static void cleanData() {
        getChooseList().clear();
        getCannotClickAndChooseList().clear();
        getStartChooseList().clear();

        setChooseModel(null);

        setTempObject(null);
    }

    /***
     * 增加选择
     */
    public static List<UserModel> addChooseList(List<UserModel> dstList) {

        if (chooseList == null) {
            chooseList = new ArrayList<UserModel>();
        }

        // A null dstList leaves the selection unchanged.
        if (dstList != null) {
            for (int i = 0; i < dstList.size(); i++) {

                // Reads dstList from last to first and inserts each user at index 0, so the batch
                // keeps its own order at the front. Example: chooseList [C] plus dstList [A, B]
                // gives B first, so [B, C], then A, so [A, B, C]. Users already present, by
                // equals, keep their old place.
                UserModel newModel = dstList.get(dstList.size() - 1 - i);

                if (!chooseList.contains(newModel)) {
                    chooseList.add(0, newModel);
                }
            }
        }

        return chooseList;
    }

    /***
     * 取消选择
     */
    public static List<UserModel> delChooseList(List<UserModel> dstList) {
        if (chooseList == null) {
            chooseList = new ArrayList<UserModel>();
        }

        if (dstList != null) {
            for (int i = 0; i < dstList.size(); i++) {
                UserModel newModel = dstList.get(i);

                // List.remove(Object) drops only the first equal entry; addChooseList never
                // inserts duplicates, so this normally removes the user completely.
                if (chooseList.contains(newModel)) {
                    chooseList.remove(newModel);
                }
            }
        }

        return chooseList;
    }

    public static boolean isAllSelect(List<UserModel> dstList) {
        if (chooseList == null) {
            chooseList = new ArrayList<UserModel>();
        }

        if (dstList != null) {
            for (int i = 0; i < dstList.size(); i++) {
                UserModel newModel = dstList.get(i);

                if (!chooseList.contains(newModel)) {
                    return false;
                }
            }
        }

        // A null or empty dstList counts as fully selected, so this returns true.
        return true;
    }

    /**
     * 临时存放的变量
     */
    private static Bundle tempObject = null;

    public static Bundle getTempObject() {
        if (tempObject == null) {
            tempObject = new Bundle();
        }

        return tempObject;
    }

    public static void setTempObject(Bundle obj) {
        ChooseMemberData.tempObject = obj;
    }
}
