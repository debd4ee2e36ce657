/*
 * Describes one product category node: its ID, code, name, product count, the parent's name and
 * code, a has-data flag and a list of child categories of the same type. Nodes therefore form a
 * tree through SubCats.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmProductCatModel implements Serializable {
	/*
	 * 分类Id
	 */
	public ID Id;
	public ID getId(){
		return Id;
	}
	public void setId(ID id){
		this.Id=id;
	}
	/*
	 * 分类编码
	 */
	public String Code;
	public String getCode(){
		return Code;
	}
	public void setCode(String code){
		this.Code=code;
	}
	/*
	 * 分类名称
	 */
	public String Name;
	public String getName(){
		return Name;
	}
	public void setName(String name){
		this.Name=name;
	}
	/*
	 * 产品数量
	 */
	public int ProductQty;
	public int getProductQty(){
		return ProductQty;
	}
	public void setProductQty(int productQty){
		this.ProductQty=productQty;
	}
	/*
	 * 父分类名称
	 */
	private String parentName;
	public String getParentName(){
		return parentName;
	}
	public void setParentName(String name){
		this.parentName=name;
	}
	/*
	 * 父分类编码
	 */
	private String parentCode;
	public String getParentCode(){
		return parentCode;
	}
	public void setParentCode(String code){
		this.parentCode=code;
	}
	/*
	 * 添加是否有数据，默认false
	 */
	private boolean isHasData;
	/**
	 * Reads the isHasData flag, which starts false and changes only through setIsHasData.
	 */
	public boolean isHasData(){
		return isHasData;
	}
	public void setIsHasData(boolean isHasData){
		this.isHasData=isHasData;
	}
	/*
	 * 下属分类
	 */
	public List<NCrmProductCatModel> SubCats;
	public List<NCrmProductCatModel> getSubCats(){
		// A null SubCats is swapped for an empty list on read, so tree walks can iterate over
		// children without a null check.
		if(SubCats==null) SubCats=new ArrayList<NCrmProductCatModel>();
		return SubCats;
	}
	public void setSubCats(List<NCrmProductCatModel> subCats){
		this.SubCats=subCats;
	}


	@Override
	public boolean equals(Object o) {
		// Compares only Id and treats two null Ids as equal; name, code, parent and children play
		// no part.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NCrmProductCatModel that = (NCrmProductCatModel) o;

		if (Id != null ? !Id.equals(that.Id) : that.Id != null) return false;

		return true;
	}
}
