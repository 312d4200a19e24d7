/*
 * Checks the ranking measures against hand-built rankings of five samples. The ranking helper
 * pairs targets 5 down to 1 with predictions equal to the targets or to their negatives, so the
 * same targets come out either in order or fully reversed.
 */
package jara.measures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;

public class MeasuresTest {

	// targets 5 to 1, predicted in the same or in the reverse order
	private static ArrayList<RankPair> ranking(boolean reverse){
		ArrayList<RankPair> pairs = new ArrayList<RankPair>();
		for(int target=5; 0<target; target--){
			pairs.add(new ValueRankPair(reverse ? -target : target, target));
		}
		return pairs;
	}

	@Test
	public void ndcgOfAPerfectRankingIsOne() {
		// For the order that matches the targets, NDCG must be 1 at each of the five cut-offs.
		NDCGMeasure ndcg = new NDCGMeasure(ranking(false), new Random(1), -1);
		assertEquals(5, ndcg.getNDCG().size());
		for(Double value : ndcg.getNDCG()){
			assertEquals(1.0, value, 1e-12);
		}
	}

	@Test
	public void ndcgDiscountsByRank() {
		// the reverse order ranks targets 1 to 5 first to last; from rank 2 on a gain is divided by log2(rank)
		double log2of3 = Math.log(3) / Math.log(2), log2of5 = Math.log(5) / Math.log(2);
		// In the reversed order target 1 sits at rank 1 with no discount. The ideal order puts
		// target 5 there, which is why the two sums weigh the same ranks with different gains.
		double dcg = 1 + 2 + 3 / log2of3 + 4 / 2.0 + 5 / log2of5;
		double ideal = 5 + 4 + 3 / log2of3 + 2 / 2.0 + 1 / log2of5;
		// Index 4 is the fifth cut-off, which covers all five ranks summed above, so the list is
		// indexed from 0.
		assertEquals(dcg / ideal, new NDCGMeasure(ranking(true), new Random(1), -1).getNDCG(4), 1e-12);
	}

	@Test
	public void kendallsTauComparesOrders() {
		assertEquals(1.0, new KendallsTau(ranking(false)).tau, 1e-12);
		assertEquals(-1.0, KendallsTau.tau(ranking(true)), 1e-12);
	}

	@Test
	public void relevantSamplesOnTopScoreHigher() {
		Random random = new Random(1);
		// With two relevant samples, the perfect order has both on top, so MAP and precision at 2
		// are 1. The reversed order puts them last and must score lower on both.
		assertEquals(1.0, new MeanAveragePrecision(ranking(false), 2, random, -1).map, 1e-12);
		assertEquals(1.0, new PrecisionAt(ranking(false), 2, 2, random, -1).precision, 1e-12);
		assertTrue(new MeanAveragePrecision(ranking(true), 2, random, -1).map
				< new MeanAveragePrecision(ranking(false), 2, random, -1).map);
		assertTrue(new PrecisionAt(ranking(true), 2, 2, random, -1).precision
				< new PrecisionAt(ranking(false), 2, 2, random, -1).precision);
	}
}
