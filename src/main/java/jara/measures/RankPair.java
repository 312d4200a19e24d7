/*
 * One item's target and predicted value, with random levels lx and ly that break ties in the
 * target and prediction comparators, and a hit flag set by the precision measures.
 */
package jara.measures;

public abstract class RankPair {
	public double lx;
	public double ly;
	public boolean hit;
	
	public abstract double getTarget();
	public abstract double getPrediction();

	public String toString(){
		return "\n("+getTarget()+"["+lx+"]"+","+hit+","+getPrediction()+"["+ly+"]"+")";
	}
}
