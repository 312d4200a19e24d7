/*
 * Mean average precision of a predicted ranking, where the top relevant items by target count as
 * hits. Because ties are broken by random levels, the constructor repeats the computation 100
 * times with fresh levels and keeps the mean and the sample variance, divided by 99.
 */
package jara.measures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

public class MeanAveragePrecision extends RankingMeasure{
	public final int n;
	public final int relevant;
	public final double map;
	public final double variance;
	
	public MeanAveragePrecision(ArrayList<RankPair> data, int relevant, Random random, int sgn){
		this.n=data.size();
		this.relevant=relevant;
		
		LinkedList<Double> vs = new LinkedList<Double>();
		
		double map=0.0;
		for(int i=0; i<repetitions; i++){
			assignLevels(data, random);
			double p=map(data, this.relevant, sgn);
			map+=p;
			vs.add(p);
		}
		map/=repetitions;
		
		double variance=0.0;
		for(Double v : vs){
			variance += ((v-map)*(v-map));
		}
		variance/=repetitions-1;
		
		this.map=map;
		this.variance=variance;
	}
	
	/**
	 * Averages precision at each hit's rank in prediction order; the order hit, miss, hit, miss
	 * gives (1 + 2/3)/2, about 0.83. precision re-sorts with the same comparator and levels, and
	 * the stable sort leaves the list being scanned in the same order. With no hits r stays 0 and
	 * the result is NaN.
	 */
	public static double map(ArrayList<RankPair> data, int relevant, int sgn){
		if(0<data.size()){
			Collections.sort(data, new ComparatorTarget(sgn));
			for(int i=0; i<data.size(); i++){
				data.get(i).hit=i<relevant;
			}

			Collections.sort(data, new ComparatorPrediction(sgn));
			double c=0.0;
			double r=0.0;
			for(int i=0; i<data.size(); i++){
				if(data.get(i).hit){
					double ap=PrecisionAt.precision(data, relevant, i+1, false, sgn);
					c+=ap;
					r += 1.0;
				}
			}
			double map=c / r;
			return map;
		}
		return 0.0;
	}

	public String toString(){
		return "MAP w.r. "+relevant+" = "+map+" +/- "+variance;
	}
	@Override
	public double getMeasure() {
		return map;
	}
}
