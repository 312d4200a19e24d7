/*
 * Rank pair holding its prediction and target as plain values, as built by predictDataSet.
 */
package jara.measures;

public class ValueRankPair extends RankPair{
	public double prediction;
	public double target;
	
	public ValueRankPair(double prediction, double target){
		this.prediction=prediction;
		this.target=target;
	}
	
	public double getPrediction(){
		return prediction;
	}
	public double getTarget(){
		return target;
	}
}
