/*
 * Orders rank pairs by prediction, multiplied by sgn so that a negative sgn reverses the order,
 * and breaks equal predictions with the pair's random ly level so ties fall in a random order for
 * that draw.
 */
package jara.measures;

import jara.GlobalDefinitions;

import java.util.Comparator;

public class ComparatorPrediction implements Comparator<RankPair> {
	private final int sgn;
	
	public ComparatorPrediction(){
		this(GlobalDefinitions.RANKING_SGN);
	}
	public ComparatorPrediction(int sgn){
		this.sgn=sgn;
	}
	
	@Override
	public int compare(RankPair o1, RankPair o2) {
		int r = sgn*Double.compare(o1.getPrediction(), o2.getPrediction());
		if(r==0){
			r=sgn*Double.compare(o1.ly, o2.ly);
		}
		return r;
	}

}
