/*
 * Static helpers shared by the CRM screens. They launch the member chooser and read its result,
 * join names into one display string, and map state bit flags to stamp images. They also dial or
 * text one or several numbers, open the location screen, and format money amounts and label type
 * names. The chooser launchers put a type code and defaults into the Intent and start it for a
 * result, so the caller's onActivityResult must match the request code used, then read the choice
 * with getChooseUserMore or getChooseUserOne. Nothing is kept between calls.
 */
package com.eltatro.oa.ui.crmnew.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.checkin.CheckInShowLocationAcitvity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.PhoneUtils;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealProductForDetailListNewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CRM公用方法
 */
public class CRMNewPublicMethod {

	/**
	 * Passes on with departed staff hidden and, through the next overload, no default list.
	 */
	public static void startChooseMeberActivity(int type, Activity activity,
			UserModel model) {
		CRMNewPublicMethod.startChooseMeberActivity(type, activity, model,
				false);
	}

	/**
	 * Passes a null default list to the five-argument form, so type 50 launched through here never
	 * opens the chooser.
	 */
	public static void startChooseMeberActivity(int type, Activity activity,
			UserModel model, boolean showDimission) {
		CRMNewPublicMethod.startChooseMeberActivity(type, activity, model,
				null, showDimission);
	}

	/**
	 * Departed staff are hidden; the given list is used only by type 50.
	 */
	public static void startChooseMeberActivity(int type, Activity activity,
			UserModel model, List<UserModel> defalutList) {
		CRMNewPublicMethod.startChooseMeberActivity(type, activity, model,
				defalutList, false);
	}

	/**
	 * 对多选择人员进行处理
	 * 
	 * @param activity
	 * @param defalutList
	 *            已经选择的人员列表,可选null
	 * @param requestCode
	 */
	public static void chooseUserMore(Activity activity,
			List<UserModel> defalutList, int requestCode) {
		Intent intent = new Intent(activity, ChooseMemberNewMainActivity.class);

		// 66 is the multi-select type of the member chooser; the result is read with
		// getChooseUserMore.
		intent.putExtra("type", 66);

		Bundle bundle = new Bundle();
		FriendChooseModel friendChooseModel = new FriendChooseModel();
		// defalutList may be null; it travels inside the FriendChooseModel under
		// friendChooseModel, the same key getChooseUserMore reads back.
		friendChooseModel.setChooseList(defalutList);
		bundle.putSerializable("friendChooseModel", friendChooseModel);
		intent.putExtras(bundle);

		activity.startActivityForResult(intent, requestCode);
		AnimationUtil.rightIn(activity);
	}

	/**
	 * 对单选择人员进行处理
	 * 
	 * @param activity
	 * @param defaultUser
	 *            已经选择的人员,可选null
	 * @param requestCode
	 */
	public static void chooseUserOne(Activity activity, UserModel defaultUser,
			boolean showDimission, int requestCode) {
		Intent intent = new Intent(activity, ChooseMemberNewMainActivity.class);

		// The caller's own requestCode is used here, unlike startChooseMeberActivity, which always
		// uses 1462.
		intent.putExtra("type", 65);

		intent.putExtra("showAll", showDimission);
		// Without a default user the chooser gets no preselection extras.
		if (defaultUser != null) {
			intent.putExtra("defaultEntUserId", defaultUser.getId());
			intent.putExtra("defaultEntId", defaultUser.getEntId());
		}

		activity.startActivityForResult(intent, requestCode);
		AnimationUtil.rightIn(activity);
	}

	/**
	 * 获取多选择人员在返回要处理人员
	 * 
	 * @param data
	 */
	public static List<UserModel> getChooseUserMore(Intent data) {
		// Always returns a new list, empty when the result has no friendChooseModel or no chosen
		// list; data itself must not be null.
		List<UserModel> list = new ArrayList<UserModel>();

		FriendChooseModel friendChooseModel = (FriendChooseModel) data
				.getSerializableExtra("friendChooseModel");
		if (friendChooseModel != null) {
			List<UserModel> modelList = friendChooseModel.getChooseList();
			if (modelList != null) {
				list.addAll(modelList);
			}
		}

		return list;
	}

	/**
	 * 获取单选择人员返回的人员
	 * 
	 * @param data
	 */
	public static UserModel getChooseUserOne(Intent data) {
		// Returns null when the result carries no friendModel extra.
		return (UserModel) data
				.getSerializableExtra("friendModel");
	}

