package jara.algorithms;

import Jama.Matrix;

import jara.GlobalDefinitions;
import jara.data.DataSample;
import jara.utils.SamplePair;
import jara.utils.SamplePairStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

/**
 * This class implements the RankNet algorithm (gradient descent variant) as a
 * network with one hidden layer.
 * 
 */
public class RankNetGD extends RankingModel implements Serializable {
	/** This is the serialization ID */
	private static final long serialVersionUID = GlobalDefinitions.RANKNETGD_SERIAL;
	/** This is the dimension of the output layer */
	final protected int q = 1;
	/** This is the dimension of the hidden layer */
	final protected int m;
	/** This is the dimension of the input layer */
	final protected int n;

	/**
	 * This constructor creates a RankNetGD training instance with a single
	 * output value.
	 * 
	 * @param features
	 *            - the dimension of the input features
	 * @param m
	 *            - the dimension of the hidden layer
	 */
	public RankNetGD(final int features, final int m) {
		this.m = m;
		this.n = features;
	}

	/**
	 * This is the hidden activation function g
	 * 
	 * @param x
	 *            - the value on which the function should be evaluated
	 * @return - the activation value
	 */
	public double g(final double x) {
		// Logistic sigmoid, mapping any input into (0, 1), with g(0) = 0.5. forward applies it to
		// the stored hidden and output sums, so the network output always lies in (0, 1).
		return 1d / (1d + Math.exp(-x));
	}

	/**
	 * This is the gradient of the hidden activation function g'
	 * 
	 * @param x
	 *            - the value on which the gradient shoud be evaluated
	 * @return - a gradient value
	 */
	public double gprime(final double x) {
		// Derivative of the sigmoid written through g itself, e.g. gprime(0) = 0.5 * 0.5 = 0.25.
		// It takes the raw sum, not the activation, which matches what the data vector stores.
		return g(x) * (1d - g(x));
	}

	/**
	 * Cross-entropy of a pair, given the score difference o_ij and the target probability p_ij. At
	 * o_ij = 0 it is log 2, about 0.693, whatever p_ij is. Since o_ij is the difference of two
	 * sigmoid outputs, it lies in (-1, 1), so exp cannot overflow here.
	 */
	public double cost(final double o_ij, final double p_ij) {
		return -p_ij * o_ij + Math.log(1 + Math.exp(o_ij));
	}

	/**
	 * Derivative of cost with respect to o_ij: sigmoid(o_ij) minus p_ij, e.g. 0.5 - p_ij at o_ij =
	 * 0.
	 */
	public double costprime(final double o_ij, final double p_ij) {
		return -p_ij + Math.exp(o_ij) / (1d + Math.exp(o_ij));
	}

	public double evaluate(final Matrix weights, final DataSample x)
			throws Exception {
		// Passing null makes forward use the shared instance buffer, so the activations of this
		// pass are overwritten by the next one.
		return forward(null, weights, x);
	}

	/**
	 * This method evaluates the cost based on feature vectors x1 and x2 as well
	 * as a given weight matrix and the probability p21 that that x2 is more
	 * relevant than x1.
	 * 
	 * @param weights
	 * @param x1
	 * @param x2
	 * @param p21
	 * @return
	 * @throws Exception
	 */
	public double cost(final Matrix weights, final DataSample x2,
			final DataSample x1, final double p21) throws Exception {
		// The argument order is x2 then x1. The cost is taken on o2 - o1, so x2 is the sample that
		// p21 says is more relevant.
		final double o1 = evaluate(weights, x1);
		final double o2 = evaluate(weights, x2);
		return cost(o2 - o1, p21);
	}

	public double cost(final Matrix weights, final SamplePairStream pairs,
			final double p) throws Exception {
		pairs.reset();
		double te = 0d;
		int cnt = 0;
		while (pairs.hasNext()) {
			final SamplePair pair = pairs.next();
			if (pair != null) {
				// pair.y goes in as x2, so p is the probability that y outranks x. Null pairs are
				// skipped and not counted.
				te += cost(weights, pair.y, pair.x, p);
				cnt++;
			}
		}
		// With no non-null pairs, cnt is 0 and the result is NaN.
		te = te / cnt;
		return te;
	}

	/**
	 * This method sums the gradients of all sample pairs into the given
	 * gradient matrix. Works on a full-size weight matrix
	 * 
	 * @param weights
	 * @param gradient
	 * @param pairs
	 * @param p
	 * @return - the mean cost over all pairs
	 * @throws Exception
	 */
	protected double gradient(final Matrix weights, final Matrix gradient,
			final SamplePairStream pairs, final double p) throws Exception {
		pairs.reset();
		gradient.timesEquals(0);
		// A separate buffer is needed because the per-pair gradient clears its target before
		// writing. Summing into gradient directly would wipe out the earlier pairs.
		final Matrix gret = createParameterVector();
		double te = 0d;
		int cnt = 0;
		while (pairs.hasNext()) {
			final SamplePair pair = pairs.next();
			if (pair != null) {
				// The gradient is summed over pairs, not averaged, while the returned cost is the
				// mean.
				te += gradient(weights, gret, pair.y, pair.x, p);
				gradient.plusEquals(gret);
				cnt++;
			}
		}
		te = te / cnt;
		return te;
	}

