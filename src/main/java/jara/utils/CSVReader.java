package jara.utils;

import jara.GlobalDefinitions;
import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * An early and somewhat inefficient yet not totally wrong data reader prototype or class,
 * please use the sub classes of the CVSParser class instead.
 */
public class CSVReader {
	/**
	 * Loads the CSV file into a dataset, that can easily be partitioned to into 
	 * train-, validation- and test-set.
	 * @param datasetFile The path to a comma separated values file 
	 * containing score, query- and samplle-id of the considered object and several features.
	 * The first 3 columns must be score, query-id and sample-id in exactly this order.
	 * Furthermore, any number of feature columns may follow, in the given order.
	 * A file can contain comments, if those begin with a # (hash/octothorpe).
	 * @return The data valid files gave a filled data set, otherwise null
	 * @throws IOException 
	 */
	public static DataSet load( File datasetFile ) 
			throws IOException{

		// A missing file or a directory gives null.
		if(datasetFile.isFile()){
			BufferedReader reader = new BufferedReader( new FileReader(datasetFile) );
			String[] strings = readStrings(reader);
			
			int i=0;
			String scoreHeader = strings[i++];
			String qidHeader = strings[i++];
			String sidHeader = strings[i++];
			// Fewer than three header columns makes this size negative and throws.
			String[] featureHeaders = new String[strings.length - 3];
			System.arraycopy(strings, i, featureHeaders, 0, featureHeaders.length);

			// now create a new data set that is filled in the next lines
			DataSet dataset = new DataSet(scoreHeader, qidHeader, sidHeader, featureHeaders);
			
			// read the samples one by one
			while(reader.ready()){
				
				strings = readStrings(reader);
				// A comment-only or blank line splits into a single empty string.
				if(strings[0].trim().isEmpty()){
					continue; // a line that holds only a comment
				}
				
				i = 0;
				double score = Double.parseDouble(strings[i++]);
				String qid = strings[i++];
				String sid = strings[i++];
				// The feature count comes from each row, not from the header, so rows may differ
				// in length.
				double[] features = new double[strings.length-3];
				for (; i < strings.length; i++) {
					// Features start after the three id columns, e.g. "1,q1,s1,0.5,0.7" gives
					// [0.5, 0.7].
					features[i - 3] = Double.parseDouble(strings[i]);
				}
				
				// ensure query is exists in dataset/top level
				DataQuery query = dataset.getQuery(qid);
				// A qid not seen before starts a new query; later rows with that qid are added to
				// it.
				if(query == null){
					query = new DataQuery(qid);
					dataset.add(query);
				}
				
				// now add sample to query
				DataSample sample = new DataSample(score, qid, sid, features);
				query.add(sample );
			}
			reader.close();
			
			return dataset;
		}
		return null;
	}
	
	/**
	 * Reads a line, cuts off a trailing comment and splits it at commas.
	 * @param reader
	 * @return
	 * @throws IOException
	 */
	private static String[] readStrings( BufferedReader reader ) throws IOException{
		String line = reader.readLine();
		int cmtIndex = line.indexOf(GlobalDefinitions.CSV_COMMENT);
		if(cmtIndex>=0){
			line = line.substring(0, cmtIndex);
		}
		// A regex split; trailing empty fields are dropped.
		String[] ret = line.split(GlobalDefinitions.CSV_SEPARATOR);
		return ret;
	}

}
