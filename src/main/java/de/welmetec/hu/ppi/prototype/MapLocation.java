/*
 * Queries the NCBI Entrez efetch service in text mode for gene records. It extracts the map
 * location quoted after "maploc", either for one gene id or for several ids in one request.
 */
package de.welmetec.hu.ppi.prototype;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MapLocation {
	
	static String queryUrl = "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=gene&id=<id>&retmode=text";
	
	public static String getMapLocation(int geneId) throws IOException{
		URL url = new URL(queryUrl.replace("<id>", Integer.toString(geneId)));
		BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
		String line = reader.readLine();
		while(line != null){
			if (line.contains("maploc")){
				reader.close();
				// The regex removes the text up to the opening quote and everything from the
				// closing quote on. For example, '  maploc "1p36",' gives ["  ", "1p36"], so the
				// last element is the location.
				String[] splitted = line.split("maploc \"|\".*");
				return splitted[splitted.length-1];
			}
			line = reader.readLine();
		}
		reader.close();
		return null;
	}
	
	/**
	 * Joins the ids with commas, for example 1, 2, 3 gives "1,2,3"; at least one id is required.
	 */
	public static String toQueryString(int... geneId) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < geneId.length - 1; i++) {
			b.append(geneId[i]).append(',');
		}
		b.append(geneId[geneId.length-1]);		
		return b.toString();
	}
	
	public static Map<Integer,String> getMapLocation(int... geneId) throws IOException{
		Map<Integer,String> result = new HashMap<Integer, String>();
		String urlString = queryUrl.replace("<id>", toQueryString(geneId));
		
		System.out.println(urlString);
		
		URL url = new URL(urlString);
		BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
		String line = reader.readLine();
		int currentGeneId = 0;
		int index = 0;
		// Expects records in the requested order: index points at the gene expected next and moves
		// on after each maploc line, and reading stops once every id has had its turn.
		while(line != null && index < geneId.length){
			if (line.contains(String.valueOf(geneId[index]))){
				currentGeneId = geneId[index];
			} else if (currentGeneId == geneId[index] && index + 1 < geneId.length
					&& line.contains(String.valueOf(geneId[index + 1]))){
				index++;
				currentGeneId = geneId[index];
			}
			if (line.contains("maploc")){
				String[] splitted = line.split("maploc \"|\".*");
				String mapLocation = splitted[splitted.length-1];
				result.put(currentGeneId, mapLocation);
				index++;
			}
			line = reader.readLine();
		}
		reader.close();
		return result;
	}
	
	
	public static void main(String[] args) throws IOException{
		System.out.println(getMapLocation(6846));
	}

}
