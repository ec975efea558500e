/*
 * Copies a fixed word list into a String array, serializes the array into memory with Java object
 * serialization, and prints every resulting byte as a character, one per line.
 */
package de.welmetec.hu.ppi.prototype;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListSerializing {
	
	public static void main(String[] args) throws IOException{
		List<String> testList =  Arrays.asList(new String[]{
				"Hallo",
				"wie",
				"geht",
				"es",
				"dir",
				"denn",
				"so",
				"?"
		});
		
		// Copying into an ArrayList gives a resizable list, whereas the list from Arrays.asList
		// has a fixed size.
		testList = new ArrayList<String>(testList);		
		String[] outputArray = new String[testList.size()];
		testList.toArray(outputArray);
		//Serializieren in Datenstrom
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ObjectOutputStream serializer = new ObjectOutputStream(output);  
		serializer.writeObject(outputArray);
		output.flush();
		output.close();
		
		byte[] bytes = output.toByteArray();
		for (byte b: bytes){
			System.out.println((char) b);
		}
		
		
	}

}
