/*
 * Computes normalized discounted cumulative gain at every cutoff, averaged over 100 random
 * tie-break draws. For each draw, ndcg builds the ideal cumulative gain by sorting on target, the
 * actual cumulative gain by sorting on prediction, and divides them position by position. The
 * normalizer and gain arrays are static and overwritten by every ndcg call, so their getters
 * return the most recent computation made through any instance.
 */
package jara.measures;

import jara.GlobalDefinitions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class NDCGMeasure extends RankingMeasure{
	private static double[] normalizer=null;
	public double[] getNormalizer(){
		return normalizer;
	}
	private static double[] gain=null;
	public double[] getDCG(){
		return gain;
	}
	/**
	 * Log base for discounting; setBase after construction does not alter the stored values, which
	 * the constructor has already computed.
	 */
	private double b=2.0;
	private ArrayList<Double> ndcg = null;
	public ArrayList<Double> getNDCG(){
		return ndcg;
	}
	public double getNDCG(int at){
		return ndcg.get(at);
	}
	public NDCGMeasure(ArrayList<? extends RankPair> data, Random random, int sgn) {
		
		assignLevels(data, random);
		ArrayList<Double> ndcg = ndcg(data, b, sgn);

		for(int i=1; i<repetitions; i++){
			assignLevels(data, random);
			ArrayList<Double> n=ndcg(data, b, sgn);
			for(int j=0; j<n.size(); j++){
				ndcg.set(j,ndcg.get(j)+n.get(j));
			}
		}
		for(int j=0; j<ndcg.size(); j++){
			ndcg.set(j,ndcg.get(j)/repetitions);
		}
		this.ndcg=ndcg;
	}
	public void setBase(double b){
		this.b=b;
	}
	public static double gain(double x){
		return Math.exp(x);
		
	}
	public static double log(double x,double b){
		return Math.log(x)/Math.log(b);
	}
	public static ArrayList<Double> ndcg(ArrayList<RankPair> data, double b){
		return ndcg(data,b,GlobalDefinitions.RANKING_SGN);
	}
	/**
	 * The ideal order is always descending by target, whatever sgn is.
	 */
	public static ArrayList<Double> ndcg(ArrayList<? extends RankPair> data, double b, int sgn){
		if(0<data.size()){
			Collections.sort(data,new Comparator<RankPair>(){
				public int compare(RankPair o1, RankPair o2){
					return -Double.compare(o1.getTarget(), o2.getTarget());
				}
			});
			normalizer=computeNormalizer(data, b);
			gain=computeDCG(data, b, sgn);
			ArrayList<Double> ndcg = new ArrayList<Double>(gain.length);
			for(int i=0; i<gain.length; i++){
				ndcg.add(gain[i]/normalizer[i]);
			}
			return ndcg;
		}
		return null;
	}
	/**
	 * Target values serve directly as gains. Positions with index below b are not discounted; from
	 * index b on, the gain is divided by log base b of index+1, so with b = 2 index 2 is divided
	 * by log2 3, about 1.58, and index 3 by 2. Each entry is a running total.
	 */
	public static double[] computeDCG(ArrayList<? extends RankPair> data, double b, int sgn){
		double[] gain = new double[data.size()];
		Collections.sort(data,new ComparatorPrediction(sgn));
		double t=0.0;
		double v;
		for(int i=0; i<data.size(); i++){
			if(b<=i){
				v=data.get(i).getTarget()/log(i+1.0, b);
			}else
				v=data.get(i).getTarget();
			
			t+=v;
			gain[i]=t;
		}
		return gain;
	}

	/**
	 * Same accumulation as computeDCG but over the list in its current order, which ndcg has
	 * sorted by descending target.
	 */
	public static double[] computeNormalizer(ArrayList<? extends RankPair> data, double b){
		double[] normalizer = new double[data.size()];
		
		double s=0.0;
		double v;
		for(int i=0; i<data.size(); i++){
			if(b<=i){
				v=data.get(i).getTarget()/log(i+1.0, b);
			}else
				v=data.get(i).getTarget();
			
			s+=v;
			normalizer[i]=s;
		}
		return normalizer;
	}
	
	
	public String toString(){
		return "NDCG:"+ndcg;
	}
	@Override
	public double getMeasure() {
		// Reports NDCG at index floor(0.3 times size); for 10 items that is index 3, the cutoff
		// after four items.
		return ndcg.get((int)(0.3*ndcg.size()));
	}
}
