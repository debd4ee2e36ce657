/*
 * Pairs one UserModel with that user's list of AttendanceCheckDataModel records. This pair is the
 * element type of AttendanceDeptModel.DeptUserCheckDatas.
 */
package com.eltatro.oa.util.doman.kaoqin;

import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

public class AttendanceDeptDataModel {
		public UserModel User;
		public List<AttendanceCheckDataModel> Datas;
		public UserModel getUser() {
			return User;
		}
		public void setUser(UserModel user) {
			User = user;
		}
		/**
		 * Returns the field as it is, so it is null until a list is set.
		 */
		public List<AttendanceCheckDataModel> getDatas() {
			return Datas;
		}
		public void setDatas(List<AttendanceCheckDataModel> datas) {
			Datas = datas;
		}
		
}
