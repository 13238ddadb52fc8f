/*
 * Pairs a number with its section letter. The constructor takes the section first, then the
 * number.
 */
package com.free.shishi.model;

import java.io.Serializable;

public class ContactsAddGroupBean implements Serializable{

	public String number;	//号码
	public String section;	//首个字母

	public ContactsAddGroupBean(String section, String number){
		this.section = section;
		this.number = number;
		
	}
	
	
	
}
