/*
 * A list of queries together with the column headers naming the score, query ID, sample ID and
 * each feature. Besides normal list access it carries its own cursor, so callers can step through
 * queries with hasNext and next and restart with reset.
 */
package jara.data;

import java.util.ArrayList;
import java.util.Iterator;

public class DataSet extends ArrayList<DataQuery>{
	
	private static final long serialVersionUID = -5573924555298867150L;
	private final String scoreHeader;
	private final String qidHeader;
	private final String sidHeader;
	private final String[] featureHeaders;
	
	public DataSet(String scoreHeader, String qidHeader, String sidHeader, String[] featureHeaders){
		this.scoreHeader = scoreHeader;
		this.qidHeader = qidHeader;
		this.sidHeader = sidHeader;
		this.featureHeaders = featureHeaders;
		this.iter=this.iterator();
	}
	
	public String getFeatureHeader(int i){
		return featureHeaders[i];
	}

	public String[] getFeatureHeaders(){
		return featureHeaders;
	}
	
	public int getFeatureSize(){
		return featureHeaders.length;
	}
	
	/**
	 * Linear scan by ID; returns the first match, or null when no query matches.
	 */
	public DataQuery getQuery(String qid){
		for(Iterator<DataQuery> iter = this.iterator(); iter.hasNext();){
			DataQuery query=iter.next();
			if(query.getQueryID().equals(qid))
				return query;
		}
		return null;
	}
	
	public String getQueryIDHeader(){
		return qidHeader;
	}
	
	public String getSampleIDHeader(){
		return sidHeader;
	}
	
	public String getScoreHeader(){
		return scoreHeader;
	}

	/**
	 * The cursor is created in the constructor while the list is still empty, and the first next
	 * after queries are added throws ConcurrentModificationException, so call reset once the set
	 * is filled.
	 */
	private Iterator<DataQuery> iter=null;
	public boolean hasNext(){
		if(iter!=null)
			return iter.hasNext();
		return false;
	}
	
	public DataQuery next(){
		if(iter!=null)
			return iter.next();
		return null;
	}
	
	public void reset(){
		iter=this.iterator();
	}
	
	public void saveQuery(DataQuery query){
		this.add(query);
	}
	
}
