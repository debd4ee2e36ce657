/*
 * Describes one tag: its ID, name, a value count, an operation bit mask, a tag type and a field
 * type. isCanSupport tests the mask.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class NCrmTagModel implements Serializable {
	/*
	 * 标签id
	 */
	public ID ID;
	public ID getID(){
		return ID;
	}
	public void setID(ID id){
		this.ID=id;
	}
	/*
	 * 标签名称
	 */
	public String Name;
	public String getName(){
		return Name;
	}
	public void setName(String name){
		this.Name=name;
	}
	public int ValueCount;
	public int getValueCount(){
		return ValueCount;
	}
	public void setValueCount(int valueCount){
		this.ValueCount=valueCount;
	}
	/*
	 * 支持的操作
	 */
	private int SupportOps;
	/**
	 * SupportOps is private in this class, so other code reaches it only through these accessors
	 * and isCanSupport.
	 */
	public int getSupportOps(){
		return SupportOps;
	}
	public void setSupportOps(int supportOps){
		this.SupportOps=supportOps;
	}
	/*
	 * 是否支持指定操作
	 */
	public boolean isCanSupport(int ops){
		// True only when all bits of ops are set in SupportOps: with SupportOps 2, ops 2 gives
		// true and ops 1 gives false.
		return (SupportOps & ops)==ops;
	}
	/*
	 * 标签类型
	 */
	public int Type;
	public int getType(){
		return Type;
	}
	public void setType(int type){
		this.Type=type;
	}
	/*
	 * 字段类型
	 */
	public int FieldType;
	public int getFieldType(){
		return FieldType;
	}
	public void setFieldType(int fieldType){
		this.FieldType=fieldType;
	}
}
