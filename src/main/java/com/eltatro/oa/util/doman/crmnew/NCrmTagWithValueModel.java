/*
 * Describes one tag together with its values: its ID, name, a value count, the value list, an
 * operation bit mask, the tag type and field type, a minimum and maximum as text, and a must-input
 * flag. ValueCount is a separate field and is not derived from ValueList, so the two can differ
 * unless whoever fills the model sets both.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmTagWithValueModel implements Serializable {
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
	 * 值列表
	 */
	public List<NCrmTagValueModel> ValueList;
	public List<NCrmTagValueModel> getValueList(){
		// A null ValueList is replaced by a new empty list on read, so values can be appended to
		// the result directly.
		if(ValueList==null) ValueList=new ArrayList<NCrmTagValueModel>();
		return ValueList;
	}
	public void setValueList(List<NCrmTagValueModel> valueList){
		this.ValueList=valueList;
	}
	/*
	 * 支持的操作
	 */
	public int SupportOps;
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
		// True only if SupportOps contains every bit of ops; with SupportOps 7, any ops from 0 to
		// 7 passes.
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
	/*
	 * 最小值
	 */
	public String MinValue;
	public String getMinValue(){
		return MinValue;
	}
	public void setMinValue(String minValue){
		this.MinValue=minValue;
	}
	/*
	 * 最大值
	 */
	public String MaxValue;
	public String getMaxValue(){
		return MaxValue;
	}
	public void setMaxValue(String maxValue){
		this.MaxValue=maxValue;
	}
	/*
	 * 是否必须输入
	 */
	public boolean MustInput;
	public boolean isMustInput(){
		return MustInput;
	}
	public void setMustInput(boolean mustInput){
		this.MustInput=mustInput;
	}
}
