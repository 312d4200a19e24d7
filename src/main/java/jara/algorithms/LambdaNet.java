package jara.algorithms;

import Jama.Matrix;

import jara.GlobalDefinitions;
import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;
import jara.measures.NDCGMeasure;
import jara.measures.ValueRankPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Random;

/**
 * Trains the network from lambda values. Each query's samples are scored and compared pairwise
 * with DCG-weighted lambdas. Every sample's lambda then scales a backpropagated gradient, and the
 * weights step against the summed gradient.
 */
public class LambdaNet extends RankNetGD {

	private static final long serialVersionUID = GlobalDefinitions.LAMBDANET_SERIAL;

	/**
	 * @param n
	 *            number of input neurons
	 * @param m
	 *            number of hidden neurons
	 */
	public LambdaNet(final int n, final int m) {
		super(n, m);
	}

	public static class LambdaRankPair extends ValueRankPair {
		public DataSample ds = null;
		/**
		 * Position of the sample inside its query, used to restore query order and to fetch the
		 * sample again.
		 */
		final private int index;

		public LambdaRankPair(final double s, final DataSample dataSample,
				final int i) {
			super(s, dataSample.getScore());
			ds = dataSample;
			index = i;
		}

	}

	private final int sgn = GlobalDefinitions.RANKING_SGN;

	/**
	 * NDCG cutoff as a fraction of query size, truncated: a query of 7 samples is cut at 2, a
	 * query of 3 at 0.
	 */
	private final double at = 0.3;

	public void train(final DataSet train, final DataSet eval,
			final double stepSize, final int maxRounds) throws Exception {

		// random initialization of free parameters
		Matrix weights = Matrix.random(n * m + m + q * m + q, 1);
		// Matrix.random fills entries in [0, 1), and dividing by the 2-norm starts the vector at
		// unit length. The length covers w21, b2, w32 and b3: n=3, m=2, q=1 gives 6+2+2+1 = 11.
		weights.timesEquals(1 / weights.norm2());

		double minTE = Double.POSITIVE_INFINITY;
		int k = 0;
		double epsi = 1e-6;
		double gnorm = epsi + 1.;

		double alpha = stepSize;

		Matrix gradient = createParameterVector();
		double te = computeGradient(train, weights, gradient, sgn);
		double ev = evaluate(eval, weights, at);
		// The summed gradient outputs can be negative, so the stopping rule compares magnitudes.
		te = Math.abs(te);
		final LinkedList<Double> lst = new LinkedList<Double>();
		final int s = 10;
		// Ten copies of the first error make the first mean equal that error and the first
		// threshold twice it.
		for (int i = 0; i < s; i++) {
			lst.add(te);
		}
		double mea = mean(lst);
		double va = mea;
		// Stops once an error reaches mea + va. Example: a first error of 4 gives a threshold of
		// 8, and it only tightens from there.
		while (k < maxRounds && te < mea + va) {
			lst.removeFirst();
			gradient = createParameterVector();
			te = computeGradient(train, weights, gradient, sgn);
			te = Math.abs(te);
			gnorm = gradient.normF();
			weights.plusEquals(gradient.times(-alpha));
			ev = evaluate(eval, weights, at);
			lst.addLast(te);
			// Running minima, so a worse window never loosens the bound.
			mea = Math.min(mea, mean(lst));
			va = Math.min(va, variance(lst));
			k++;
		}
		setWeights(weights);
	}

	/**
	 * Mean NDCG over all queries of the evaluation set.
	 * 
	 * @param eval
	 *            evaluation data set
	 * @param weights
	 *            network parameters
	 * @param at2
	 *            fraction of each query's size used as NDCG cutoff
	 * @return mean NDCG
	 * @throws Exception
	 */
	private double evaluate(final DataSet eval, final Matrix weights,
			final double at2) throws Exception {
		int count = 0;
		double meanNDCG = 0;
		eval.reset();
		while (eval.hasNext()) {
			final DataQuery query = eval.next();
			final ArrayList<LambdaRankPair> evpairs = new ArrayList<LambdaRankPair>();
			for (int i = 0; i < query.size(); i++) {
				final double s = forward(null, weights, query.get(i));
				evpairs.add(new LambdaRankPair(s, query.get(i), i));
			}
			final NDCGMeasure ndcg = new NDCGMeasure(evpairs, getRandom(),
					sgn);
			meanNDCG += ndcg.getNDCG((int) (at2 * query.size()));
			count++;
		}
		// With no queries, count stays 0 and the result is NaN.
		meanNDCG /= count;
		return meanNDCG;
	}

