/*
 * Holds one sample's score, query ID, sample ID and feature vector, all fixed at construction,
 * plus a mutable rand key that DataSetRandomizer sets to reorder samples.
 */
package jara.data;

import java.util.Arrays;

public class DataSample {
	public Double rand=null;
	private final Double score;
	private final String qid;
	private final String sid; 
	private final double[] features;
	
	public DataSample(Double score, String qid, String sid, double[] features) {
		this.score=score;
		this.qid=qid;
		this.sid=sid;
		this.features=features;
	}

	/**
	 * Returns the stored array itself, so a caller's changes affect this sample.
	 */
	public double[] getFeatures() {
		return features;
	}

	public String getQueryID() {
		return qid;
	}
	
	public String getSampleID() {
		return sid;
	}

	public Double getScore() {
		return score;
	}
	
	/**
	 * DataSetRandomizer hashes this text to put samples in a fixed order before shuffling.
	 */
	public String toString(){
		return score+" "+qid+" "+sid+" "+Arrays.toString(features);
	}
}
