/*
 * ORMLite entity for the VideoTable table, with one row per video holding its checksum, name, base
 * URL, destination and a downloaded flag. Column names come from the public constants at the end
 * of the class, so queries written with those constants match the mapped columns.
 */
package com.jalrenia.ormEntity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "VideoTable")
public class VideoTable {

	/**
	 * Generated by the database on insert, so it is null on objects that have not been created
	 * yet.
	 */
	@DatabaseField(columnName = "ID", generatedId = true)
	private Integer id;
	
	@DatabaseField(columnName = ISDOWNLOADED, dataType = DataType.BOOLEAN, defaultValue="false")
	private boolean isDownloaded;
	
	@DatabaseField(columnName = CHECK_SUM)
	private String checkSum;
	
	@DatabaseField(columnName = NAME)
	private String name;
	
	@DatabaseField(columnName = BASE_URL)
	private String baseUrl;
	
	@DatabaseField(columnName = DESTINATION)
	private String destination;
	
	/**
	 * No-argument constructor that ORMLite uses to build objects from rows.
	 */
	public VideoTable() {
		
	}
	
	/**
	 * Leaves the id null and isDownloaded false.
	 */
	public VideoTable(String checkSum, String name, String baseUrl, String destination) {
		this.checkSum = checkSum;
		this.name = name;
		this.baseUrl = baseUrl;
		this.destination = destination;
	}

	
	public String getBaseUrl() {
		return baseUrl;
	}

	public String getCheckSum() {
		return checkSum;
	}
	
	
	public String getDestination() {
		return destination;
	}

	public Integer getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}
	
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}
	
	

	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}
	

	public void setId(Integer id) {
		this.id = id;
	}
	

	public void setName(String name) {
		this.name = name;
	}
	
	
	/**
	 * The annotations above use these values, so changing one changes the mapped column name.
	 */
	public static final String ISDOWNLOADED = "ISDOWNLOADED"; 
	public static final String CHECK_SUM = "CHECK_SUM";
	public static final String DESTINATION = "DESTINATION";
	public static final String BASE_URL = "BASE_URL";
	public static final String NAME = "NAME";

}