	/**
	 * 启动选择人员页面
	 * 
	 * @param type
	 *            TypeUtils里定义的
	 * @param activity
	 *            当前activity
	 * @param model
	 *            需要显示在界面上面的默认用户 可以传null
	 * @param showDimission
	 *            选择页面是否显示离职人员
	 */
	public static void startChooseMeberActivity(int type, Activity activity,
			UserModel model, List<UserModel> defalutList, boolean showDimission) {
		Intent intent = new Intent(activity, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("showAll", showDimission);

		// Types 29, 51, 52, 53 and 56 only add the default user's ids; any other type passes just
		// type and showAll.
		switch (type) {
		case 29:
			if (model != null) {
				intent.putExtra("defaultEntUserId", model.getId());
				intent.putExtra("defaultEntId", model.getEntId());
			}
			break;
		case 50:
			if (model != null) {
				intent.putExtra("defaultEntUserId", model.getId());
				intent.putExtra("defaultEntId", model.getEntId());
			}
			// Type 50 also sends the default list as JSON under defalutList; with a null list the
			// method returns before starting anything.
			if (defalutList != null) {
				intent.putExtra("defalutList",
						GsonUtil.getGson().toJson(defalutList));
			} else {
				return;
			}
			break;
		case 51:
			if (model != null) {
				intent.putExtra("defaultEntUserId", model.getId());
				intent.putExtra("defaultEntId", model.getEntId());
			}
			break;
		case 52:
			if (model != null) {
				intent.putExtra("defaultEntUserId", model.getId());
				intent.putExtra("defaultEntId", model.getEntId());
			}
			break;
		case 53:
			if (model != null) {
				intent.putExtra("defaultEntUserId", model.getId());
				intent.putExtra("defaultEntId", model.getEntId());
			}
			break;
		case 56:
			if (model != null) {
				intent.putExtra("defaultEntUserId", model.getId());
				intent.putExtra("defaultEntId", model.getEntId());
			}
			break;
		default:
			break;
		}

		// The request code is fixed, so callers must check for 1462 in onActivityResult.
		activity.startActivityForResult(intent, 1462);
		AnimationUtil.rightIn(activity);
	}

	/**
	 * 将人员列表的名字拼接为字符串，以“、”分隔
	 * 
	 * @param friendList
	 *            人员列表
	 * @return
	 */
	public static String getStrFromUsers(List<UserModel> friendList) {
		return CRMNewPublicMethod.getStrFromUsers(friendList, "、");
	}

	/**
	 * 将人员列表的名字拼接为字符串
	 * 
	 * @param friendList
	 *            人员列表
	 * @param separate
	 *            拼接字符串的分隔符
	 * @return
	 */
	public static String getStrFromUsers(List<UserModel> friendList,
			String separate) {
		// The separator goes only between entries, e.g. users A, B, C with 、 give A、B、C. A null or
		// empty list gives an empty string, and a null name is appended as the text null.
		StringBuffer stringBuffer = new StringBuffer("");
		if (friendList != null) {
			for (int i = 0; i < friendList.size(); i++) {
				if (i == 0) {
					stringBuffer.append(friendList.get(i).getName());
				} else {
					stringBuffer.append(separate
							+ friendList.get(i).getName());
				}

			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Same joining as getStrFromUsers but over the strings themselves, e.g. x and y with a comma
	 * give x,y.
	 */
	public static String getStrFromStrings(List<String> friendList,
			String separate) {
		StringBuffer stringBuffer = new StringBuffer("");
		if (friendList != null) {
			for (int i = 0; i < friendList.size(); i++) {
				if (i == 0) {
					stringBuffer.append(friendList.get(i));
				} else {
					stringBuffer.append(separate + friendList.get(i));
				}

			}
		}
		return stringBuffer.toString();
	}
	
	public static String getStrFromProductList(List<NCrmDealProductForDetailListNewModel> productList,
			String separate) {
		StringBuffer stringBuffer = new StringBuffer("");
		if (productList != null) {
			for (int i = 0; i < productList.size(); i++) {
				if (i == 0) {
					stringBuffer.append(productList.get(i).getName());
				} else {
					stringBuffer.append(separate
							+ productList.get(i).getName());
				}

			}
		}
		return stringBuffer.toString();
	}
	
	public static String getStrFromContacts(List<NCrmContactForListModel> userModelList,
			String separate) {
		StringBuffer stringBuffer = new StringBuffer("");
		if (userModelList != null) {
			for (int i = 0; i < userModelList.size(); i++) {
				if (i == 0) {
					stringBuffer.append(userModelList.get(i).getName());
				} else {
					stringBuffer.append(separate
							+ userModelList.get(i).getName());
				}

			}
		}
		return stringBuffer.toString();
	}

	/**
	 * 获取成交状态相关图片
	 * 
	 * @param dealState
	 * @return
	 */
	public static int getDealStateImgId(int dealState) {
		// Bits are tested from the lowest up and the first set one wins, so a state of 3 (0x1 and
		// 0x2) shows crm_stamp_dqr; a state with none of these eight bits returns 0, meaning no
		// image.
		if ((dealState & 0x1) == 1) {
			return R.drawable.crm_stamp_dqr;
		} else if ((dealState & 0x2) == 2) {
			return R.drawable.crm_stamp_yqr;
		} else if ((dealState & 0x4) == 4) {
			return R.drawable.crm_stamp_yjj;
		} else if ((dealState & 0x8) == 8) {
			return R.drawable.crm_stamp_yzf;
		} else if ((dealState & 0x10) == 0x10) {
			return R.drawable.crm_stamp_wyd;
		} else if ((dealState & 0x20) == 0x20) {
			return R.drawable.crm_stamp_xdsh;
		} else if ((dealState & 0x40) == 0x40) {
			return R.drawable.crm_stamp_xdz;
		} else if ((dealState & 0x80) == 0x80) {
			return R.drawable.crm_stamp_scsh;
		}

		return 0;
	}

	/**
	 * 获取汇款状态相关图片
	 * 
	 * @param remittanceState
	 * @return
	 */
	public static int getRemittanceStateImgId(int remittanceState) {
		// Same lowest-bit-first rule over four bits, e.g. 6 (0x2 and 0x4) gives crm_stamp_yhk, and
		// 0 returns 0.
		if ((remittanceState & 0x1) == 1) {
			return R.drawable.crm_stamp_dqr;
		} else if ((remittanceState & 0x2) == 2) {
			return R.drawable.crm_stamp_yhk;
		} else if ((remittanceState & 0x4) == 4) {
			return R.drawable.crm_stamp_whk;
		} else if ((remittanceState & 0x8) == 8) {
			return R.drawable.crm_stamp_yzf;
		}

		return 0;
	}

	/**
	 * 拨打电话或发送短信，多个号码时打开号码选择列表
	 * 
	 * @param Type
	 *            CRMNewListPhonesActivty.Type_Phone_Call|Type_Phone_Sms
	 * @param activity
	 * @param phones
	 */
	public static void contactCallPhones(int Type, Context activity,
			List<String> phones) {
		// A null or empty list, and a single empty number, each only show a toast.
		if (phones != null && phones.size() != 0) {
			if (phones.size() == 1) {
				String number = phones.get(0);
				if (TextUtils.isEmpty(number)) {
					T.showShort(activity, "号码为空");
				} else {
					// Any Type other than call or SMS does nothing, whether there is one number or
					// several.
					if (Type == CRMNewListPhonesActivty.Type_Phone_Call) {
						PhoneUtils.callPhone(number, activity);
					} else if(Type == CRMNewListPhonesActivty.Type_Phone_Sms){
						PhoneUtils.goSystemSMS(number, activity);
					}
				}
			} else {
				// With several numbers the list screen opens instead, and empty entries are not
				// filtered out first.
				if (Type == CRMNewListPhonesActivty.Type_Phone_Call) {
					Intent intent = new Intent(activity,
							CRMNewListPhonesActivty.class);
					intent.putExtra("Type",
							CRMNewListPhonesActivty.Type_Phone_Call);
					intent.putExtra("items", (Serializable) phones);
					activity.startActivity(intent);
				} else if(Type == CRMNewListPhonesActivty.Type_Phone_Sms){
					Intent intent = new Intent(activity,
							CRMNewListPhonesActivty.class);
					intent.putExtra("Type",
							CRMNewListPhonesActivty.Type_Phone_Sms);
					intent.putExtra("items", (Serializable) phones);
					activity.startActivity(intent);
				}
			}
		} else {
			T.showShort(activity, "号码为空");
		}
	}

	public static void ToShowLocationActivity(BaseActivity activity,String logitude,String latitude) {
		Intent intent = new Intent(activity,CheckInShowLocationAcitvity.class);
		// Coordinates are passed as strings under longitude and latitude.
		intent.putExtra("longitude", logitude);
		intent.putExtra("latitude", latitude);
		activity.startActivity(intent);
		AnimationUtil.rightIn(activity);
	}

	public static String GetMoneyStr(double moneyValue) {
		// Below 10000, including negative values, the plain double text is returned, e.g. 500
		// gives 500.0. From 10000 the value is divided by 10000 and suffixed 万, e.g. 123456 passes
		// 12.3456 to getDoublePositionOne. From 100000000 it is divided by 100000000 and suffixed
		// 亿.
		String str = moneyValue + "";
		if (moneyValue >= 100000000) {
			str = StringHelper.getDoublePositionOne(moneyValue / 100000000)
					+ "亿";
		} else if (moneyValue >= 10000) {
			str = StringHelper.getDoublePositionOne(moneyValue / 10000) + "万";
		}
		return str;
	}

	/**
	 * 根据type类型 返回标签类型的名字
	 */
	public static String getTagTypeName(int type) {
		// Type codes are single bits; 1 and any unlisted code both give 文本.
		String back = "文本";
		if (type == 1) {
			back = "文本";
		} else if (type == 2) {
			back = "数字";
		} else if (type == 4) {
			back = "时间";
		} else if (type == 8) {
			back = "单选项";
		} else if (type == 16) {
			back = "多选项";
		}
		return back;
	}

}
