/*
 * Describes one module with an id, a name, a display name, an availability flag with a message and
 * a code, and an integer showbtn value, each reachable through getters and setters. Equality
 * depends on Name alone. Two instances with the same Name, or both with a null Name, are equal
 * whatever their Id or other fields hold. List.contains and List.remove therefore match entries by
 * Name only.
 */
package com.eltatro.oa.util.doman.homepage;

import java.io.Serializable;

public class WtWorkTabForUseTabModuleModel implements Serializable 
{
	public int Id;
	public String Name;
	public String DisplayName;
	public boolean IsAvailableForMe;
	public String NotAvailableMsg;
	/**
	 * showbtn starts at 0. It is the only private field, so it is reached only through its
	 * accessors or the full constructor.
	 */
	private int showbtn = 0;
	public String NotAvailableCode;
	
	public WtWorkTabForUseTabModuleModel() {
	}
	
	/**
	 * The full constructor does not take NotAvailableCode, so that field stays null until
	 * setNotAvailableCode is called.
	 */
	public WtWorkTabForUseTabModuleModel(int id, String name, String displayName, boolean isAvailableForMe,
			String notAvailableMsg, int showbtn) {
		super();
		Id = id;
		Name = name;
		DisplayName = displayName;
		IsAvailableForMe = isAvailableForMe;
		NotAvailableMsg = notAvailableMsg;
		this.showbtn = showbtn;
	}

	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDisplayName() {
		return DisplayName;
	}
	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}
	public boolean isAvailableForMe() {
		return IsAvailableForMe;
	}
	public void setIsAvailableForMe(boolean isAvailableForMe) {
		IsAvailableForMe = isAvailableForMe;
	}
	public String getNotAvailableMsg() {
		return NotAvailableMsg;
	}
	public void setNotAvailableMsg(String notAvailableMsg) {
		NotAvailableMsg = notAvailableMsg;
	}

	public int getShowbtn() {
		return showbtn;
	}

	public void setShowbtn(int showbtn) {
		this.showbtn = showbtn;
	}

	public String getNotAvailableCode() {
		return NotAvailableCode;
	}

	public void setNotAvailableCode(String notAvailableCode) {
		NotAvailableCode = notAvailableCode;
	}
	
	@Override
	public boolean equals(Object object)
	{
		// Starts true, so both the identity case and a matching Name end with true.
		boolean sameSame = true;
		
		if (this == object) {
			sameSame = true;
		} else if ((object == null) || (getClass() != object.getClass())) {
			sameSame = false;
		} else {
			WtWorkTabForUseTabModuleModel workUrl = (WtWorkTabForUseTabModuleModel) object;
			// This is a null-safe Name comparison. A null Name matches only another null Name. For
			// example, null against "A" gives false, and "A" against "A" keeps true.
			if (this.Name != null ? !this.Name.equals(workUrl.Name) : workUrl.Name != null)  
			{
				sameSame = false;
			}
		}
		return sameSame;
	}

}
