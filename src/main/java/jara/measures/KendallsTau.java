/*
 * Compares the order of targets with the order of predictions over all pairs of items. count
 * classifies each unordered pair once as concordant, discordant, tied only in prediction, tied
 * only in target, or tied in both, and each public statistic is built from these counts. The
 * constructor keeps the size and the tau-b correlation.
 */
package jara.measures;

import java.util.ArrayList;
import java.util.Collections;

public class KendallsTau extends RankingMeasure{
	public final int n;
	public final double tau;
	
	public KendallsTau(ArrayList<RankPair> data){
		this.n=data.size();
		this.tau=tau(data);
	}
	
	private static class TauCounts{
		int concordant=0;
		int inconcordant=0;
		int extrat=0;
		int extrap=0;
		int none=0;
	}
	
	/**
	 * Needs at least two items and otherwise returns null, which callers turn into 0. The sort
	 * reorders the caller's list but cannot change the counts, because each pair is classified the
	 * same way in either order. The error branches are reached only when a value is NaN, since
	 * every comparison with NaN is false.
	 */
	private static TauCounts count(ArrayList<RankPair> data){
		if(2<=data.size()){
			Collections.sort(data, new ComparatorTarget());
			TauCounts ret = new TauCounts();
			for(int i=0; i<data.size(); i++){
				for(int j=i+1; j<data.size(); j++){
					if(data.get(i).getTarget()<data.get(j).getTarget()){
						if(data.get(i).getPrediction()<data.get(j).getPrediction()){
							ret.concordant++;
						}else if(data.get(i).getPrediction()>data.get(j).getPrediction()){
							ret.inconcordant++;
						}else if(data.get(i).getPrediction()==data.get(j).getPrediction()){
							ret.extrap++;
						}else
							System.err.println("Fatal error!");
					}else if(data.get(i).getTarget()>data.get(j).getTarget()){
						if(data.get(i).getPrediction()<data.get(j).getPrediction()){
							ret.inconcordant++;
						}else if(data.get(i).getPrediction()>data.get(j).getPrediction()){
							ret.concordant++;
						}else if(data.get(i).getPrediction()==data.get(j).getPrediction()){
							ret.extrap++;
						}else
							System.err.println("Fatal error!");
					}else if(data.get(i).getTarget()==data.get(j).getTarget()){
						if(data.get(i).getPrediction()<data.get(j).getPrediction()){
							ret.extrat++;
						}else if(data.get(i).getPrediction()>data.get(j).getPrediction()){
							ret.extrat++;
						}else if(data.get(i).getPrediction()==data.get(j).getPrediction()){
							ret.none++;
						}else
							System.err.println("Fatal error!");
					}else
						System.err.println("Fatal error!");
				}
			}
			return ret;
		}
		return null;
	}
	
	public static double taucorr(ArrayList<RankPair> data){
		TauCounts count=count(data);
		if(count==null)
			return 0.0;
		// Tau-b: targets 1,2,3 with predictions 1,3,2 give 2 concordant and 1 discordant pair, so
		// (2-1)/(sqrt(3)*sqrt(3)) = 1/3; if every pair is tied in target, the first root is 0 and
		// the result is NaN.
		double taucorr=(count.concordant-count.inconcordant)/(Math.sqrt(count.concordant+count.inconcordant+count.extrap)*Math.sqrt(count.concordant+count.inconcordant+count.extrat));
		return taucorr;
	}
	
	public static double taudist(ArrayList<RankPair> data){
		TauCounts count=count(data);
		if(count==null)
			return 0.0;
		// Share of all pairs that are discordant, 1/3 for the example above.
		double taudist=(count.inconcordant)/((double)(count.concordant+count.inconcordant+count.extrap+count.extrat+count.none));
		return taudist;
	}
	
	/**
	 * Number of discordant pairs, 0 for fewer than two items.
	 */
	public static int inversions(ArrayList<RankPair> data){
		TauCounts count=count(data);
		if(count==null)
			return 0;
        return count.inconcordant;
	}

	public static double tau(ArrayList<RankPair> data){
		return taucorr(data);
	}
	
	public String toString(){
		return "Kendall's tau for size "+n+" = "+tau;
	}
	@Override
	public double getMeasure() {
		return tau;
	}
	
	
}
