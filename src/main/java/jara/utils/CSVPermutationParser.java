package jara.utils;

import java.io.File;
import java.io.IOException;

/**
 * The CSVPermutationParser allows to read the 
 * columns from the file in a specific order.
 * 
 */
public class CSVPermutationParser extends CSVParser{

	/**
	 * Output column i takes input column permutation[i]; an index beyond a row's length throws.
	 */
	private int[] permutation = null;


	/**
	 * Changes the permutation of the columns
	 * @param permutation The new order in which to read the columns 
	 * @throws IOException 
	 */
	public void setPermutation(int[] permutation) throws IOException {
		if(permutation == null){
			// ensure a permutation exists
			getPermutation();
		}else{
			this.permutation = permutation;
		}
	}
	
	/**
	 * Creates the parser for the file.
	 * To omitt a specific permutation set <code>null</code> as permutation.
	 * @param permutation A specific order to be used when reading the columns
	 * @param file The file to be read
	 * @throws IOException 
	 */
	public CSVPermutationParser(File file, int[] permutation) throws IOException{
		super(file);
		// Without a permutation this reads the header line, so the file must exist and have one.
		setPermutation(permutation);
	}


	/**
	 * Returns a permutation for the read columns. If none was given, [0,1,2,3,...] is returned
	 * @return
	 * @throws IOException
	 */
	public int[] getPermutation() throws IOException{
		if(permutation == null){
			// An identity of header length, e.g. 4 headers give [0,1,2,3].
			permutation = new int[getHeaders().length];
			for (int i = 0; i < permutation.length; i++) {
				permutation[i] = i;
			}
		}
		return permutation;
	}
	
	@Override
	protected String[] toStrings(String line) {
		try {
			if(line != null){
				String[] in = super.toStrings(line);
				if(permutation == null)	// the headers are read before the default permutation exists
					return in;
				// Once a permutation is set, headers read again after a reset are permuted as
				// well.
				String[] ret = new String[getPermutation().length];
				for (int i = 0; i < ret.length; i++) {
					ret[i] = in[getPermutation()[i]];
				}
				return ret;
			}
		} catch (IOException e) {
			// A read failure yields null, which callers see as the end of the data.
			e.printStackTrace();
		}
		return null;
	}

}
