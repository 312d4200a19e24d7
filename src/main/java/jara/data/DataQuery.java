/*
 * Holds the samples of one query as a list and derives rank-level structure from their scores.
 * sort puts samples in descending score order, and getComposition and levels both sort first, so
 * they reorder the list in place before counting runs of equal scores. Equality and hashing use
 * only the query ID, so two queries with the same ID are equal whatever samples they hold. The
 * rand field is a per-query random key that DataSetRandomizer fills and sorts on.
 */
package jara.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class DataQuery extends ArrayList<DataSample>{
	public Double rand =null;

	private static final long serialVersionUID = -7991374719083148496L;
	
	private final String qid;

	public DataQuery(String qid){
		this.qid=qid;
	}
	
	public String getQueryID(){
		return qid;
	}
	
	private boolean sorted=false;
	// sorts the samples by descending score
	public void sort(){
			Collections.sort(this,new Comparator<DataSample>(){
				public int compare(DataSample o1, DataSample o2){
					return -Double.compare(o1.getScore(), o2.getScore());
				}
			});
	}
	
	/**
	 * Sizes of consecutive equal-score groups, written as "(2|1|2)"; a string lacking either
	 * parenthesis yields an empty list.
	 */
	public static class Composition extends ArrayList<Integer>{
		public Composition(){
		}
		public Composition(String def){
			if(def.startsWith("(")&&def.endsWith(")")){
				String[] els = def.substring(1, def.length()-1).split("\\|");
				for(int i=0; i<els.length; i++){
					add(Integer.parseInt(els[i]));
				}
			}
		}
		/**
		 * Total number of samples covered, e.g. (2|1|2) gives 5.
		 */
		public int gamma(){
			int s=0;
			for(Integer i : this){
				s+=i;
			}
			return s;
		}
		@Override
		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append("(");
			String c="";
			for(int i=0; i<size(); i++){
				buf.append(c+get(i));
				c="|";
			}
			buf.append(")");
			return buf.toString();
		}
	}

	/**
	 * Scores 3,3,1,0,0 sort to that order and form runs of 2, 1 and 2, so the result is (2|1|2);
	 * an empty query gives ().
	 */
	public Composition getComposition(){
		Composition ret = new Composition();
		sort();
		Double lastScore=null;
		Integer cnt=null;
		for(int i=0; i<size(); i++){
			Double score=get(i).getScore();
			if(!Objects.equals(lastScore, score)){
				if(cnt!=null){
					ret.add(cnt);
				}
				cnt=1;
				lastScore=score;
			}else 
				cnt++;
		}
		if(cnt!=null){
			ret.add(cnt);
		}
		return ret;
	}
	
	public synchronized boolean equals(Object o){
		if(o instanceof DataQuery){
			DataQuery rhs=(DataQuery)o;
			return this.qid.equals(rhs.qid);
		}
		return false;
	}
	
	public int hashCode(){
		return qid.hashCode();
	}
	
	/**
	 * Counts distinct scores on the first call and keeps that count, so samples added afterwards
	 * are not reflected; scores 3,3,1,0,0 give 3.
	 */
	private Integer levels=null;
	public int levels(){
		if(levels==null){
			this.sort();
			levels=0;
			Double last=null;
			for(int i=0; i<size(); i++){
				if(!Objects.equals(get(i).getScore(), last)){
					levels++;
					last=get(i).getScore();
				}
			}
		}
		return levels;
	}
	
	
}
