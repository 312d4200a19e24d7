/*
 * Orders two samples so that x holds the lower score and y the other, with a weight of one by
 * default.
 */
package jara.utils;

import jara.data.DataSample;

public class SamplePair {
		public SamplePair(DataSample x, DataSample y){
			// x holds the sample with the lower score
			this.x = (x.getScore().doubleValue()<y.getScore().doubleValue())
					?  x :  y;
			// When the scores are equal, the arguments swap: x gets the second sample and y the
			// first.
			this.y = (x.getScore().doubleValue()<y.getScore().doubleValue())
					?  y :  x;
		}
		public final DataSample x;
		public final DataSample y;
		
		public String toString(){
			return y+" | "+x;
		}
		
		
		public double weight = 1;
		
	}
