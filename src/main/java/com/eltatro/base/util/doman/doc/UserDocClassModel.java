package com.eltatro.base.util.doman.doc;

import com.eltatro.base.util.doman.doc.other.UserBasicModel;

public class UserDocClassModel extends UserBasicModel {
		/**
		 * Public field with the same share-first bits as RightEnum, so 16 means checkout.
		 */
		public  int Right;//1：分享(Share) 2：可移动和复制(MoveCopy) 4：可删除(Del) 8：可修改(Modify) 16：可检出(CheckOut)
}
