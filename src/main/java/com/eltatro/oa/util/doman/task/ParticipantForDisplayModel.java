package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.UserModel;
import java.io.Serializable;

/*
 * "AutoSMS": null,
 *  "Role": "",
 *  "ID": 0,
 *  "HasRead": false,
 * */

/**
 * A task participant as shown. AutoSMS, Role, ID and HasRead are the ones UserModel inherits from
 * BaseUserModel.
 */
public class ParticipantForDisplayModel extends UserModel implements Serializable {

}
