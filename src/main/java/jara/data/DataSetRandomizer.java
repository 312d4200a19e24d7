/*
 * Splits a data set into folds of whole queries for cross-validation, repeatably for a given
 * Random. The constructor gives every query and sample a random key, then sorts the data set and
 * each query by those keys in place and cuts the query list into consecutive folds. For round i,
 * fold i mod k is the test split, the fold before it is the evaluation split, and the rest are
 * merged into the training set.
 */
package jara.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class DataSetRandomizer {
	private final Random random;
	private final DataSet dataset;
	private final int splits;
	private final ArrayList<DataSet> splitDatasets;

	/**
	 * Fails when there are fewer queries than splits, since some fold would then be empty.
	 */
	public DataSetRandomizer(Random random, DataSet dataset, int splits) throws Exception{
		this.random = random;
		this.dataset = dataset;
		this.splits = splits;
		if(this.dataset.size()<this.splits)
			throw new Exception("Not enough queries ("+this.dataset.size()+") for "+this.splits+" splits");
		this.randomize();
		this.splitDatasets=createSplits();
	}
	
	private ArrayList<DataSet> createSplits(){
		Collections.sort(dataset,new Comparator<DataQuery>(){
			public int compare(DataQuery o1, DataQuery o2){
				return Double.compare(o1.rand,o2.rand);
			}
		});
		// Samples inside each query are reordered by their own keys as well.
		for(DataQuery query : dataset){
			Collections.sort(query,new Comparator<DataSample>(){
				public int compare(DataSample o1, DataSample o2){
					return Double.compare(o1.rand,o2.rand);
				}
			});
		}
		ArrayList<DataSet> ret = new ArrayList<DataSet>();
		// For 10 queries and 3 splits the base size is 3 and 10%3 is 1, so the folds hold 4, 3 and
		// 3 queries.
		int nqueries=Math.max(1, dataset.size()/splits);
		// the first dataset.size()%splits splits take one query more, so there are exactly splits splits
		for(int i=0; i<dataset.size();){
			DataSet ds=new DataSet(dataset.getScoreHeader(), 
					dataset.getQueryIDHeader(), dataset.getSampleIDHeader(), dataset.getFeatureHeaders());
			for(int j=0; j<nqueries+(ret.size()<dataset.size()%splits ? 1 : 0)&&i<dataset.size(); j++){
				ds.add(dataset.get(i++));
			}
			ret.add(ds);
		}
		return ret;
	}
	
	public DataSet getTestSplit(int i){
		return splitDatasets.get(i%splitDatasets.size());
	}

	/**
	 * Java's % keeps the sign of the dividend, so for i = 0 the index -1 is wrapped to the last
	 * fold.
	 */
	public DataSet getEvaluationSplit(int i){
		int index=(i-1)%splitDatasets.size();
		if(index<0)
			index+=splitDatasets.size();
		return splitDatasets.get(index);
	}

	/**
	 * With 5 folds and i = 0 the test fold is 0, the evaluation fold 4, and folds 1 to 3 are
	 * merged; the result holds the same query objects, not copies.
	 */
	public DataSet getTrainSplits(int i){
		int test = i%splitDatasets.size();
		int eval = (i-1)%splitDatasets.size();
		if(eval<0)
			eval+=splitDatasets.size();
		DataSet ret=new DataSet(dataset.getScoreHeader(), 
				dataset.getQueryIDHeader(), dataset.getSampleIDHeader(), dataset.getFeatureHeaders());
		for(int j=0; j<splitDatasets.size(); j++){
			if(j!=test&&j!=eval)
				ret.addAll(splitDatasets.get(j));
		}
		return ret;
	}
	
	/**
	 * Draws one key per query followed by one per sample of that query, in sorted order, so the
	 * values taken from the Random depend only on the data.
	 */
	private void randomize(){
		for(DataQuery query : dataset){
			query.rand=null;
			for(DataSample sample : query){
				sample.rand=null;
			}
		}
		// deterministic order before drawing random values, so the same seed gives the same splits
		Collections.sort(dataset,new Comparator<DataQuery>(){
			public int compare(DataQuery o1, DataQuery o2){
				return o1.getQueryID().compareTo(o2.getQueryID());
			}
		});
		for(DataQuery query : dataset){
			Collections.sort(query,new Comparator<DataSample>(){
				public int compare(DataSample o1, DataSample o2){
					return Integer.compare(o1.toString().hashCode(), o2.toString().hashCode());
				}
			});
		}
		for(DataQuery query : dataset){
			query.rand = random.nextDouble();
			for(DataSample sample : query){
				sample.rand = random.nextDouble();
			}
		}
	}
}
