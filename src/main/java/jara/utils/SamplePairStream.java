package jara.utils;

import jara.data.DataQuery;
import jara.data.DataSet;

import java.util.Objects;

/**
 * An efficient "stream" for sample pairs within the same query, 
 * to save memory duplicating the dataset.
 * Pairs are formed from neighbouring samples of a query; pairs with
 * equal scores are skipped.
 */
public class SamplePairStream {

	private final DataSet ds;
	
	/**
	 * Initializes the sample pair stream on the given data set.
	 * @param ds
	 */
	public SamplePairStream(DataSet ds){
		this.ds = ds;
	}
	
	private SamplePair next = null;
	// a pair found by hasNext() and not yet returned by next()
	private SamplePair ahead = null;
	private DataQuery actual = null;
	/**
	 * i and j index neighbouring samples of actual; j is always i+1.
	 */
	private int i = 0;
	private int j = 1;
	
	/**
	 * Resets the stream. The next call to "next()" will re-emitt the first 
	 * entry (under the assumption that the underlying data set is static
	 */
	public void reset(){
		// Rewinds ds itself, not a copy.
		ds.reset();
		ahead = null;
		actual = null;
		i = 0;
		j = 1;
	}
	/**
	 * Checks whether there is another sample pair.
	 * @return <code>true</code> if we are not at the end, otherwise <code>false</code>
	 */
	public boolean hasNext() {
		// look for the next pair, as the samples left may hold only equal scores
		if(ahead == null){
			ahead = next();
		}
		return ahead != null;
	}
	

	/**
	 * Gets the next sample pair
	 * @return next sample pair
	 */
	public SamplePair next() {
		if(ahead != null){
			next = ahead;
			ahead = null;
			return next;
		}
		next = null;
		while(
				(next == null) && 
				( ds.hasNext() || ( actual != null && j < actual.size() ))){
			// Moves on to the next query while the current one has no neighbour pair left, which
			// includes queries with fewer than two samples.
			while(ds.hasNext() && (actual == null || actual.size() <= j ) ){
				actual = ds.next();
				i = 0;
				j = i+1;
			}
			if(actual != null && j < actual.size()){
				// Only neighbours are paired, e.g. scores 1,1,2 give one pair; two null scores
				// count as equal.
				if(!Objects.equals(actual.get(i).getScore(), actual.get(j).getScore())){
					// pairs with equal scores are skipped
					next = new SamplePair(actual.get(i), actual.get(j) );							
				}
				i++;
				j++;
			}
		}
		return next;
	}
	
	
}
