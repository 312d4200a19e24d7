package jara.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a header line and then rows of values, skipping empty and comment lines; the reader is
 * opened lazily and reopened after reset.
 */
public class CSVParser{

	private final File file;
	
	/**
	 * Returns the file to read the data from.
	 * @return
	 */
	public File getFile() {
		return file;
	}


	/**
	 * Passed to String.split as a regex, so "|" or "." must be escaped to split on the literal
	 * character.
	 */
	private String separator = ",";
	/**
	 * Returns the separator (a regex) to be used between the single values
	 * @return The separator used, defaults to ","
	 */
	public String getSeparator() {
		return separator;
	}
	/**
	 * Sets the separator to be used, write for example "," for comma separated values 
	 * or ";" for semicolon separated values.
	 * @param separator
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}


	/**
	 * Matched as plain text via indexOf, not as a regex.
	 */
	private String comment = "#";
	/**
	 * The char or string to cut of the rest of a line 
	 * e.g. in order to use comments, e.g. '//' for
	 * the java-way or '#' (hash/octothorpe) for unix, linux, mac etc 
	 * @return The comment string or null if comments are not supported
	 */
	public String getComment() {
		return comment;
	}
	/**
	 * Sets the comment string (default "#") to be used as start switch for cutting off
	 * the end if a line in order to ignore comment lines.
	 * Set to null to not use comments at all.
	 * @param comment the comment string
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	/*
	 * Variables that ease data management.
	 */
	/**
	 * The actual reader if not <code>null</code>, also used to determine if reader is still open
	 */
	protected BufferedReader reader = null;
	
	/**
	 * Stores the headlines read from the first line
	 */
	protected String[] headers = null;
	
	/**
	 * Creates the parser for the file
	 * @param file
	 */
	public CSVParser(File file) {
		this.file = file;
	}
	
	/**
	 * Ensures returning a BufferedReader for reading the file
	 * @return
	 * @throws FileNotFoundException
	 */
	protected BufferedReader getReader() throws FileNotFoundException{
		if(reader == null){
			reader = new BufferedReader(new FileReader(file));
		}
		return reader;
	}
	

	public int getFeatureSize() {
		try {
			// The first three columns are not features; a read failure gives 0.
			return getHeaders().length - 3;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * Returns the values of the next line, of any length
	 * @return the values or null if next line is null
	 * @throws IOException
	 */
	public String[] nextValues() throws IOException{
		// Reading the headers first keeps the header line from being returned as data.
		if(headers == null)	// ensure reading headers
			getHeaders();
		
		// Null once no further non-empty line is ready.
		String[] strs = toStrings( nextLine(getReader()) );

		return strs;
	}
	
	protected double[] toValues(String[] strs){
		double[] vals = new double[strs.length];
		for (int i = 0; i < strs.length; i++) {
			vals[i] = Double.parseDouble(strs[i]);
		}
		return vals;
	}

	/**
	 * 
	 * @param strs The input strings to test
	 * @return <code>true</code> if the strings match to the headlines, otherwise <code>false</code>
	 * @throws IOException 
	 */
	protected boolean validRow(String[] strs) throws IOException{
		// Null rows and rows whose length differs from the header count are invalid.
		if(strs != null && getHeaders().length == strs.length)
			return true;
		return false;
	}
	
	
	/**
	 * This should only be used if neccessary, resets the parser
	 * to read from the beginning of the file.
	 */
	public void reset(){
		if(reader!=null){
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Clearing the headers forces the next read to start again at the header line.
		reader = null;
		headers = null;
		
	}

	/**
	 * Returns the headers (this is the first row). As geometry is crucial for the
	 * parser class, any read lines are supposed to match these strings geometrically.
	 * @return An array of strings, where each cell holds the corresponding header string
	 * @throws IOException
	 */
	public String[] getHeaders() throws IOException{
		
		if(headers == null){
			// Reopens the file, so any position reached in an open reader is lost.
			reset();
			BufferedReader reader = getReader();
			String line = nextLine(reader);
			if(line == null)
				throw new IOException("No headline found!");
			headers = toStrings(line);
		}
		return headers;
	}
	
	
	/**
	 * Cuts the line (as it comes from BufferedReader.readLine()) into an array of value strings 
	 * 
	 * @param line The plain line as it comes from BufferedReader.readLine()
	 * @return The values cuted and maybe parsed to further fields s label information etc.
	 */
	protected String[] toStrings(String line){
		if(line != null){
			// split drops trailing empty fields, e.g. "1,2,," gives two values and then fails
			// validRow.
			return line.split(separator);
		}
		return null;
	}

	/**
	 * Reads the next non-empty line
	 * @param reader The reader instance to read from while it is ready.
	 * @return The next line as a string, or null if there are no more lines
	 * @throws IOException
	 */
	protected String nextLine(BufferedReader reader) throws IOException{
		String line = null;
		// ready() is false at end of file; lines that prepare to null, i.e. empty or comment-only
		// ones, are skipped.
		while(reader.ready() && line == null ){
			line = prepareLine(reader);
		}
		return line;
	}

	/**
	 * This does the magic of reading one line of information be using some preparation functions.
	 * It reads the line from buffer and removes white spaces and cuts away trailing comments.
	 * @param reader a reader where we can read a line from
	 * @return A new valide line, or null if the line is empty
	 * @throws IOException
	 */
	protected String prepareLine(BufferedReader reader) throws IOException{
		String line = reader.readLine();
		// The comment is cut before spaces are removed, so a comment marker containing spaces
		// still matches.
		line = removeComment(line);
		line = removeWhiteSpaces(line);
		if(line.length()>0){
			return line;
		}
		return null;
	}
	
	/**
	 * Removes white spaces ...
	 * @param line
	 * @return
	 */
	protected String removeWhiteSpaces(String line){
		
		if(line!=null && line.contains(" ")){
			// Only spaces are removed; tabs and other whitespace stay.
			line = line.replaceAll(" ", "");
		}
		return line;
	}
	
	/**
	 * Removes the rest of a line, if it contains the beginning of the comment sequence.
	 * If the line is <code>null</code>, the result will also be <code>null</code>.
	 * @param line
	 * @return
	 */
	protected String removeComment(String line){
		if(line != null){
			if(this.comment == null){
				return line;
			}
			int index = line.indexOf(comment);
			if(index<0){
				return line;
			}else{
				// e.g. "1,2 # note" becomes "1,2 ".
				return line.substring(0, index);
			}
		}
		return null;
	}

}
