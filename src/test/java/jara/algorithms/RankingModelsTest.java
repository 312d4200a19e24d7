/*
 * Trains and probes RankNet and its optimizer variants, LambdaNet, RandomRanker and WeakLearner on
 * small synthetic data from TestData. The shared training set has four queries of ten samples.
 * Counting the distinct scores a model gives one query shows whether training left a non-constant
 * model. Tests that run full optimizers carry a one-minute timeout.
 */
package jara.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Jama.Matrix;

import jara.TestData;
import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;
import jara.utils.SamplePairStream;

import java.io.File;
import java.util.HashSet;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RankingModelsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit 4 builds a new instance for each test method, so training in one test never changes
	 * the data another test sees.
	 */
	private final DataSet train = TestData.ranking(1, 4);

	// the number of different scores the model gives the samples of a query
	private static int distinctPredictions(RankingModel model, DataQuery query){
		HashSet<Double> predictions = new HashSet<Double>();
		for(DataSample sample : query){
			predictions.add(model.predict(sample));
		}
		return predictions.size();
	}

	@Test
	public void rankNetTrainingLowersTrainingError() throws Exception {
		RankNet net = new RankNet(train.getFeatureSize(), 5);
		double before = net.error(train, 1.0);
		net.train(train, TestData.ranking(2, 2), 1.0, 1.0, 10, 30, 10);
		assertTrue(net.error(train, 1.0) < before);
	}

	@Test
	public void rankNetKeepsTheCallersLearningRate() throws Exception {
		// features within [-1,1] keep the input weights' scale; a rate of 0 leaves the net as it is
		DataSet unit = new DataSet("score", "qid", "sid", new String[]{"f"});
		DataQuery query = new DataQuery("q");
		query.add(new DataSample(1.0, "q", "a", new double[]{1}));
		query.add(new DataSample(0.0, "q", "b", new double[]{-1}));
		unit.add(query);
		// Equality is checked with a delta of 0, so any change to the net from the call below
		// would fail the test.
		RankNet net = new RankNet(1, 2);
		double before = net.predict(query.get(0));
		net.train(unit, unit, 1.0, 0.0, 1, 5, 3);
		assertEquals(before, net.predict(query.get(0)), 0.0);
	}

	// the weights from the second input, as toString prints them
	private static String secondInputWeights(RankNet net){
		// Concatenates the second field of every line starting with w22. Only equality of the
		// result before and after training matters.
		String weights = "";
		for(String line : net.toString().split("\n")){
			if(line.startsWith("w22")){
				weights += line.split(",")[1];
			}
		}
		return weights;
	}

	@Test
	public void rankNetLeavesTheWeightsOfAZeroInput() {
		RankNet net = new RankNet(2, 3);
		String before = secondInputWeights(net);
		// Both samples carry 0 as their second feature, so one pair update must leave that input's
		// printed weights as they were.
		net.train(new DataSample(1.0, "q", "a", new double[]{1, 0}), new DataSample(0.0, "q", "b", new double[]{-1, 0}), 1.0, 1.0);
		assertEquals(before, secondInputWeights(net));
	}

	@Test
	public void rankNetGradientIsTheSlopeOfTheCost() throws Exception {
		RankNetGD net = new RankNetGD(2, 2);
		Random random = new Random(5);
		// Gaussian weights from seed 5 give a reproducible, non-trivial point at which to compare
		// the gradient with the cost.
		Matrix weights = net.createParameterVector();
		for(int i=0; i<weights.getRowDimension(); i++){
			weights.set(i, 0, random.nextGaussian());
		}
		DataSample better = new DataSample(1.0, "q", "a", new double[]{0.8, -0.5});
		DataSample worse = new DataSample(0.0, "q", "b", new double[]{-0.3, 1.2});
		Matrix gradient = net.createParameterVector();
		net.gradient(weights, gradient, better, worse, 1.0);
		// Central differences compute (cost(w + h·e_i) − cost(w − h·e_i)) / 2h, whose error
		// shrinks with h squared. This lets each analytic gradient component be held to within
		// 1e-8.
		double h = 1e-6;
		for(int i=0; i<weights.getRowDimension(); i++){
			// Copies leave the base weights untouched, so each component is perturbed on its own.
			Matrix up = weights.copy();
			up.set(i, 0, weights.get(i, 0) + h);
			Matrix down = weights.copy();
			down.set(i, 0, weights.get(i, 0) - h);
			double slope = (net.cost(up, better, worse, 1.0) - net.cost(down, better, worse, 1.0)) / (2 * h);
			assertEquals(slope, gradient.get(i, 0), 1e-8);
		}
	}

	@Test
	public void rankNetLoadedFromFileGivesSamePredictionsAndLearnsEachEpoch() throws Exception {
		RankNet net = new RankNet(train.getFeatureSize(), 3);
		File file = folder.newFile("model.ser");
		// Save and load go through a temporary file; the loaded net must predict exactly what the
		// original does on the first query.
		RankNet.save(net, file);
		RankNet loaded = RankNet.load(file);
		for(DataSample sample : train.get(0)){
			assertEquals(net.predict(sample), loaded.predict(sample), 0.0);
		}
		// two epochs in one call end where two calls of one epoch end
		net.train(new SamplePairStream(train), 1.0, 2, 0.5);
		// One call of two epochs must end exactly where two calls of one epoch end. This holds
		// only if each call continues from the weights left by the call before.
		loaded.train(new SamplePairStream(train), 1.0, 1, 0.5);
		loaded.train(new SamplePairStream(train), 1.0, 1, 0.5);
		for(DataSample sample : train.get(0)){
			assertEquals(net.predict(sample), loaded.predict(sample), 0.0);
		}
	}

	@Test(timeout = 60000)
	public void quasiNewtonTrainingReturnsAModel() throws Exception {
		RankNetQN net = new RankNetQN(train.getFeatureSize(), 3);
		net.trainBFGS(train, 1.0);
		// More than one distinct score on the first query shows the optimizer returned a
		// non-constant model.
		assertTrue(1 < distinctPredictions(net, train.get(0)));
	}

	@Test(timeout = 60000)
	public void conjugateGradientTrainersReturnAModel() throws Exception {
		RankNetCG fr = new RankNetCG(train.getFeatureSize(), 3);
		fr.trainFletcherReeves(train, 1.0);
		assertTrue(1 < distinctPredictions(fr, train.get(0)));
		RankNetCG pr = new RankNetCG(train.getFeatureSize(), 3);
		pr.trainPolakRiebere(train, 1.0);
		assertTrue(1 < distinctPredictions(pr, train.get(0)));
	}

	@Test(timeout = 60000)
	public void lambdaNetHandsOnItsTrainedWeights() throws Exception {
		LambdaNet net = new LambdaNet(train.getFeatureSize(), 3);
		// A set built from TestData seed 2 is passed as the second data argument, so it differs
		// from the training set.
		net.train(train, TestData.ranking(2, 2), 0.1, 20);
		assertTrue(1 < distinctPredictions(net, train.get(0)));
	}

	@Test
	public void randomRankerKeepsOneScorePerSampleId() {
		RandomRanker ranker = new RandomRanker(7);
		DataQuery query = train.get(0);
		double first = ranker.predict(query.get(0));
		// Each sample of the query gets its own score, and asking again for the same sample
		// returns the first value.
		assertEquals(query.size(), distinctPredictions(ranker, query));
		assertEquals(first, ranker.predict(query.get(0)), 0.0);
		// A sample with another query id and no features but the same sample id gets the same
		// score, so the score depends on the sample id alone.
		assertEquals(first, ranker.predict(new DataSample(0.0, "other", query.get(0).getSampleID(), new double[0])), 0.0);
	}

	@Test
	public void weakLearnerFiresAboveItsThreshold() {
		// With 0.5 set for feature index 1, the value 0.7 gives 1 and exactly 0.5 gives 0, so the
		// comparison is strict. Feature 0 has no effect, even at 9.
		WeakLearner learner = new WeakLearner("loose", 1, 0.5);
		assertEquals(1d, learner.evaluate(new DataSample(1.0, "q", "s", new double[]{0, 0.7})), 0.0);
		assertEquals(0d, learner.evaluate(new DataSample(1.0, "q", "s", new double[]{9, 0.5})), 0.0);
	}
}
