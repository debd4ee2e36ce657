/*
 * Maps an integer action code to one outbound HTTP call and returns the text that call produces,
 * so callers pick a code and supply a parameter map instead of building request addresses
 * themselves. getDataByAction is the single entry point. It logs the map through LUtil, selects a
 * case in one large switch, calls either HttpUtil.requestMainGet or HttpUtil.requestMainPost with
 * a fixed address literal and the caller's map, and returns the result. The class holds no fields,
 * so calls share no state here and need no particular order. A code with no case falls to a
 * default branch that builds an error JSON string naming the code, and no request is made for it.
 */
package com.eltatro.oa.util.httpdao;

import com.eltatro.oa.util.app.LUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only the static dispatcher and declares no fields, so concurrent calls share no data
 * inside this class. Each case differs from the others in just two things: the address literal and
 * which of the two HttpUtil helpers receives it.
 */
public class HttpRouter {
	
	/**
	 * Sends the request for the given action code to its endpoint and returns the raw response.
	 * Unknown action codes yield a JSON error string.
	 */
	public static String getDataByAction(int action, Map param){
		
		// Every branch of the switch assigns this variable, either from a helper call or in the
		// default branch. The empty starting value can therefore come back only if a helper itself
		// returns an empty string.
		String resultInfo = "";
		
		// Logging runs before dispatch, so even a code that ends in the default branch leaves a
		// log line under the TAGHTTP tag. The call dereferences param, so a null map throws
		// NullPointerException here and no request is sent. Callers must pass a map, even an empty
		// one. Because param is a raw Map, any key and value types compile, and what reaches the
		// log is the map's own toString output.
		LUtil.d(LUtil.TAGHTTP, param.toString());
		
		// Matching is by exact int value. Java rejects a case label that is used twice, so a new
		// code must be one that appears nowhere in this switch, including the later grouped
		// sections. Case order plays no part in matching: the "routes:" markers only group codes
		// visually. Every case ends in break. If one break were dropped, control would fall into
		// the next case, send a second request, and keep only the later result.
		switch(action){
			// Action 1 is the only case that does not forward param: it passes a freshly built
			// empty HashMap. The caller's map is therefore logged above but never sent. Case 115
			// uses the same address and does forward the map, so those two codes differ only in
			// whether parameters are sent.
			case 1:
				resultInfo = HttpUtil.requestMainGet("http://office.example/u/android", new HashMap<String, String>());
				break;
			case 2:
				resultInfo = HttpUtil.requestMainGet("", param);
				break;
			case 3:
				resultInfo = HttpUtil.requestMainGet("", param);
				break;
			// Codes 5 through 15 each send the identical GET to the same TaskList address with the
			// map unchanged. Nothing in this method tells them apart, so any difference between,
			// say, action 5 and action 12 must already be in param; given equal maps they produce
			// the same call. No case 4 exists, so action 4 reaches the default error string.
			case 5:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 6:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 7:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 8:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 9:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 10:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 11:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 12:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 13:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 14:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 15:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			// Codes 16, 130, 330, 450 and 451 all repeat this exact Login address literal with a
			// GET. Changing that address therefore means editing all five cases, because no shared
			// constant ties them together.
			case 16:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/Login?", param);
				break;
			// Code 17 is the first POST. Apart from the address, the helper name is the only thing
			// that varies between cases. Switching a code between GET and POST means changing just
			// the method name on its line, while the parameter map is passed the same way in both.
			case 17:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api/TaskAdd?", param);
				break;
			case 18:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api/TaskCommentsAdd?", param);
				break;
			// The TaskCommentsList GET is also reachable through code 205, which uses the same
			// literal. Both codes therefore send identical requests for identical maps.
			case 19:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskCommentsList?", param);
				break;
			case 20:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskGet?", param);
				break;
			case 21:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskGetPrss?", param);
				break;
			case 22:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskReAssignUser?", param);
				break;
			// Code 23 POSTs to TaskResetParticipants, and code 26 sends a GET to the same path.
			// For these two codes, choosing the code chooses the HTTP verb, since the address and
			// the map handling are otherwise identical.
			case 23:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskResetParticipants?", param);
				break;
			case 24:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskOp?", param);
				break;
			case 25:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskAddAddtions?", param);
				break;
			case 26:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskResetParticipants?", param);
				break;
			// TaskSmsSetting is reached by GET under both 27 and 29 and by POST under 28. Codes 27
			// and 29 therefore produce the same call, and only 28 changes the verb.
			case 27:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskSmsSetting?", param);
				break;
			case 28:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskSmsSetting?", param);
				break;
			case 29:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskSmsSetting?", param);
				break;
			case 30:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//NoticeAdd?", param);
				break;
			case 31:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//NoticeList?", param);
				break;
			case 32:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//NoticeSimpleOp?", param);
				break;
			// Codes 33, 34 and 35 share one NoticeView GET line for line. Whatever separates them
			// has to be carried in param.
			case 33:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//NoticeView?", param);
				break;
			case 34:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//NoticeView?", param);
				break;
			case 35:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//NoticeView?", param);
				break;
			case 36:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//NoticeSimpleOp?", param);
				break;
			case 37:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//NoticeUpdate?", param);
				break;
			case 38:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForNoticeSelectDept?", param);
				break;
			// Code 39 uses OrgForTaskViewDept. Code 42 further down uses OrgForTaskViewUser, which
			// is the same address that codes 843 and 2337 repeat later in other sections.
			case 39:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForTaskViewDept?", param);
				break;
			case 40:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForTaskForSelectUser?", param);
				break;
			// The Org GET address here is repeated by 61, 62 and 226. Code 331 below uses a
			// lowercase spelling of the path, which is a separate string literal, and the method
			// sends each string exactly as written.
			case 41:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Org?", param);
				break;
			case 42:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForTaskViewUser?", param);
				break;
			// ApprovalList is hit by GET from 43 through 46 and again from 118 and 1307. All six
			// codes send one identical request shape.
			case 43:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalList?", param);
				break;
			case 44:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalList?", param);
				break;
			case 45:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalList?", param);
				break;
			case 46:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalList?", param);
				break;
			// ApprovalType is read with GET by 47, 48, 50 and 60 and written with POST only by 49.
			// Of these codes, only 49 changes the verb.
			case 47:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalType?", param);
				break;
			case 48:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalType?", param);
				break;
			case 49:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ApprovalType?", param);
				break;
			case 50:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalType?", param);
				break;
			// Approval uses GET for 51 and 53 and POST for 52. ApprovalComment further down
			// follows the same split: 54 sends a GET and 56 sends a POST.
			case 51:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Approval?", param);
				break;
			case 52:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Approval?", param);
				break;
			case 53:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Approval?", param);
				break;
			case 54:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalComment?", param);
				break;
			case 55:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalGetPrss?", param);
				break;
			case 56:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ApprovalComment?", param);
				break;
			case 57:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ApprovalOP?", param);
				break;
			case 58:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ApprovalInformPeople?", param);
				break;
			case 59:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalInformPeople?", param);
				break;
			case 60:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalType?", param);
				break;
			case 61:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Org?", param);
				break;
			case 62:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Org?", param);
				break;
			// Codes 100 to 107 and 110 go to a second host, separate from the one most cases use,
			// so these requests depend on that host rather than the main one. Codes 100 through
			// 103 send the same Register4Other GET.
			case 100:
				resultInfo = HttpUtil.requestMainGet("http://pt.account.example/api/Register4Other?", param);
				break;
			case 101:
				resultInfo = HttpUtil.requestMainGet("http://pt.account.example/api/Register4Other?", param);
				break;
			case 102:
				resultInfo = HttpUtil.requestMainGet("http://pt.account.example/api/Register4Other?", param);
				break;
			case 103:
				resultInfo = HttpUtil.requestMainGet("http://pt.account.example/api/Register4Other?", param);
				break;
			// Code 104 POSTs to Register4Other2, a different path from the four GET codes just
			// above, though it is on the same host.
			case 104:
				resultInfo = HttpUtil.requestMainPost("http://pt.account.example/api/Register4Other2?", param);
				break;
			// Codes 105 and 106 send an identical Login4Other GET. This is the login path on the
			// second host, and it is separate from the Login address used by 16 and related codes.
			case 105:
				resultInfo = HttpUtil.requestMainGet("http://pt.account.example/api/Login4Other?", param);
				break;
			case 106:
				resultInfo = HttpUtil.requestMainGet("http://pt.account.example/api/Login4Other?", param);
				break;
			case 107:
				resultInfo = HttpUtil.requestMainGet("http://pt.account.example/api/Ent4Other?", param);
				break;
			// Code 108 returns to the main host. Cases 108 and 109 sit inside the run of
			// second-host codes, so the host has to be checked per case rather than assumed from
			// the number range.
			case 108:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			case 109:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UserAdmin?", param);
				break;
			// Code 110 is the only POST among the codes that target the second host; all the
			// others there are GETs.
			case 110:
				resultInfo = HttpUtil.requestMainPost("http://pt.account.example/api/GetPwd4Other?", param);
				break;
			case 111:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			case 112:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			case 113:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Ent?", param);
				break;
			case 114:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			// This is the same address as action 1, but here the caller's map is forwarded, so
			// parameters put in param do reach this request.
			case 115:
				resultInfo = HttpUtil.requestMainGet("http://office.example/u/android", param);
				break;
			// The Ent path takes POST from 116 and 454 and GET from many codes, including 113,
			// 122, 124, 277, 278, 380, 405, 452 and 453. The request for a given map depends only
			// on which of these two groups the code belongs to.
			case 116:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Ent?", param);
				break;
			// InviteUser takes POST under 117 and 123 and GET under 284 and 10000. Codes 117 and
			// 123 are therefore indistinguishable in this method.
			case 117:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//InviteUser?", param);
				break;
			case 118:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalList?", param);
				break;
			// User is POSTed by 119 and 456. It is read with GET by 108, 111, 112, 114, 121, 216,
			// 217, 279, 280, 457, 10002 and 10003.
			case 119:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//User?", param);
				break;
			case 120:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UserAdmin?", param);
				break;
			case 121:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			case 122:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Ent?", param);
				break;
			case 123:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//InviteUser?", param);
				break;
			case 124:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Ent?", param);
				break;
			case 125:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//More?", param);
				break;
			case 126:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Upload?", param);
				break;
			case 127:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Upload?", param);
				break;
			case 128:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UserAdmin?", param);
				break;
			case 129:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UserAdmin?", param);
				break;
			case 130:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/Login?", param);
				break;
			case 131:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//BigAdd?", param);
				break;
			case 132:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//PrjDetail?", param);
				break;
			// Code 201 sends a MsgBind GET. Code 200 in the today-contacts section sends the
			// identical request, so the two codes are interchangeable here.
			case 201:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MsgBind?", param);
				break;
			// ChatSession GET is shared by 202 and by 313, 314 and 315 further down.
			case 202:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ChatSession?", param);
				break;
			case 203:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MsgList?", param);
				break;
			case 204:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MsgList?", param);
				break;
			case 205:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskCommentsList?", param);
				break;
			// Dept is read with GET by 206 to 214, 218, 219 and 10004 as well as the stacked
			// labels 413 and 414 below. All of these produce the same request shape.
			case 206:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			case 207:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			case 208:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			case 209:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			case 210:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			// Three labels share one body. Actions 211, 413 and 414 fall into this single GET
			// because the empty labels carry no break. This behaves exactly like three separate
			// cases with the same call. Codes 413 and 414 are out of numeric order, which has no
			// effect on matching.
			case 211:
			case 413:
			case 414:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			case 212:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			case 213:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			case 214:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			case 215:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UserAdmin?", param);
				break;
			case 216:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			case 217:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			case 218:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			case 219:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			// Code 220 is the only POST to this Dept literal. Every other code that uses it sends
			// a GET.
			case 220:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Dept?", param);
				break;
			case 221:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//BigAdd?", param);
				break;
			// Code 222 repeats the TaskList literal of 5–15, and so do 324 and 508. A change to
			// that address has to be made in every one of these cases.
			case 222:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 223:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjList?", param);
				break;
			case 224:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjList?", param);
				break;
			case 225:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjList?", param);
				break;
			// Code 226 repeats the Org GET of 41, 61 and 62 even though it sits among the project
			// codes.
			case 226:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Org?", param);
				break;
			// PrjComments takes POST under 227 and GET under 228 and 251.
			case 227:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//PrjComments?", param);
				break;
			case 228:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjComments?", param);
				break;
			// PrjDetail is read with GET by 229, 232 and 253. It is POSTed only by 132, which sits
			// back among the low-hundreds codes.
			case 229:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjDetail?", param);
				break;
			// PrjOp uses GET for 230, 243 to 247 and 250, and POST only for 248.
			case 230:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjOp?", param);
				break;
			// Code 231 has no case in this run. It is handled in the project-vote-meeting section
			// below, and the distance does not affect matching.
			case 232:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjDetail?", param);
				break;
			// Codes 233 through 237 send the identical PrjTask GET.
			case 233:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjTask?", param);
				break;
			case 234:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjTask?", param);
				break;
			case 235:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjTask?", param);
				break;
			case 236:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjTask?", param);
				break;
			case 237:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjTask?", param);
				break;
			case 238:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjDoc?", param);
				break;
			case 239:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjDoc?", param);
				break;
			case 240:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//PrjDoc?", param);
				break;
			case 241:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskOp?", param);
				break;
			case 242:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskOp?", param);
				break;
			case 243:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjOp?", param);
				break;
			case 244:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjOp?", param);
				break;
			case 245:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjOp?", param);
				break;
			case 246:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjOp?", param);
				break;
			case 247:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjOp?", param);
				break;
			case 248:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//PrjOp?", param);
				break;
			// DocInfo is read with GET by 249, 257, 269, 271, 293, 294, 295 and 322. It is POSTed
			// only by 260.
			case 249:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocInfo?", param);
				break;
			case 250:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjOp?", param);
				break;
			case 251:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjComments?", param);
				break;
			case 252:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskOp?", param);
				break;
			case 253:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PrjDetail?", param);
				break;
			// DocOp is POSTed by 254 and read with GET by 256, 261, 262, 263 and 272. DocDelete,
			// DocCopy and DocMove just after are separate POST paths.
			case 254:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DocOp?", param);
				break;
			case 255:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DocDelete?", param);
				break;
			case 256:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocOp?", param);
				break;
			case 257:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocInfo?", param);
				break;
			case 258:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DocCopy?", param);
				break;
			case 259:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DocMove?", param);
				break;
			case 260:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DocInfo?", param);
				break;
			case 261:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocOp?", param);
				break;
			case 262:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocOp?", param);
				break;
			case 263:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocOp?", param);
				break;
			case 264:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocComment?", param);
				break;
			case 265:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DocComment?", param);
				break;
			// DocClassRight uses GET for 266, 268 and 285 and POST for 267. Code 286 POSTs to
			// DocClassRight2, which is a different path.
			case 266:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocClassRight?", param);
				break;
			case 267:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DocClassRight?", param);
				break;
			case 268:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocClassRight?", param);
				break;
			case 269:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocInfo?", param);
				break;
			// DocFlow is read with GET by 270, 273, 318 and 323 and POSTed by 319. DocFlowComment
			// is read by 274 and 320 and POSTed by 321.
			case 270:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocFlow?", param);
				break;
			case 271:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocInfo?", param);
				break;
			case 272:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocOp?", param);
				break;
			case 273:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocFlow?", param);
				break;
			case 274:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocFlowComment?", param);
				break;
			case 275:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//EntBelong?", param);
				break;
			// Codes 276 and 281 to 283 send the identical EntJoin GET. Code 275 POSTs to EntBelong
			// instead.
			case 276:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//EntJoin?", param);
				break;
			case 277:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Ent?", param);
				break;
			case 278:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Ent?", param);
				break;
			case 279:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			case 280:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			case 281:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//EntJoin?", param);
				break;
			case 282:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//EntJoin?", param);
				break;
			case 283:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//EntJoin?", param);
				break;
			case 284:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//InviteUser?", param);
				break;
			case 285:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocClassRight?", param);
				break;
			case 286:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DocClassRight2?", param);
				break;
			case 287:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Home4Mobile?", param);
				break;
			case 288:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ToDo?", param);
				break;
			case 289:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ToDo?", param);
				break;
			case 290:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ToDo?", param);
				break;
			case 291:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ToDo?", param);
				break;
			case 292:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//FootPrint?", param);
				break;
			case 293:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocInfo?", param);
				break;
			case 294:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocInfo?", param);
				break;
			case 295:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocInfo?", param);
				break;
			// PerMsg is read with GET by 296 and 297 and POSTed by 298, 299, 300 and 327.
			case 296:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PerMsg?", param);
				break;
			case 297:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//PerMsg?", param);
				break;
			case 298:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//PerMsg?", param);
				break;
			case 299:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//PerMsg?", param);
				break;
			case 300:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//PerMsg?", param);
				break;
			// GroupMsg mirrors PerMsg: 301 and 302 send GET requests, while 303, 304, 305 and 328
			// send POST requests.
			case 301:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//GroupMsg?", param);
				break;
			case 302:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//GroupMsg?", param);
				break;
			case 303:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//GroupMsg?", param);
				break;
			case 304:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//GroupMsg?", param);
				break;
			case 305:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//GroupMsg?", param);
				break;
			// GroupInfo is read with GET by 306, 307, 309, 312, 316 and 317 and POSTed only by
			// 308.
			case 306:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//GroupInfo?", param);
				break;
			case 307:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//GroupInfo?", param);
				break;
			case 308:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//GroupInfo?", param);
				break;
			case 309:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//GroupInfo?", param);
				break;
			// GroupUser uses GET for 310 and POST for 311 and for 2333, which sits in the
			// discover-me section.
			case 310:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//GroupUser?", param);
				break;
			case 311:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//GroupUser?", param);
				break;
			case 312:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//GroupInfo?", param);
				break;
			case 313:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ChatSession?", param);
				break;
			case 314:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ChatSession?", param);
				break;
			case 315:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ChatSession?", param);
				break;
			case 316:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//GroupInfo?", param);
				break;
			case 317:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//GroupInfo?", param);
				break;
			case 318:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocFlow?", param);
				break;
			case 319:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DocFlow?", param);
				break;
			case 320:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocFlowComment?", param);
				break;
			case 321:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DocFlowComment?", param);
				break;
			case 322:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocInfo?", param);
				break;
			case 323:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DocFlow?", param);
				break;
			case 324:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 325:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Found?", param);
				break;
			case 326:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Found?", param);
				break;
			// Codes 327 and 328 send the same POSTs as 298–300 and 303–305 respectively. No case
			// 329 exists, so that code reaches the default.
			case 327:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//PerMsg?", param);
				break;
			case 328:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//GroupMsg?", param);
				break;
			case 330:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/Login?", param);
				break;
			// Codes 331 to 341 use lowercase path words: org, checkinexport, user, checkin and
			// dept. Each is its own literal, distinct from capitalised spellings such as CheckIn
			// used by 1145 and nearby codes.
			case 331:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//org?", param);
				break;
			case 332:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//checkinexport?", param);
				break;
			// Codes 332, 333 and 334 send the identical checkinexport GET.
			case 333:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//checkinexport?", param);
				break;
			case 334:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//checkinexport?", param);
				break;
			case 335:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//user?", param);
				break;
			// Lowercase checkin is read with GET by 336, 337, 338 and 341 and POSTed only by 340.
			case 336:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//checkin?", param);
				break;
			case 337:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//checkin?", param);
				break;
			case 338:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//checkin?", param);
				break;
			case 339:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//dept?", param);
				break;
			case 340:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//checkin?", param);
				break;
			case 341:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//checkin?", param);
				break;
			// MeetingSetting is POSTed by 350 and read by 351. Code 352 has no case and returns
			// the default error string.
			case 350:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MeetingSetting?", param);
				break;
			case 351:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MeetingSetting?", param);
				break;
			// Meeting paths split by verb: MeetingEdit, MeetingDocument 354 and
			// MeetingCommentsList 356 are POSTs, while their read counterparts 355 and 357 are
			// GETs.
			case 353:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MeetingEdit?", param);
				break;
			case 354:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MeetingDocument?", param);
				break;
			case 355:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MeetingDocument?", param);
				break;
			case 356:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MeetingCommentsList?", param);
				break;
			case 357:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MeetingCommentsList?", param);
				break;
			// MeetingAttend is POSTed by 358 and read with GET by 359, 360, 370, 371, 372 and 375.
			// MeetingAttendOp is a separate POST under 374.
			case 358:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MeetingAttend?", param);
				break;
			case 359:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MeetingAttend?", param);
				break;
			case 360:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MeetingAttend?", param);
				break;
			// Meeting is POSTed by 361 and read with GET by 362 to 369 and by 373. That gives ten
			// codes for one path.
			case 361:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Meeting?", param);
				break;
			case 362:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Meeting?", param);
				break;
			case 363:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Meeting?", param);
				break;
			case 364:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Meeting?", param);
				break;
			case 365:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Meeting?", param);
				break;
			case 366:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Meeting?", param);
				break;
			case 367:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Meeting?", param);
				break;
			case 368:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Meeting?", param);
				break;
			case 369:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Meeting?", param);
				break;
			case 370:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MeetingAttend?", param);
				break;
			case 371:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MeetingAttend?", param);
				break;
			case 372:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MeetingAttend?", param);
				break;
			case 373:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Meeting?", param);
				break;
			case 374:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MeetingAttendOp?", param);
				break;
			case 375:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MeetingAttend?", param);
				break;
			case 380:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Ent?", param);
				break;
			case 381:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//EntMemberOrder?", param);
				break;
			// Codes 390 to 404 each go to a distinct Record path except 395 and 396, which share
			// the same Record GET.
			case 390:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RecordListDailyPersonal?", param);
				break;
			case 391:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//RecordAdd?", param);
				break;
			case 392:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//RecordAddFromSource?", param);
				break;
			case 393:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//RecordCommentAdd?", param);
				break;
			case 394:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RecordCommentList?", param);
				break;
			case 395:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Record?", param);
				break;
			case 396:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Record?", param);
				break;
			case 397:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//RecordEdit?", param);
				break;
			case 398:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RecordListDailyDept?", param);
				break;
			case 399:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RecordListWeeklyDept?", param);
				break;
			case 400:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RecordListWeeklyPersonal?", param);
				break;
			case 401:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RecordMonthlyCalendar?", param);
				break;
			case 402:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RecordMyJobList?", param);
				break;
			case 403:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//RecordOp?", param);
				break;
			case 404:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//RecordSummaryAddOrEdit?", param);
				break;
			case 405:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Ent?", param);
				break;
			// ApprovalEdit is POSTed by 406 and by 1306 in the approvals section, and read with
			// GET by 407.
			case 406:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ApprovalEdit?", param);
				break;
			case 407:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalEdit?", param);
				break;
			// ApprovalOP2 is read with GET by 408 to 411 and POSTed by 412. Codes 413 and 414
			// continue the numbering but route to Dept through the stacked labels above.
			case 408:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalOP2?", param);
				break;
			case 409:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalOP2?", param);
				break;
			case 410:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalOP2?", param);
				break;
			case 411:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalOP2?", param);
				break;
			case 412:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ApprovalOP2?", param);
				break;
			// TaskTplType is read with GET by 500, 501, 503, 507, 510 and 2303 and POSTed only by
			// 502.
			case 500:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskTplType?", param);
				break;
			case 501:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskTplType?", param);
				break;
			case 502:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskTplType?", param);
				break;
			case 503:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskTplType?", param);
				break;
			// Code 504 POSTs to a TaskAdd path, as code 17 does near the top. Codes 505 and 506
			// share one TaskRemind GET.
			case 504:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskAdd?", param);
				break;
			case 505:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskRemind?", param);
				break;
			case 506:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskRemind?", param);
				break;
			case 507:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskTplType?", param);
				break;
			case 508:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/TaskList?", param);
				break;
			case 520:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//VipService?", param);
				break;
			// Codes 521, 522 and 523 send the identical EntTransaction GET.
			case 521:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//EntTransaction?", param);
				break;
			case 522:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//EntTransaction?", param);
				break;
			case 523:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//EntTransaction?", param);
				break;
					
			// routes: shell
			case 452:
				// The section markers are plain comments. Codes here are matched exactly like
				// those above, and they need not be contiguous: 452–454 sit next to 803, 2100 and
				// 1100.
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Ent?", param);
				break;
			case 453:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Ent?", param);
				break;
			case 454:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Ent?", param);
				break;
			// Code 803 is the only POST to Right inside this section. Codes 821 and 822 further
			// down also POST to Right, while 800, 801 and 804 send GET requests.
			case 803:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Right?", param);
				break;
			// WorkTab is POSTed by 2100, 2103 and 2106 and read with GET by 2101, 2102 and 2104.
			// No case exists for 2105.
			case 2100:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//WorkTab?", param);
				break;
			case 2101:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//WorkTab?", param);
				break;
			case 2102:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//WorkTab?", param);
				break;
			case 2103:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//WorkTab?", param);
				break;
			case 2104:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//WorkTab?", param);
				break;
			case 2106:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//WorkTab?", param);
				break;
			// SaModule is read with GET by 1100, 1101 and 1102 and POSTed by 1104 in the
			// discover-me section. Code 1103 has no case.
			case 1100:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//SaModule?", param);
				break;
			case 1101:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//SaModule?", param);
				break;
			case 1102:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//SaModule?", param);
				break;
			// Codes 426 and 427 send the identical Statistic GET.
			case 426:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Statistic?", param);
				break;
			case 427:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Statistic?", param);
				break;
			// end routes: shell
			// routes: today-contacts
			case 200:
				// Code 200 matches 201 above line for line. Both codes send the same MsgBind GET.
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MsgBind?", param);
				break;
			// MsgRead is POSTed by 432 and 10026 and read with GET by 2304.
			case 432:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MsgRead?", param);
				break;
			// Today is read with GET only by 434. Codes 436, 437 and 438 POST to it, as do 439 and
			// 441 in the schedule-report section.
			case 434:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Today?", param);
				break;
			case 436:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Today?", param);
				break;
			case 437:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Today?", param);
				break;
			case 438:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Today?", param);
				break;
			// CalendarSetting is read with GET by 570, 571, 580 and 581 and POSTed by 572 and 573.
			// Codes 573 and 581 appear under attendance.
			case 570:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CalendarSetting?", param);
				break;
			case 571:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CalendarSetting?", param);
				break;
			case 572:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CalendarSetting?", param);
				break;
			// Calendar is read with GET by 574 and 576. CalendarEvent is POSTed by 577 and 578 and
			// read by 579.
			case 574:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Calendar?", param);
				break;
			case 575:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CalendarViewUser?", param);
				break;
			case 576:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Calendar?", param);
				break;
			case 577:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CalendarEvent?", param);
				break;
			case 578:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CalendarEvent?", param);
				break;
			case 579:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CalendarEvent?", param);
				break;
			case 580:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CalendarSetting?", param);
				break;
			// DimissedUser is read with GET by 860 and POSTed by 861 and 862, so 861 and 862
			// produce identical requests.
			case 860:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DimissedUser?", param);
				break;
			case 861:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DimissedUser?", param);
				break;
			case 862:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//DimissedUser?", param);
				break;
			// Code 10000 sends the same InviteUser GET as 284. Action numbers above 9999 are
			// matched like any other int.
			case 10000:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//InviteUser?", param);
				break;
			case 10026:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MsgRead?", param);
				break;
			// end routes: today-contacts
			// routes: discover-me
			case 419:
				// Share is read with GET by 419, 429, 430 and 431. It is POSTed by 420 and by 416,
				// 417 and 418 at the end of this section.
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Share?", param);
				break;
			case 420:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Share?", param);
				break;
			// LuckDraw is read with GET by 421, 422 and 424 and POSTed only by 423.
			case 421:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//LuckDraw?", param);
				break;
			case 422:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//LuckDraw?", param);
				break;
			case 423:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//LuckDraw?", param);
				break;
			case 424:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//LuckDraw?", param);
				break;
			// Codes 450 and 451 repeat the Login GET literal of 16, 130 and 330.
			case 450:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/Login?", param);
				break;
			case 451:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api/Login?", param);
				break;
			case 456:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//User?", param);
				break;
			case 457:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			// MsgSilent is POSTed by 458 and read by 459. LoginDevice next reverses the order,
			// with GET under 461 and POST under 462.
			case 458:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MsgSilent?", param);
				break;
			case 459:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MsgSilent?", param);
				break;
			case 461:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//LoginDevice?", param);
				break;
			case 462:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//LoginDevice?", param);
				break;
			// Codes 491 and 492 send the identical WorkReport POST.
			case 491:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//WorkReport?", param);
				break;
			case 492:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//WorkReport?", param);
				break;
			// Right is read with GET by 800, 801 and 804. No case exists for 802, so that code
			// reaches the default.
			case 800:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Right?", param);
				break;
			case 801:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Right?", param);
				break;
			case 804:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Right?", param);
				break;
			// Codes 805 and 806 send the identical RightChangeRecord GET.
			case 805:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RightChangeRecord?", param);
				break;
			case 806:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RightChangeRecord?", param);
				break;
			case 821:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Right?", param);
				break;
			case 822:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Right?", param);
				break;
			// Codes 841 to 849 each target a different OrgFor path. Code 843 duplicates code 42,
			// and code 850 duplicates code 38.
			case 841:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForPrjViewUser?", param);
				break;
			case 843:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForTaskViewUser?", param);
				break;
			case 845:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForApprovalViewUser?", param);
				break;
			case 847:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForCheckInViewUser?", param);
				break;
			case 849:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForRecordViewUser?", param);
				break;
			case 850:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForNoticeSelectDept?", param);
				break;
			// FriendlyEnt is POSTed by 956 and 960 and read with GET by 959, 965 and 10005.
			case 956:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//FriendlyEnt?", param);
				break;
			case 959:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//FriendlyEnt?", param);
				break;
			case 960:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//FriendlyEnt?", param);
				break;
			case 965:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//FriendlyEnt?", param);
				break;
			case 1104:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//SaModule?", param);
				break;
			// Draft is POSTed by 1330, 1331 and 1333 and read only by 1332.
			case 1330:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Draft?", param);
				break;
			case 1331:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Draft?", param);
				break;
			case 1332:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Draft?", param);
				break;
			case 1333:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Draft?", param);
				break;
			// MyCard is POSTed by 1900 and read by 1901.
			case 1900:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MyCard?", param);
				break;
			case 1901:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MyCard?", param);
				break;
			// Codes 2300 and 2301 send the same EditRecord GET. Code 1530 in the crm section uses
			// the separate CrmEditRecord path.
			case 2300:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//EditRecord?", param);
				break;
			case 2301:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//EditRecord?", param);
				break;
			case 2304:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MsgRead?", param);
				break;
			case 2333:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//GroupUser?", param);
				break;
			case 2337:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//OrgForTaskViewUser?", param);
				break;
			case 10002:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			case 10003:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//User?", param);
				break;
			case 10004:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Dept?", param);
				break;
			case 10005:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//FriendlyEnt?", param);
				break;
			// Codes 10011, 10018 and 10023 each have a path used by no other code in this switch.
			case 10011:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskReCheckUser?", param);
				break;
			case 10018:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Activity?", param);
				break;
			case 10023:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskRelatedContact?", param);
				break;
			// Codes 416, 417 and 418 all send the same Share POST as 420, so these four codes can
			// be told apart only by param.
			case 416:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Share?", param);
				break;
			case 417:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Share?", param);
				break;
			case 418:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Share?", param);
				break;
			case 429:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Share?", param);
				break;
			case 430:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Share?", param);
				break;
			case 431:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Share?", param);
				break;
			// end routes: discover-me
			// routes: tasks
			case 510:
				// Code 510 duplicates the TaskTplType GET of 500 and its neighbours.
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskTplType?", param);
				break;
			// Code 2302 POSTs to TaskEdit, which no other code uses. Codes 2306 and 2309 below
			// send one identical TaskList GET.
			case 2302:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskEdit?", param);
				break;
			case 2303:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskTplType?", param);
				break;
			case 2306:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskList?", param);
				break;
			case 2309:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskList?", param);
				break;
			// TaskTplTypeCatalog is read by 2316 and POSTed by 2317, 2340 and 2341. Code 10010
			// sits between them, and that placement has no effect on matching.
			case 2316:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskTplTypeCatalog?", param);
				break;
			case 2317:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskTplTypeCatalog?", param);
				break;
			case 10010:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//TaskExport?", param);
				break;
			case 2340:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskTplTypeCatalog?", param);
				break;
			case 2341:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//TaskTplTypeCatalog?", param);
				break;
			// end routes: tasks
			// routes: approvals
			case 872:
				// ApprovalTypeCatalog is read by 872 and POSTed by 873, 877 and 878. Code 874 goes
				// to DeptLevel in between.
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalTypeCatalog?", param);
				break;
			case 873:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ApprovalTypeCatalog?", param);
				break;
			case 874:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//DeptLevel?", param);
				break;
			// Codes 1300, 1301 and 1302 send the identical ApprovalStat GET.
			case 1300:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalStat?", param);
				break;
			case 1301:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalStat?", param);
				break;
			case 1302:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalStat?", param);
				break;
			case 1306:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ApprovalEdit?", param);
				break;
			// Code 1307 is the sixth code for the ApprovalList GET, after 43–46 and 118.
			case 1307:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ApprovalList?", param);
				break;
			case 877:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ApprovalTypeCatalog?", param);
				break;
			case 878:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ApprovalTypeCatalog?", param);
				break;
			// end routes: approvals
			// routes: schedule-report
			case 439:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Today?", param);
				break;
			case 441:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Today?", param);
				break;
			case 471:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CalendarMonthNew?", param);
				break;
			case 472:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CalendarUserAnalyse?", param);
				break;
			// Codes 480, 481 and 482 send the identical RptReportList GET.
			case 480:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RptReportList?", param);
				break;
			case 481:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RptReportList?", param);
				break;
			case 482:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RptReportList?", param);
				break;
			// RptReport is read by 486 and POSTed by 493. RptReportComment is POSTed by 490 and
			// read by 495.
			case 486:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RptReport?", param);
				break;
			case 488:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//RptReportAdd?", param);
				break;
			case 489:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//RptReportEdit?", param);
				break;
			case 490:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//RptReportComment?", param);
				break;
			case 493:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//RptReport?", param);
				break;
			case 494:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RptReportPrepare?", param);
				break;
			case 495:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//RptReportComment?", param);
				break;
			// end routes: schedule-report
			// routes: project-vote-meeting
			case 231:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//PrjAdd?", param);
				break;
			case 900:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//VoteList?", param);
				break;
			case 901:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Vote?", param);
				break;
			case 902:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//VoteDept?", param);
				break;
			case 904:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//VoteAdd?", param);
				break;
			// Codes 905 and 906 send the identical VoteOp POST. VoteComments is read by 908 and
			// POSTed by 909.
			case 905:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//VoteOp?", param);
				break;
			case 906:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//VoteOp?", param);
				break;
			case 907:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//VoteOptionDetail?", param);
				break;
			case 908:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//VoteComments?", param);
				break;
			case 909:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//VoteComments?", param);
				break;
			// Execution is POSTed by 2000 and 2001 and read with GET by 2002, 2003, 2004 and 2006.
			case 2000:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Execution?", param);
				break;
			case 2001:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Execution?", param);
				break;
			case 2002:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Execution?", param);
				break;
			case 2003:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Execution?", param);
				break;
			case 2004:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Execution?", param);
				break;
			case 2006:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Execution?", param);
				break;
			// end routes: project-vote-meeting
			// routes: crm
			case 668:
				// Code 668 POSTs to CrmClientLocation. Code 672 reads CrmArea. Neither path is
				// used by any other code.
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmClientLocation?", param);
				break;
			case 672:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmArea?", param);
				break;
			// Four stacked labels share this CrmTag GET. The crm2 section repeats the same call
			// for 1410, 1411, 1412 and 1419. Merging both groups into one label list would not
			// change behaviour, but a label listed in both groups would not compile.
			case 1409:
			case 1418:
			case 1420:
			case 1465:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmTag?", param);
				break;
			// CrmBoard is read by 1413 here and again by 1414 in crm2 with the identical call.
			case 1413:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmBoard?", param);
				break;
			case 1427:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmDealAdd?", param);
				break;
			case 1434:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmDealEdit?", param);
				break;
			// Five labels fall into this CrmDealOp POST. For example, 1430 and 1578 produce the
			// same request when given the same map.
			case 1428:
			case 1430:
			case 1431:
			case 1549:
			case 1578:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmDealOp?", param);
				break;
			// CrmDeal is read with GET by 1429, 1435 and 1575. Writes to deals use the separate
			// CrmDealAdd, CrmDealEdit and CrmDealOp paths.
			case 1429:
			case 1435:
			case 1575:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmDeal?", param);
				break;
			case 1432:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmDealList?", param);
				break;
			case 1433:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmDealListForClient?", param);
				break;
			case 1533:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmDealSearch?", param);
				break;
			// CrmDealComment is POSTed by 1437 and read by 1438. CrmDealFile follows the same
			// pattern with 1439 and 1441, while CrmDealFileDelete is a separate POST under 1440.
			case 1437:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmDealComment?", param);
				break;
			case 1438:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmDealComment?", param);
				break;
			case 1439:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmDealFile?", param);
				break;
			case 1440:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmDealFileDelete?", param);
				break;
			case 1441:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmDealFile?", param);
				break;
			// Codes 1451, 1452 and 1457 share one CrmClientForSelect GET.
			case 1451:
			case 1452:
			case 1457:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientForSelect?", param);
				break;
			case 1507:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmClientAdd?", param);
				break;
			case 1494:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmClientEdit?", param);
				break;
			// Seven labels share the CrmClient GET. Editing this address changes the request for
			// all of 1508, 1509, 1513, 1514, 1515, 1517 and 1539.
			case 1508:
			case 1509:
			case 1513:
			case 1514:
			case 1515:
			case 1517:
			case 1539:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClient?", param);
				break;
			// Codes 1510, 1511 and 1601 send the identical CrmClientList GET.
			case 1510:
			case 1511:
			case 1601:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientList?", param);
				break;
			case 1512:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientSearch?", param);
				break;
			// Eight labels fall into one CrmClientOp POST, the largest POST group in the switch.
			// Removing one label sends that code to the default instead.
			case 1495:
			case 1496:
			case 1540:
			case 1541:
			case 1552:
			case 1568:
			case 1569:
			case 1576:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmClientOp?", param);
				break;
			// CrmClientUser is POSTed by 1489, 1570 and 1600 and read only by 1490.
			case 1489:
			case 1570:
			case 1600:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmClientUser?", param);
				break;
			case 1490:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientUser?", param);
				break;
			// CrmClientFile is POSTed by 1500 and 1502 and read by 1501, the number that sits
			// between them.
			case 1500:
			case 1502:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmClientFile?", param);
				break;
			case 1501:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientFile?", param);
				break;
			case 1550:
			case 1579:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientForWx?", param);
				break;
			// CrmClientRepeat is read by 1532 and 1542 and POSTed by 1543, 1544 and 1547.
			case 1532:
			case 1542:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientRepeat?", param);
				break;
			case 1543:
			case 1544:
			case 1547:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmClientRepeat?", param);
				break;
			case 1473:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmContactAdd?", param);
				break;
			case 1468:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmContactEdit?", param);
				break;
			case 1531:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmContactImport?", param);
				break;
			case 1474:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmContact?", param);
				break;
			// Six labels share the CrmContactOp POST.
			case 1469:
			case 1470:
			case 1471:
			case 1497:
			case 1572:
			case 1573:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmContactOp?", param);
				break;
			// Ten labels share one CrmContactList GET, so all ten codes produce the same request
			// shape and differ only through param.
			case 1475:
			case 1476:
			case 1477:
			case 1478:
			case 1480:
			case 1538:
			case 1551:
			case 1580:
			case 1603:
			case 1604:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmContactList?", param);
				break;
			// Codes 1481 and 1537 both POST to CrmSaleActivityAdd.
			case 1481:
			case 1537:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmSaleActivityAdd?", param);
				break;
			case 1482:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmSaleActivity?", param);
				break;
			case 1483:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmSaleActivityComment?", param);
				break;
			case 1484:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmSaleActivityComment?", param);
				break;
			case 1545:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmSaleActivityRemind?", param);
				break;
			case 1493:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmSaleActivityList?", param);
				break;
			case 1520:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmDynamic?", param);
				break;
			case 1528:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmEditRecordComment?", param);
				break;
			case 1529:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmEditRecordComment?", param);
				break;
			case 1530:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmEditRecord?", param);
				break;
			// Opportunity codes split by path rather than by verb: add, edit and op are separate
			// POST paths, while detail, list and search are separate GET paths.
			case 1458:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmOpportunityAdd?", param);
				break;
			case 1462:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmOpportunityEdit?", param);
				break;
			case 1459:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmOpportunityOp?", param);
				break;
			case 1460:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmOpportunity?", param);
				break;
			case 1461:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmOpportunityList?", param);
				break;
			case 1463:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmOpportunityComment?", param);
				break;
			case 1464:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmOpportunityComment?", param);
				break;
			case 1534:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmOpportunitySearch?", param);
				break;
			// The paths ending in Old form their own group in the 600s. Here 600, 601 and 603 to
			// 605 share a CrmContactOld GET, while 608 and 609 POST to the same path.
			case 600:
			case 601:
			case 603:
			case 604:
			case 605:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmContactOld?", param);
				break;
			case 602:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmContactOldAdd?", param);
				break;
			case 607:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmContactOldEdit?", param);
				break;
			case 608:
			case 609:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmContactOld?", param);
				break;
			case 610:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmContactOldDynamic?", param);
				break;
			// Six labels share the CrmSaleActivityOld GET. Codes 612 and 627 POST to the Add path,
			// and 614 and 630 POST to the Comment path.
			case 611:
			case 613:
			case 615:
			case 628:
			case 629:
			case 662:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmSaleActivityOld?", param);
				break;
			case 612:
			case 627:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmSaleActivityOldAdd?", param);
				break;
			case 614:
			case 630:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmSaleActivityOldComment?", param);
				break;
			// CrmClientOld is read by 616, 617 and 619 to 622 and POSTed by 631 to 634. Code 618
			// goes to the separate Add path.
			case 616:
			case 617:
			case 619:
			case 620:
			case 621:
			case 622:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientOld?", param);
				break;
			case 618:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmClientOldAdd?", param);
				break;
			case 623:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmClientOldEdit?", param);
				break;
			case 631:
			case 632:
			case 633:
			case 634:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmClientOld?", param);
				break;
			case 635:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientOldContact?", param);
				break;
			// Codes 626 and 663 share CrmClientOldDynamic, and 669 and 670 share CrmClientOldTask,
			// even though the numbers in each pair are far apart.
			case 626:
			case 663:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientOldDynamic?", param);
				break;
			case 669:
			case 670:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmClientOldTask?", param);
				break;
			// CrmDocOld is read by 637 and 640 and POSTed by 638, 639, 641 and 642.
			case 637:
			case 640:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmDocOld?", param);
				break;
			case 638:
			case 639:
			case 641:
			case 642:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmDocOld?", param);
				break;
			// CrmCheckInOld is read by 643 and 664. Its comment path is POSTed by 665 and read by
			// 666.
			case 643:
			case 664:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmCheckInOld?", param);
				break;
			case 665:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmCheckInOldComment?", param);
				break;
			case 666:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmCheckInOldComment?", param);
				break;
			// CrmTagOld is read by 657 and 661 and POSTed by 654 and 656. CrmTagValueOld takes
			// POSTs from 658 and 659.
			case 657:
			case 661:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmTagOld?", param);
				break;
			case 654:
			case 656:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmTagOld?", param);
				break;
			case 658:
			case 659:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmTagValueOld?", param);
				break;
			// CrmBatchOld is read with GET by 675, 676 and 677 and POSTed by 678 and 679.
			case 675:
			case 676:
			case 677:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmBatchOld?", param);
				break;
			case 678:
			case 679:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmBatchOld?", param);
				break;
			// end routes: crm
			// routes: crm2
			case 1410:
			case 1411:
			case 1412:
			case 1419:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmTag?", param);
				break;
			// Tag writes each have their own path: Add under 1587, Edit under 1585 and Delete
			// under 1586, all as POST requests.
			case 1587:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmTagAdd?", param);
				break;
			case 1585:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmTagEdit?", param);
				break;
			case 1586:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmTagDelete?", param);
				break;
			// CrmAdmin is read by 1416 and 1417 and POSTed by 1415, 1556, 1558 and 1594. Deletions
			// go to CrmAdminDelete under 1557, 1559 and 1595.
			case 1416:
			case 1417:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmAdmin?", param);
				break;
			case 1415:
			case 1556:
			case 1558:
			case 1594:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmAdmin?", param);
				break;
			case 1557:
			case 1559:
			case 1595:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmAdminDelete?", param);
				break;
			// CrmSetting is read by 1593 and POSTed by 1560 and 1596.
			case 1593:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmSetting?", param);
				break;
			case 1560:
			case 1596:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmSetting?", param);
				break;
			case 1421:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmProductAdd?", param);
				break;
			case 1424:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmProductEdit?", param);
				break;
			// CrmProduct is POSTed by 1422 and read by 1425 and 1456. The product list and the
			// category paths are separate.
			case 1422:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmProduct?", param);
				break;
			case 1425:
			case 1456:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmProduct?", param);
				break;
			case 1423:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmProductList?", param);
				break;
			case 1564:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmProductCat?", param);
				break;
			case 1565:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmProductCatAdd?", param);
				break;
			case 1566:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmProductCatEdit?", param);
				break;
			case 1567:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmProductCatDelete?", param);
				break;
			// Cash collection uses separate Add and Edit POST paths. CrmCashCollectionOp is shared
			// by 1444, 1445 and 1446.
			case 1442:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmCashCollectionAdd?", param);
				break;
			case 1448:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmCashCollectionEdit?", param);
				break;
			case 1443:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmCashCollection?", param);
				break;
			case 1444:
			case 1445:
			case 1446:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmCashCollectionOp?", param);
				break;
			case 1447:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmCashCollectionList?", param);
				break;
			// CrmTarget is POSTed by 1400 and read by 1401 and 1526.
			case 1400:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmTarget?", param);
				break;
			case 1401:
			case 1526:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmTarget?", param);
				break;
			case 1414:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmBoard?", param);
				break;
			// Codes 1466 and 1467 send the same CrmSaleBoard GET, which is a different path from
			// the CrmBoard used by 1413 and 1414.
			case 1466:
			case 1467:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmSaleBoard?", param);
				break;
			case 1588:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmGroupAdd?", param);
				break;
			case 1589:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmGroupEdit?", param);
				break;
			// CrmGroup is read by 1590 and 1592 and POSTed by 1591. Add and Edit use their own
			// POST paths.
			case 1590:
			case 1592:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmGroup?", param);
				break;
			case 1591:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmGroup?", param);
				break;
			// CrmBatchOp has five GET labels here and five POST labels just below. The verb is
			// fixed by which group a code belongs to.
			case 1503:
			case 1504:
			case 1527:
			case 1571:
			case 1582:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CrmBatchOp?", param);
				break;
			case 1505:
			case 1506:
			case 1553:
			case 1583:
			case 1584:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CrmBatchOp?", param);
				break;
			// WxSetting is read by 1599 and 2206 and POSTed by 1597, 1598, 2204 and 2205.
			case 1599:
			case 2206:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//WxSetting?", param);
				break;
			case 1597:
			case 1598:
			case 2204:
			case 2205:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//WxSetting?", param);
				break;
			// WxGroup is read by 2318, 2319 and 2320 and POSTed by 2321 and 2323 to 2326. No case
			// exists for 2322.
			case 2318:
			case 2319:
			case 2320:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//WxGroup?", param);
				break;
			case 2321:
			case 2323:
			case 2324:
			case 2325:
			case 2326:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//WxGroup?", param);
				break;
			// Code 10016 POSTs to WxGroupMsg, which no other code uses.
			case 10016:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//WxGroupMsg?", param);
				break;
			// Codes 2329 to 2332 share the WxUser GET. Code 2335 uses WxUserDynamic.
			case 2329:
			case 2330:
			case 2331:
			case 2332:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//WxUser?", param);
				break;
			case 2335:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//WxUserDynamic?", param);
				break;
			// end routes: crm2
			// routes: attendance
			case 550:
				// Attendance is read by 550 and POSTed by 552. No case exists for 551.
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Attendance?", param);
				break;
			case 552:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Attendance?", param);
				break;
			// AttendanceMy is read by 553 and 555 and POSTed by 554. AttendanceDept is read by 556
			// and 559.
			case 553:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//AttendanceMy?", param);
				break;
			case 554:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//AttendanceMy?", param);
				break;
			case 555:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//AttendanceMy?", param);
				break;
			case 556:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//AttendanceDept?", param);
				break;
			case 559:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//AttendanceDept?", param);
				break;
			// Code 573 is the only POST to CalendarSetting besides 572. Code 581 adds one more GET
			// alongside 570, 571 and 580.
			case 573:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CalendarSetting?", param);
				break;
			case 581:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CalendarSetting?", param);
				break;
			// Codes 982 and 1144 POST to the same UtdCheck path. Code 981 POSTs to
			// MAttendanceCheck.
			case 981:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MAttendanceCheck?", param);
				break;
			case 982:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//UtdCheck?", param);
				break;
			// MAttendanceShiftInfo is POSTed by 983 to 986 and 988, and read only by 987.
			case 983:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MAttendanceShiftInfo?", param);
				break;
			case 984:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MAttendanceShiftInfo?", param);
				break;
			case 985:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MAttendanceShiftInfo?", param);
				break;
			case 986:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MAttendanceShiftInfo?", param);
				break;
			case 987:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MAttendanceShiftInfo?", param);
				break;
			case 988:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//MAttendanceShiftInfo?", param);
				break;
			case 995:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//MAttendanceShift?", param);
				break;
			// UtdShift is read by 1130 and 1159 and POSTed by 1131. UtdShiftNormal and
			// UtdShiftSchedule below each mix POST and GET codes.
			case 1130:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdShift?", param);
				break;
			case 1131:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//UtdShift?", param);
				break;
			case 1132:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//UtdShiftNormal?", param);
				break;
			case 1133:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdShiftNormal?", param);
				break;
			case 1134:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//UtdShiftNormal?", param);
				break;
			case 1135:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//UtdShiftSchedule?", param);
				break;
			case 1136:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdShiftSchedule?", param);
				break;
			case 1137:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//UtdShiftSchedule?", param);
				break;
			// UtdUserDevice is read by 1138 and 1139 and POSTed by 1140. Codes 1141 and 1142 share
			// the UtdAttendance GET.
			case 1138:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDevice?", param);
				break;
			case 1139:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDevice?", param);
				break;
			case 1140:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//UtdUserDevice?", param);
				break;
			case 1141:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdAttendance?", param);
				break;
			case 1142:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdAttendance?", param);
				break;
			case 1143:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdMyWork?", param);
				break;
			case 1144:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//UtdCheck?", param);
				break;
			case 1145:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			// UtdUserDaily is read by 1146 to 1152, 1154 to 1157 and 1160, which is twelve codes
			// with one request shape. Code 1153 in the middle goes to CheckIn instead.
			case 1146:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1147:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1148:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1149:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1150:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1151:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1152:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1153:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			case 1154:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1155:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1156:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1157:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			case 1158:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdOutRangeReason?", param);
				break;
			case 1159:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdShift?", param);
				break;
			case 1160:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//UtdUserDaily?", param);
				break;
			// CheckInSetting is POSTed by 1200 and read by 1222.
			case 1200:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CheckInSetting?", param);
				break;
			case 1201:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CheckIn?", param);
				break;
			case 1202:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CheckInRemind?", param);
				break;
			case 1203:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CheckInSpecialAttention?", param);
				break;
			case 1204:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CheckInSpecialAttention?", param);
				break;
			case 1205:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CheckInApproveTypeBind?", param);
				break;
			// CheckInApproveTypeBind is POSTed by 1205 and 1210 and read with GET by 1206 to 1209.
			case 1206:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckInApproveTypeBind?", param);
				break;
			case 1207:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckInApproveTypeBind?", param);
				break;
			case 1208:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckInApproveTypeBind?", param);
				break;
			case 1209:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckInApproveTypeBind?", param);
				break;
			case 1210:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CheckInApproveTypeBind?", param);
				break;
			// The capitalised CheckIn path is read by 1145, 1153, 1213 to 1220 and 10014, and
			// POSTed only by 1201. No cases exist for 1211, 1212 or 1221.
			case 1213:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			case 1214:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			case 1215:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			case 1216:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			case 1217:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			case 1218:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			case 1219:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			case 1220:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			case 1222:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckInSetting?", param);
				break;
			// CheckInComments is POSTed by 10012 and read by 10013.
			case 10012:
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CheckInComments?", param);
				break;
			case 10013:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckInComments?", param);
				break;
			case 10014:
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CheckIn?", param);
				break;
			// end routes: attendance
			// routes: docs
			// end routes: docs
			// routes: chat-social
			case 700: // 发表同事圈
				// Codes 700 and 717 send the same Circle POST, so only the contents of param can
				// separate them. Codes 701, 702 and 703 share the Circle GET.
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Circle?", param);
				break;
			case 701: // 同事圈列表
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Circle?", param);
				break;
			case 702: // 某人的同事圈
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Circle?", param);
				break;
			case 703: // 同事圈详情
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//Circle?", param);
				break;
			case 704: // 同事圈个人资料（背景图等）
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CircleUserData?", param);
				break;
			// CircleBgPic is read by 705 and POSTed by 706.
			case 705: // 背景图库
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CircleBgPic?", param);
				break;
			case 706: // 更换背景图
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CircleBgPic?", param);
				break;
			// CircleMessage is read by 707, 708, 711 and 712 and POSTed by 709 and 710. The four
			// GET codes produce the same request for equal maps.
			case 707: // 新消息列表
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CircleMessage?", param);
				break;
			case 708: // 以前的消息
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CircleMessage?", param);
				break;
			case 709: // 删除一条消息
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CircleMessage?", param);
				break;
			case 710: // 清空消息
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CircleMessage?", param);
				break;
			case 711: // 有无新内容
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CircleMessage?", param);
				break;
			case 712: // 新消息数
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//CircleMessage?", param);
				break;
			// Codes 713 and 714 share one CircleComment POST, and 715 and 716 share one CircleLike
			// POST. In each pair the two codes differ only through param.
			case 713: // 评论
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CircleComment?", param);
				break;
			case 714: // 删除评论
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CircleComment?", param);
				break;
			case 715: // 赞
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CircleLike?", param);
				break;
			case 716: // 取消赞
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//CircleLike?", param);
				break;
			case 717: // 删除同事圈
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//Circle?", param);
				break;
			// AnonymousLetter is POSTed by 910 and read by 911. No case exists for 912.
			case 910: // 写匿名信
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//AnonymousLetter?", param);
				break;
			case 911: // 匿名信详情
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//AnonymousLetter?", param);
				break;
			// ForumPost is read by 913, 914 and 915 and POSTed by 920 and 922.
			case 913: // 社区帖子列表
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ForumPost?", param);
				break;
			case 914: // 帖子详情
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ForumPost?", param);
				break;
			case 915: // 我发表的/我评论的
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ForumPost?", param);
				break;
			case 916: // 新消息数
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ForumMessageCount?", param);
				break;
			// Codes 917 and 918 share the ForumMessage GET. ForumMessageCount under 916 is a
			// separate path.
			case 917: // 新消息
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ForumMessage?", param);
				break;
			case 918: // 以前的消息
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ForumMessage?", param);
				break;
			case 919: // 帖子的回复
				resultInfo = HttpUtil.requestMainGet("http://m.office.example/api//ForumComment?", param);
				break;
			case 920: // 发帖
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ForumPost?", param);
				break;
			// ForumComment is POSTed by 921 and 923 and read by 919. Codes 924 and 925 below share
			// the ForumPostOp POST.
			case 921: // 回复
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ForumComment?", param);
				break;
			case 922: // 删除帖子
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ForumPost?", param);
				break;
			case 923: // 删除回复
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ForumComment?", param);
				break;
			case 924: // 置顶
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ForumPostOp?", param);
				break;
			case 925: // 取消置顶
				resultInfo = HttpUtil.requestMainPost("http://m.office.example/api//ForumPostOp?", param);
				break;
			// end routes: chat-social
			default :
				// No request is made on this branch; the action number is joined into a fixed JSON
				// object with one error key. For example, action 4 has no case and yields that
				// object with 4 in the message, and a negative code such as -1 yields it with -1.
				// The result is a String like any server reply, so a caller that parses responses
				// must check for this error key.
				resultInfo = "{\"error\":\"HttpRouter 中（action："+action+"）未实现方法\"}";
				break;
		}
		
		// The result is returned as produced, with no parsing, status check or retry in this
		// method, so interpreting success or failure is left to the caller.
		return resultInfo;	
	}
}
