/*
 * Orders rank pairs by target, multiplied by sgn so that a negative sgn reverses the order, and
 * breaks equal targets with the pair's random lx level.
 */
package jara.measures;

import jara.GlobalDefinitions;

import java.util.Comparator;

public class ComparatorTarget implements Comparator<RankPair>{
	private final int sgn;
	
	public ComparatorTarget(){
		this(GlobalDefinitions.RANKING_SGN);
	}
	public ComparatorTarget(int sgn){
		this.sgn=sgn;
	}

	@Override
	public int compare(RankPair o1, RankPair o2) {
		int r=sgn*Double.compare(o1.getTarget(), o2.getTarget());
		if(r==0){
			r=sgn*Double.compare(o1.lx, o2.lx);
		}
		return r;
	}
	
}