	/**
	 * @param train
	 * @param weights
	 * @param gradient
	 * @param sgn
	 * @throws Exception
	 */
	protected double computeGradient(final DataSet train,
			final Matrix weights, final Matrix gradient, final int sgn)
			throws Exception {

		double te = 0.;
		train.reset();
		while (train.hasNext()) {
			final DataQuery query = train.next();
			final ArrayList<LambdaRankPair> rpairs = new ArrayList<LambdaRankPair>();
			for (int i = 0; i < query.size(); i++) {
				final double s = forward(null, weights, query.get(i));
				rpairs.add(new LambdaRankPair(s, query.get(i), i));
			}
			final NDCGMeasure ndcg = new NDCGMeasure(rpairs, getRandom(),
					sgn);
			// Puts the list back into query order, whatever order NDCGMeasure left it in, so
			// rpairs.get(i) and lambdas[i] both refer to query.get(i).
			Collections.sort(rpairs, new Comparator<LambdaRankPair>() {
				public int compare(final LambdaRankPair o1,
						final LambdaRankPair o2) {
					return Integer.compare(o1.index, o2.index);
				}
			});

			// normalization factor: largest inverse of the nonzero DCG values
			double N = Double.MIN_VALUE;
			// N starts at Double.MIN_VALUE, the smallest positive double, so a query without any
			// positive DCG keeps every lambda near zero. Example: DCGs {0, 2, 4} give N = 0.5.
			final double[] dcgs = ndcg.getDCG();
			for (int i = 0; i < dcgs.length; i++) {

				// only compute 1/DCG@k for nonzero values
				if (0. < dcgs[i]) {
					N = Math.max(N, 1. / dcgs[i]);
				}
			}

			// accumulate the lambda values per sample
			final double[] lambdas = new double[query.size()];
			// i and j are query positions here, not ranks by prediction. Each pair adds to one
			// sample exactly what it takes from the other, so a query's lambdas sum to zero.
			for (int i = 0; i < rpairs.size() - 1; i++) {
				final double si = rpairs.get(i).getPrediction();
				final double li = rpairs.get(i).getTarget();
				for (int j = i + 1; j < rpairs.size(); j++) {
					final double sj = rpairs.get(j).getPrediction();
					final double lj = rpairs.get(j).getTarget();

					// Equal targets give lambda 0, so such pairs change nothing.
					final double lambda = computeLambda(N, i, si, li, j, sj, lj);
					if (li > lj) {
						lambdas[i] += lambda;
						lambdas[j] -= lambda;
					} else {
						lambdas[i] -= lambda;
						lambdas[j] += lambda;
					}
				}
			}

			// apply gradient for each training sample (using lambda values)
			for (int i = 0; i < rpairs.size(); i++) {
				final int k = rpairs.get(i).index;
				final DataSample x = query.get(k);
				final double lambda = lambdas[k];

				final Matrix g = createParameterVector();
				// The returned value is lambda times the output, and its sum over all samples is
				// the error this method returns.
				te += gradient(weights, g, x, lambda);
				gradient.plusEquals(g);
			}
		}

		return te;
	}

	/**
	 * @param N
	 *            normalization factor
	 * @param i
	 *            position of the first sample
	 * @param si
	 *            prediction of the first sample
	 * @param li
	 *            target of the first sample
	 * @param j
	 *            position of the second sample
	 * @param sj
	 *            prediction of the second sample
	 * @param lj
	 *            target of the second sample
	 * @return lambda value of the pair
	 */
	private double computeLambda(final double N, final int i, final double si,
			final double li, final int j, final double sj, final double lj) {
		// Example: N = 0.5, si = sj (factor 0.5), li = 2, lj = 0 (4 - 1 = 3), i = 0, j = 1 (1/ln 2
		// - 1/ln 3 ≈ 0.533) gives about 0.40. For i < j the last factor is positive, so the sign
		// follows li - lj.
		final double lambda = N
				* (1 / (1 + Math.exp(si - sj)))
				* (Math.pow(2.0, li) - Math.pow(2.0, lj))
				* (1. / Math.log(2 + i) - 1. / Math.log(2 + j));
		return lambda;
	}

	/**
	 * Computes the gradient for a single sample weighted by its lambda value.
	 * 
	 * @param lambda
	 *            lambda value of the sample
	 */
	public double gradient(final Matrix weights, final Matrix gradient,
			final DataSample x2, final double lambda) throws Exception {
		if (!checkWeights(weights) && !checkWeights(gradient)) {
			throw new Exception("Weight or gradient dimensions are wrong!");
		}
		// all partial derivatives are 0
		gradient.timesEquals(0);
		final Matrix s2 = getFirstPropVector();
		final double o2 = forward(s2, weights, x2);
		// Every partial derivative below is proportional to this value, so a zero lambda yields a
		// zero gradient.
		final double fprime = lambda * o2;

		final double[] delta32 = new double[q];
		for (int i = 0; i < q; i++) {
			delta32[i] = fprime * gprime(getOutputValue(s2, i));
		}

		final double[] delta22 = new double[m];
		for (int i = 0; i < m; i++) {
			double sum2 = 0;
			for (int j = 0; j < q; j++) {
				sum2 += delta32[j] * getWeight32Value(weights, j, i);
			}
			sum2 *= gprime(getHiddenValue(s2, i));

			delta22[i] = sum2;
		}

		// gradient for b3
		{
			for (int i = 0; i < q; i++) {
				double v = getBias32(gradient, i);
				v += delta32[i];
				setBias32(gradient, i, v);
			}
		}

		// gradient for w32
		for (int i = 0; i < q; i++) {
			for (int j = 0; j < m; j++) {
				double v = getWeight32Value(gradient, i, j);
				v += delta32[i] * g(getHiddenValue(s2, j));
				setWeight32Value(gradient, i, j, v);
			}
		}

		// gradient for b2
		for (int i = 0; i < m; i++) {
			double v = getBias21(gradient, i);
			v += delta22[i];
			setBias21(gradient, i, v);
		}

		// gradient for w21
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				double v = getWeight21Value(gradient, i, j);
				v += delta22[i] * g(getInputValue(s2, j));
				setWeight21Value(gradient, i, j, v);
			}
		}

		return fprime;
	}

	private Random getRandom() {
		return GlobalDefinitions.getRandom();
	}

	public static void main(final String[] args) {

	}

}