	/**
	 * A method to print a matrix
	 * 
	 * @param matrix
	 */
	protected void printMatrix(final Matrix matrix) {
		matrix.print(10, 8);
	}

	private Matrix secondProp = null;

	/**
	 * Each pair buffer is reused and zeroed on every call. s2 and s1 must be distinct buffers
	 * because both are read after both forward passes.
	 */
	protected Matrix getSecondPropVector() {
		if (secondProp == null)
			secondProp = createDataVector();
		setZero(secondProp);
		return secondProp;
	}

	private Matrix firstProp = null;

	protected Matrix getFirstPropVector() {
		if (firstProp == null)
			firstProp = createDataVector();
		setZero(firstProp);
		return firstProp;
	}

	private void setZero(final Matrix m) {
		for (int i = 0; i < m.getRowDimension(); i++) {
			for (int j = 0; j < m.getColumnDimension(); j++)
				m.set(i, j, 0);
		}
	}

	/**
	 * This method calls forward prop for both samples and then writes the
	 * corresponding gradient contribution into the given gradient matrix
	 * 
	 * The gradient matrix is reset before the contribution is stored
	 * 
	 * @param weights
	 * @param x2
	 * @param x1
	 * @return - the cost of the pair
	 * @throws Exception
	 */
	public double gradient(final Matrix weights, final Matrix gradient,
			final DataSample x2, final DataSample x1, final double p21)
			throws Exception {
		if (!checkWeights(weights) && !checkWeights(gradient))
			throw new Exception("Weight or gradient dimensions are wrong!");
		// / propagate data
		gradient.timesEquals(0);
		final Matrix s2 = getFirstPropVector();
		final double o2 = forward(s2, weights, x2);
		final Matrix s1 = getSecondPropVector();
		final double o1 = forward(s1, weights, x1);

		final double o21 = o2 - o1;
		final double fprime = costprime(o21, p21);

		// calculate output layer deltas
		final double[] delta32 = new double[q];
		final double[] delta31 = new double[q];
		for (int i = 0; i < q; i++) {
			// Chain rule through the output sigmoid: gprime is taken at the stored raw output sum.
			delta32[i] = fprime * gprime(getOutputValue(s2, i));
			delta31[i] = fprime * gprime(getOutputValue(s1, i));
		}

		// calculate second layer deltas
		final double[] delta22 = new double[m];
		final double[] delta21 = new double[m];
		for (int i = 0; i < m; i++) {
			double sum2 = 0;
			double sum1 = 0;
			for (int j = 0; j < q; j++) {
				// Backpropagates through the hidden-to-output weights, then through the hidden
				// sigmoid at the raw hidden sum.
				sum2 += delta32[j] * getWeight32Value(weights, j, i);
				sum1 += delta31[j] * getWeight32Value(weights, j, i);
			}
			sum2 *= gprime(getHiddenValue(s2, i));
			sum1 *= gprime(getHiddenValue(s1, i));
			delta22[i] = sum2;
			delta21[i] = sum1;
		}

		// update deltas 32
		// update biases
		for (int i = 0; i < q; i++) {
			double v = getBias32(gradient, i);
			// Each pair term is the difference of the two samples' contributions, because the cost
			// depends only on o2 - o1.
			v += delta32[i] - delta31[i];
			setBias32(gradient, i, v);
		}

		// update weights
		for (int i = 0; i < q; i++) {
			for (int j = 0; j < m; j++) {
				double v = getWeight32Value(gradient, i, j);
				// The hidden activation is g of the stored sum, since the data vector keeps
				// pre-activation values.
				v += delta32[i] * g(getHiddenValue(s2, j)) - delta31[i]
						* g(getHiddenValue(s1, j));
				setWeight32Value(gradient, i, j, v);
			}
		}

		// update deltas 21
		// update biases
		for (int i = 0; i < m; i++) {
			double v = getBias21(gradient, i);
			v += delta22[i] - delta21[i];
			setBias21(gradient, i, v);
		}

		// update weights
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				double v = getWeight21Value(gradient, i, j);
				// Input values are stored as given, so no activation is applied here.
				v += delta22[i] * getInputValue(s2, j) - delta21[i]
						* getInputValue(s1, j);
				setWeight21Value(gradient, i, j, v);
			}
		}
		return cost(o21, p21);
	}

	/**
	 * This method implements a forward pass through the network
	 * 
	 * @param x
	 *            - the matrix containing the activation values for all
	 *            neuras/input values
	 * @param weights
	 *            - the weight matrix
	 * @return - returns the output value of the netwerk
	 * @throws Exception
	 */
	public double forward(Matrix x, final Matrix weights, final DataSample s)
			throws Exception {
		if (x == null)
			x = getForwardVector();
		if (!checkInput(x) && !checkWeights(weights))
			throw new Exception("Wrong matrix dimension!");
		// Fill in the sample values
		for (int i = 0; i < n; i++)
			setInputValue(x, i, s.getFeatures()[i]);
		// Propagate input values into the first hidden layers
		for (int i = 0; i < m; i++) {
			double sum = 0;
			for (int j = 0; j < n; j++)
				sum += getWeight21Value(weights, i, j) * getInputValue(x, j);
			sum += getBias21(weights, i);
			// Stores the raw sum; g is applied whenever a hidden value is read.
			setHiddenValue(x, i, sum);
		}
		// Propagate input values into the output layer
		// In our current model this only has one value
		for (int i = 0; i < q; i++) {
			double sum = 0;
			for (int j = 0; j < m; j++)
				sum += getWeight32Value(weights, i, j) * g(getHiddenValue(x, j));
			sum += getBias32(weights, i);
			setOutputValue(x, i, sum);
		}
		// Only output 0 is returned, which matches q being fixed at 1.
		final double ret = g(getOutputValue(x, 0));
		return ret;
	}

	private Matrix forwardVector = null;

	protected Matrix getForwardVector() {
		if (forwardVector == null)
			forwardVector = createDataVector();
		return forwardVector;
	}

	protected double getOutputValue(final Matrix x, final int i)
			throws Exception {
		if (i >= q)
			throw new Exception("Output layer dimension exceeded");
		return x.get(n + m + i, 0);
	}

	protected void setOutputValue(final Matrix x, final int i, final double sum)
			throws Exception {
		if (i >= q)
			throw new Exception("Output layer dimension exceeded");
		x.set(n + m + i, 0, sum);
	}

	protected double getBias32(final Matrix weights, final int i)
			throws Exception {
		if (i >= q)
			throw new Exception("Bias32 layer size exceeded!");
		return weights.get(n * m + m + q * m + i, 0);
	}

	protected void setBias32(final Matrix weights, final int i, final double v)
			throws Exception {
		if (i >= q)
			throw new Exception("Bias32 layer size exceeded!");
		weights.set(n * m + m + q * m + i, 0, v);
	}

	protected double getWeight32Value(final Matrix weights, final int i,
			final int j) throws Exception {
		if (i >= q && j >= m)
			throw new Exception("Weight32 layer size exceeded!");
		return weights.get(n * m + m + i * m + j, 0);
	}

	protected void setWeight32Value(final Matrix weights, final int i,
			final int j, final double v) throws Exception {
		if (i >= q && j >= m)
			throw new Exception("Weight32 layer size exceeded!");
		weights.set(n * m + m + i * m + j, 0, v);
	}

	protected double getHiddenValue(final Matrix x, final int i)
			throws Exception {
		if (i >= m)
			throw new Exception("Hidden layer dimension exceeded");
		return x.get(n + i, 0);
	}

	protected void setHiddenValue(final Matrix x, final int i, final double sum)
			throws Exception {
		if (i >= m)
			throw new Exception("Hidden layer dimension exceeded");
		x.set(n + i, 0, sum);
	}

	protected double getBias21(final Matrix weights, final int i)
			throws Exception {
		if (i >= m)
			throw new Exception("Bias21 layer size exceeded");
		return weights.get(n * m + i, 0);
	}

	protected void setBias21(final Matrix weights, final int i, final double v)
			throws Exception {
		if (i >= m)
			throw new Exception("Bias21 layer size exceeded");
		weights.set(n * m + i, 0, v);
	}

	protected double getWeight21Value(final Matrix weights, final int i,
			final int j) throws Exception {
		if (i >= m && j >= n)
			throw new Exception("Weight21 layer size exceeded");
		return weights.get(i * n + j, 0);
	}

	protected void setWeight21Value(final Matrix weights, final int i,
			final int j, final double v) throws Exception {
		if (i >= m && j >= n)
			throw new Exception("Weight21 layer size exceeded");
		weights.set(i * n + j, 0, v);
	}

	protected double getInputValue(final Matrix x, final int i) throws Exception {
		if (i >= n)
			throw new Exception("Input layer size exceeded");
		return x.get(i, 0);
	}

	protected void setInputValue(final Matrix x, final int i, final double d)
			throws Exception {
		if (i >= n)
			throw new Exception("Input layer size exceeded");
		x.set(i, 0, d);
	}

	/**
	 * Data vector layout: the inputs at 0..n-1, the hidden sums at n..n+m-1, then the output sums.
	 * For n = 3 and m = 2 this gives inputs 0..2, hidden 3..4 and output 5, six rows in all.
	 */
	private boolean checkInput(final Matrix x) {
		if (x.getRowDimension() == n + m + q)
			return true;
		return false;
	}

	/**
	 * Parameter vector layout: W21 row-major at i * n + j, then the m hidden biases, then W32
	 * row-major, then the q output biases. For n = 3, m = 2, q = 1: W21 sits at 0..5, the biases
	 * at 6..7, W32 at 8..9 and the output bias at 10, 11 entries in all.
	 */
	protected boolean checkWeights(final Matrix x) {
		if (x.getRowDimension() == n * m + m + q * m + q)
			return true;
		return false;
	}

	private Matrix createDataVector() {
		return new Matrix(n + m + q, 1);
	}

	protected Matrix createParameterVector() {
		return new Matrix(n * m + m + q * m + q, 1);
	}

	/** This is the maximum number of line search iterations */
	private int maxIterations = 50;

	/**
	 * This method performs a backtracking line search. It determines the step
	 * size for the (quasi)-Newton method.
	 * 
	 * @param weights
	 *            - my current position in weight space
	 * @param step
	 *            - the direction in which we want to go
	 * @param gradient
	 *            - the gradient at the current position
	 * @param pairs
	 *            - the sample pairs on which the cost is evaluated
	 * @param p
	 *            - the target probability of the pairs
	 * @return - the proper scaling of the step belonging to a sufficient
	 *         decrease
	 * @throws Exception
	 */
	protected double performLineSearch(final Matrix weights, final Matrix step,
			final Matrix gradient, final SamplePairStream pairs, final double p)
			throws Exception {
		double alphaHat = 1;
		final double rho = 0.6;
		final double c = 0.3;
		final double fxk = cost(weights, pairs, p);
		final double gts = gradient.transpose().times(step).get(0, 0);
		double fapk = cost(weights.plus(step), pairs, p);
		// A full step that strictly lowers the mean cost is accepted at once, without the
		// sufficient-decrease test.
		if (fapk < fxk) {
			return 1;
		}

		double alpha = alphaHat;
		// Armijo backtracking: alpha shrinks by rho through 1, 0.6, 0.36, 0.216, and so on, until
		// the cost is at most fxk + c * alpha * gts. gts is the directional derivative, which is
		// negative for a descent direction.
		while (!(fapk <= (fxk + c * alpha * gts))) {
			alpha *= rho;
			fapk = cost(weights.plus(step.times(alpha)), pairs, p);
		}
		return alpha;
	}

	/**
	 * This method is used to serialize a trained version of the IR ranker
	 * 
	 * @param ranknet
	 * @param file
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	static public void save(final RankNet ranknet, final File file)
			throws FileNotFoundException, IOException {
		try (final FileOutputStream out = new FileOutputStream(file);
				final ObjectOutputStream os = new ObjectOutputStream(out)) {
			os.writeObject(ranknet);
		}
	}

	/**
	 * This method is used to load a trainined version of the IR ranker
	 * 
	 * @param file
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	static public RankNet load(final File file) throws FileNotFoundException,
			IOException, ClassNotFoundException {
		try (final FileInputStream in = new FileInputStream(file);
				final ObjectInputStream is = new ObjectInputStream(in)) {
			final Object obj = is.readObject();
			// The cast throws ClassCastException if the file holds an object of another type.
			return (RankNet) obj;
		}
	}

	protected Matrix getWeights() {
		// On first use, the weights are created lazily as an all-zero parameter vector.
		if (weights == null)
			setWeights(createParameterVector());
		return weights;
	}

	protected void setWeights(final Matrix matrix) {
		weights = matrix;
		weightValues = weights.getArray();
	}

	/** This is the weight vector */
	protected Matrix weights = null;
	/** This is a quicker access to the weights */
	private double[][] weightValues = null;

	@Override
	public double predict(final DataSample sample) {
		try {
			return evaluate(getWeights(), sample);
		} catch (final Exception e) {
			e.printStackTrace();
			// On failure, the sample gets the lowest possible score instead of propagating the
			// exception.
			return Double.NEGATIVE_INFINITY;
		}
	}

	public static double variance(final LinkedList<Double> lst) {
		final double xbar = mean(lst);
		double s = 0;
		for (final Double d : lst)
			s += (d - xbar) * (d - xbar);
		// Sample variance with n - 1 in the denominator. A single element gives 0 / 0, which is
		// NaN.
		return s / (lst.size() - 1);
	}

	public static double mean(final LinkedList<Double> lst) {
		double s = 0;
		for (final Double d : lst)
			s += d;
		// An empty list gives NaN.
		return s / lst.size();
	}
}
