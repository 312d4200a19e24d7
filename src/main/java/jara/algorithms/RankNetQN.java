package jara.algorithms;

import Jama.Matrix;

import jara.GlobalDefinitions;
import jara.data.DataSet;
import jara.utils.SamplePairStream;

import java.util.LinkedList;

/**
 * This class implements the RankNet algorithm trained with a quasi-Newton
 * method. Extends the RankNetGD class.
 * 
 */
public class RankNetQN extends RankNetGD {
	/** This is the serialization ID */
	private static final long serialVersionUID = GlobalDefinitions.RANKNETQN_SERIAL;

	/**
	 * This constructor creates a RankNetQN training instance
	 * 
	 * @param features
	 *            - the dimension of the input features
	 * @param m
	 *            - the dimension of the hidden layer
	 */
	public RankNetQN(final int features, final int m) {
		super(features, m);
	}

	int maxIteration = 100;

	public void trainBFGS(final DataSet train, final double p) throws Exception {
		final SamplePairStream pairs = new SamplePairStream(train);

		Matrix weights = Matrix.random(n * m + m + q * m + q, 1);
		// The random start is scaled to unit Euclidean length.
		weights.timesEquals(1d / weights.norm2());

		final int paramDim = weights.getRowDimension();
		// The inverse Hessian estimate starts as the identity, so the first step is plain steepest
		// descent.
		Matrix H = Matrix.identity(paramDim, paramDim);

		final Matrix I = Matrix.identity(paramDim, paramDim);

		int k = 0;

		Matrix gradient = createParameterVector();
		double te = gradient(weights, gradient, pairs, p);

		final LinkedList<Double> lst = new LinkedList<Double>();
		final int s = 10;
		// The window holds the last s costs. It is seeded with the starting cost, so the mean
		// starts at te.
		for (int i = 0; i < s; i++)
			lst.add(te);
		double mea = mean(lst);
		// va starts at the mean, not at the window's variance. That variance would be 0, and te <
		// mea + 0 is false, which would end the loop before the first step.
		double va = mea;

		// stop once the cost rises above the best running mean plus variance
		while ((k < maxIteration) && (te < (mea + va))) {
			lst.removeFirst();

			// search direction
			final Matrix step = H.uminus().times(gradient);

			// step length
			final double alpha = performLineSearch(weights, step, gradient,
					pairs, p);

			final Matrix nweights = weights.plus(step.times(alpha));
			final Matrix ngradient = createParameterVector();
			te = gradient(nweights, ngradient, pairs, p);

			// differences of position and gradient
			final Matrix sk = nweights.minus(weights);
			final Matrix yk = ngradient.minus(gradient);

			// update the inverse Hessian approximation, rho = 1 / (yk^T sk),
			// only where yk^T sk > 0 keeps it positive definite
			final double rho = 1d / yk.transpose().times(sk).get(0, 0);
			if (0 < rho && !Double.isInfinite(rho)) {
				H = I.minus(sk.times(yk.transpose()).times(rho)).times(H)
						.times(I.minus(yk.times(sk.transpose()).times(rho)))
						.plus(sk.times(sk.transpose()).times(rho));
			}
			k++;
			gradient = ngradient;
			weights = nweights;
			lst.addLast(te);

			// mea and va only ever decrease, so the stopping threshold tightens as training goes
			// on.
			mea = Math.min(mea, mean(lst));
			va = Math.min(va, variance(lst));
		}

		setWeights(weights);
	}
}
