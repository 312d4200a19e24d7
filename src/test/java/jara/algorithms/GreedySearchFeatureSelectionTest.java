package jara.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jara.TestData;
import jara.data.DataQuery;
import jara.data.DataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

public class GreedySearchFeatureSelectionTest {

	@Test
	public void redundantFeatureIsPenalizedByRegularization() {
		DataSet dataset = TestData.ranking(5, 4);
		GreedySearchFeatureSelection gsa = new GreedySearchFeatureSelection();

		// without regularization the two near-identical features come first, by importance
		Map<Integer,Double> plain = gsa.search(dataset, 3, 0.0, 0.3, new Random(1));
		ArrayList<Integer> order = new ArrayList<Integer>(plain.keySet());
		// These are compared as sets because the noise decides which twin ranks first.
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1)), new HashSet<Integer>(order.subList(0, 2)));
		assertTrue(plain.get(order.get(0)) >= plain.get(order.get(1)));
		assertTrue(plain.get(order.get(1)) >= plain.get(order.get(2)));

		// a large c makes the second feature taken another one
		ArrayList<Integer> penalized = new ArrayList<Integer>(gsa.search(dataset, 2, 10.0, 0.3, new Random(1)).keySet());
		assertEquals(order.get(0), penalized.get(0));
		// With c = 10 the twin's tau near 1 costs it about 20, dropping it below features 2 and 3.
		assertTrue(penalized.get(1) > 1);

		// t beyond the number of features selects each feature once
		assertEquals(4, gsa.search(dataset, 10, 0.5, 0.3, new Random(1)).size());

		// a query too small to hold a relevant sample has no MAP and is skipped
		DataQuery small = new DataQuery("small");
		// For one sample, (int)(0.3 * 1) = 0 relevant samples.
		small.add(dataset.get(0).get(0));
		dataset.add(small);
		// A NaN here would mean the small query leaked into the mean.
		assertFalse(Double.isNaN(gsa.search(dataset, 1, 0.8, 0.3, new Random(1)).values().iterator().next()));
	}
}
