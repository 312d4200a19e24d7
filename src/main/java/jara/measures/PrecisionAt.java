/*
 * Precision at a cutoff: the share of the first at items by prediction that are among the top
 * relevant items by target. The constructor repeats this over 100 random tie-break draws and keeps
 * the mean and sample variance.
 */
package jara.measures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

public class PrecisionAt extends RankingMeasure{
	public final double variance;
	public final double precision;
	public final int n;
	public final int at;
	public final int relevant;
	
	public PrecisionAt(ArrayList<RankPair> data, int relevant, int at, Random random, int sgn){
		this.n=data.size();
		this.relevant=relevant;
		this.at=at;
		
		LinkedList<Double> vs = new LinkedList<Double>();
		
		double precision=0.0;
		for(int i=0; i<repetitions; i++){
			assignLevels(data, random);
			double p=precision(data, this.relevant, this.at, true, sgn);
			precision+=p;
			vs.add(p);
		}
		precision/=repetitions;
		
		double variance=0.0;
		for(Double v : vs){
			variance += ((v-precision)*(v-precision));
		}
		variance/=repetitions-1;
		
		this.precision=precision;
		this.variance=variance;
	}
	
	/**
	 * With computeHits false the hit flags already set are reused, as MeanAveragePrecision does.
	 * Both sorts reorder the caller's list. The count is divided by at even when fewer items
	 * exist, so 2 hits among 3 items with at = 5 give 0.4.
	 */
	public static double precision(ArrayList<RankPair> data, int relevant, int at, boolean computeHits, int sgn){
		if(0<data.size()){
			if(computeHits){
				Collections.sort(data, new ComparatorTarget(sgn));
				for(int i=0; i<data.size(); i++){
					data.get(i).hit=i<relevant;
				}
			}

			Collections.sort(data, new ComparatorPrediction(sgn));
			
			int c=0;
			for(int i=0; i<data.size() && i<at; i++){
				if(data.get(i).hit)
					c++;
			}
			return (double)c/at;
		}
		return 0.0;
	}

	public String toString(){
		return "Precision@"+at+" w.r. "+relevant+" = "+precision+" +/- "+variance;
	}
	@Override
	public double getMeasure() {
		return precision;
	}
}
