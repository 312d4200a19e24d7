/*
 * Fits the inherited network weights to a training set by nonlinear conjugate gradient over
 * streamed sample pairs, in a Fletcher-Reeves and a Polak-Ribiere variant. Each starts from a
 * random parameter vector of length n*m+m+q*m+q and steps along the negative gradient scaled by a
 * line-search alpha. It then recomputes the gradient and bends the next direction toward the old
 * one by beta before passing the final vector to setWeights.
 */
package jara.algorithms;

import Jama.Matrix;

import jara.GlobalDefinitions;
import jara.data.DataSet;
import jara.utils.SamplePairStream;

import java.util.LinkedList;

public class RankNetCG extends RankNetGD {

	private static final long serialVersionUID = GlobalDefinitions.RANKNETCG_SERIAL;

	/**
	 * @param n
	 *            number of input neurons
	 * @param m
	 *            number of hidden neurons
	 */
	public RankNetCG(final int n, final int m) {
		super(n, m);
	}


	public void trainFletcherReeves(final DataSet train, final double p) throws Exception {
		final SamplePairStream stream = new SamplePairStream(train);

		Matrix weights = Matrix.random(n * m + m + q * m + q, 1);

		Matrix oldGradient = createParameterVector();
		Matrix newGradient = createParameterVector();
		double te = gradient(weights, newGradient, stream, p);

		// first step direction
		Matrix step = newGradient.times(-1.);

		int k = 0;
		
		// Ten slots all hold the first error; each round drops the oldest and appends the newest,
		// so mean and variance cover the last ten rounds.
		final LinkedList<Double> lst = new LinkedList<Double>();
		final int s =10;
		for(int i=0;i<s;i++) {
			lst.add(te);
		}
		double mea = mean(lst); 
		// mea and va are running minimums, so the bound te < mea + va only tightens; the loop ends
		// once the error reaches it or after TRAINING_MAX_ROUNDS.
		double va = mea; 
		while (k < GlobalDefinitions.TRAINING_MAX_ROUNDS && te< mea+va) {
			lst.removeFirst();
			// line search for finding alpha
			double alpha = performLineSearch(weights, step, newGradient, stream, p);
			weights.plusEquals(step.times(alpha));

			// swap gradient matrices
			{
				// Swapping keeps the gradient just used in oldGradient for beta, while the next
				// gradient call reuses the other buffer.
				Matrix t = oldGradient;
				oldGradient = newGradient;
				newGradient = t;
			}
			
			te =gradient(weights, newGradient, stream, p);

			// compute FR-value
			// beta Fletcher-Reeves
			double betaFR = (newGradient.transpose().times(newGradient)).get(0, 0) /
					(oldGradient.transpose().times(oldGradient)).get(0, 0);
			step = (newGradient.times(-1.)).plus(step.times(betaFR));
			
			lst.addLast(te);
			mea = Math.min(mea,mean(lst));
			va = Math.min(va, variance(lst));
			k++;
		}
		setWeights(weights);

	}

	public void trainPolakRiebere(final DataSet train, final double p) throws Exception {
		final SamplePairStream stream = new SamplePairStream(train);
		
		Matrix weights = Matrix.random(n * m + m + q * m + q, 1);
		// Scaled to unit Frobenius norm, unlike the Fletcher-Reeves start.
		weights.timesEquals(1/weights.normF());

		Matrix oldGradient = createParameterVector();
		Matrix newGradient = createParameterVector();
		double te = gradient(weights, newGradient, stream, p);

		// first step direction
		Matrix step = newGradient.times(-1.);

		int k = 0;
		final double epsi = 1e-8;
		// Stops once the gradient norm falls to 1e-8 or below, or at the round limit.
		while (k < GlobalDefinitions.TRAINING_MAX_ROUNDS && epsi < newGradient.normF()) { 
			// line search for finding alpha
			double alpha = performLineSearch(weights, step, newGradient, stream, p);
			weights.plusEquals(step.times(alpha));
		
			// swap gradient matrices
			{
				Matrix t = oldGradient;
				oldGradient = newGradient;
				newGradient = t;
			}

			te = gradient(weights, newGradient, stream, p);
			
			
			// compute PR-value
			// beta Polak-Ribiere
			//betaPR = ((gj+1)^T (gj+1-gj)) / (gj^T gj)
			double betaPR = (newGradient.transpose().times(newGradient.minus(oldGradient))).get(0, 0) /
					(oldGradient.transpose().times(oldGradient)).get(0, 0);
			step = (newGradient.times(-1.)).plus(step.times(betaPR));
			k++;
		}
		setWeights(weights);

	}

}
