/*
 * Writes, reads and deletes text files named fileName plus "_storage.properties" inside
 * folderName, which sits under the directory held in the catalina.base system property. Errors are
 * printed to the console and not thrown.
 */
package jara.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

public class GFileIOUtil {

	  public static void createFile(String writeText, String folderName, String fileName) {
		    try {
		      // FileWriter truncates an existing file, so each call replaces the whole content,
		      // and try-with-resources closes the writer even when write fails. This method takes
		      // folder before file name, while readFile and deleteFile take file name first.
		      try (FileWriter myWriter = new FileWriter(System.getProperty("catalina.base")+"/"+folderName +"/"+fileName+"_storage.properties")) {
		        myWriter.write(writeText);
		      }
		      System.out.println("Successfully wrote to the file.");
		    } catch (IOException e) {
		      System.out.println("An error occurred.");
		      e.printStackTrace();
		    }
		  }
	 

  // Returns the last line of the file
  public static String readFile(String fileName,String folderName) {
      String data = null;
  try {
    File myObj = new File(System.getProperty("catalina.base")+"/"+folderName +"/"+fileName+"_storage.properties");
    Scanner myReader = new Scanner(myObj);
    while (myReader.hasNextLine()) {
      data = myReader.nextLine();
    }
    myReader.close();
    return data;
  } catch (FileNotFoundException e) {
    System.out.println("An error occurred.");
    e.printStackTrace();
  }
  return data;
}

  
  public static void deleteFile(String fileName, String folderName) {
	  File myObj = new File(System.getProperty("catalina.base")+"/"+folderName +"/"+fileName+"_storage.properties");
	  if (myObj.delete()) { 
	    System.out.println("Deleted the folder: " + myObj.getName());
	  } else {
	    System.out.println("Failed to delete the folder.");
	  } 
	}

}
