/*
 * Holds one selectable entry: an index, the text to show, a key string for linking other data, and
 * whether it is chosen; the fields are public and also reachable through the accessors.
 */
package com.eltatro.oa.util.ui.dialog;

public class ChooseObject {
	public int id;  		//索引
	public String showStr;	//要选择显示的字符串
	public String keyStr;	//要选择的关键的字符串（可重复使用这个字段去关联其他数据）
	public boolean isChoose;//是否已经选择
	
	public ChooseObject(int id,String showStr,boolean isChoose,String keyStr){
		this.id = id;
		this.showStr = showStr;
		this.keyStr = keyStr;
		this.isChoose = isChoose;
	}
	
	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return this.id;
	}
	
	public void setKeyStr (String s){
		this.keyStr = s;
	}
	public String getKeyStr (){
		return this.keyStr;
	}
	
	public void setIsChoose(boolean b){
		this.isChoose = b;
	}
	
	public String getShowStr(){
		return this.showStr;
	}
	
	public boolean isChoose(){
		return this.isChoose;
	}

	/**
	 * Two objects are equal when their ids match, whatever their strings or choice state, so list
	 * lookups such as indexOf, contains or remove find entries by id.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChooseObject listModel = (ChooseObject) o;
        if (this.id != listModel.id) {
            return false;
        }else {
			return true;
		}
	}
	
	public void setShowStr (String s){
		this.showStr = s;
	}


	
}
