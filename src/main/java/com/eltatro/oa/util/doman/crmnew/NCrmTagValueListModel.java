/*
 * Carries the values of one tag together with that tag's field type, its minimum and maximum as
 * strings, and a must-input flag. The value list getter returns null until a list is set, and
 * MustInput defaults to false. MinValue and MaxValue are stored as text with no parsing or
 * comparison.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmTagValueListModel implements Serializable {
	/*
	 * 标签值
	 */
	public List<NCrmTagValueModel> CrmTagValueModelList;
	public List<NCrmTagValueModel> getCrmTagValueModelList(){
		return CrmTagValueModelList;
	}
	public void setCrmTagValueModelList(List<NCrmTagValueModel> crmTagValueModelList){
		this.CrmTagValueModelList=crmTagValueModelList;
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
	public String MinValue;
	public String getMinValue(){
		return MinValue;
	}
	public void setMinValue(String minValue){
		this.MinValue=minValue;
	}
	public String MaxValue;
	public String getMaxValue(){
		return MaxValue;
	}
	public void setMaxValue(String maxValue){
		this.MaxValue=maxValue;
	}
	public boolean MustInput;
	public boolean isMustInput(){
		return MustInput;
	}
	public void setMustInput(boolean mustInput){
		this.MustInput=mustInput;
	}
}
