/*
 * Rank pair whose target and prediction are two feature columns of samples, read from the samples
 * on every call, so the ranking by one feature can be measured against the ranking by another.
 */
package jara.measures;

import jara.data.DataSample;

public class IndexSamplePair extends RankPair{
	private DataSample target;
	private int targetIndex;
	private DataSample prediction;
	private int predictionIndex;
	public IndexSamplePair(DataSample target, int targetIndex, DataSample prediction, int predictionIndex){
		this.target=target;
		this.targetIndex=targetIndex;
		this.prediction=prediction;
		this.predictionIndex=predictionIndex;
	}
	@Override
	public double getPrediction() {
		return prediction.getFeatures()[predictionIndex];
	}
	@Override
	public double getTarget() {
		return target.getFeatures()[targetIndex];
	}

}
