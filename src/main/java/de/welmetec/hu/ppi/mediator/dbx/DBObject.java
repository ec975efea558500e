/*
 * Property map tied to a connection, with the same accessors and required-key check as
 * DBInteraction and DBLookupProtein but no database writes.
 */
package de.welmetec.hu.ppi.mediator.dbx;

import java.sql.Connection;
import java.util.Properties;

public class DBObject {
	
	Properties properties;
	Connection con =null;
	String[] required_properties;
	
	public DBObject(Connection con) {
		this.con = con;
		properties = new Properties();
	}
	
	/**
	 * Getters & Setters
	 */
	public Connection getConnection() {
		return con;
	}
	
	public String setProperty (String key, String value) {
		return (String)properties.setProperty(key, value);
	}
	
	public String getProperty (String key) {		
		return properties.getProperty(key);		
	}
	
	public Properties getProperties (){
		return properties;
	}
	
	/**
	 * A null required list passes; otherwise returns false at the first required key without a
	 * value.
	 */
	public boolean checkRequired(){
		if (required_properties == null) return true;
		for (int i=0; i<required_properties.length; i++) {
			if (getProperty(required_properties[i]) == null) return false;
		}
		return true;
	}

}
