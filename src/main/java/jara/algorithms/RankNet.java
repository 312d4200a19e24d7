package jara.algorithms;

import jara.GlobalDefinitions;
import jara.data.DataQuery;
import jara.data.DataSample;
import jara.data.DataSet;
import jara.utils.SamplePair;
import jara.utils.SamplePairStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Random;

/**
 * RankNet
 * 
 */
public class RankNet extends RankingModel {

	// ////////////////////////
	// neural network state
	// ////////////////////////

	private final NeuralNetworkState state;

	/**
	 * Java serialization checks this value, so changing it makes previously saved models fail to
	 * load.
	 */
	private static final long serialVersionUID = GlobalDefinitions.RANKNET_SERIAL;

	// ////////////////////////
	// neural network dimensions
	// ////////////////////////

	// number of neurons at level 1
	private final int n;

	// number of neurons at level 2
	private final int m;

	// number of output nodes at level 3
	private static final int q = 1;

	// ////////////////////////
	// neural network parameters
	// ////////////////////////

	// matrix for weights from level 3 to 2
	private final double[][] w32;

	// matrix for weights from level 2 to 1
	private final double[][] w21;

	// bias for level 2
	private double[] b2;

	// bias for level 3
	private double[] b3;

	// random generator
	private Random random = null;

	/**
	 * Created on first use, so every init call draws from the same generator.
	 */
	private Random getRandom() {
		if (random == null) {
			random = GlobalDefinitions.getRandom();
		}
		return random;
	}

	/**
	 * For nice printout, print every neural network parameter in a separate
	 * line.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		// neural network parameters
		buffer.append("b3  = " + Arrays.toString(b3) + "\n");
		for (int i = 0; i < w32.length; i++) {
			buffer.append("w32 = " + Arrays.toString(w32[i]) + "\n");
		}
		buffer.append("b2  = " + Arrays.toString(b2) + "\n");
		for (int i = 0; i < w21.length; i++) {
			buffer.append("w22 = " + Arrays.toString(w21[i]) + "\n");
		}

		return buffer.toString();
	}

	// initialize a two-dimensional array with random numbers
	private void init(final double[][] w) {
		for (int i = 0; i < w.length; i++) {
			for (int j = 0; j < w[i].length; j++) {
				w[i][j] = getRandom().nextDouble();
			}
		}
	}

	// initialize a one-dimensional array with random numbers
	private void init(final double[] b) {
		for (int i = 0; i < b.length; i++) {
			b[i] = getRandom().nextDouble();
		}
	}

	// initialize neural network with given number of neurons
	public RankNet(final int n, final int m) {
		// create neural network state (remember: m is neural network size!)
		state = new NeuralNetworkState(n, m, q);

		// number of neurons at level 1 (training dataset feature size!)
		this.n = n;

		// number of neurons at level 2 (neural network size!)
		this.m = m;

		// initialize matrix for weights from level 3 to level 2
		w32 = new double[q][m];
		// Weights start uniform in [0, 1) and all positive. normalizeWeights later divides the
		// input weights by the feature maxima.
		init(w32);

		// initialize matrix for weights from level 2 to level 1
		w21 = new double[m][n];
		init(w21);

		// initialize bias variables with one per neuron defined above
		b2 = new double[m];
		init(b2);
		b3 = new double[q];
		init(b3);
	}

	/**
	 * Evaluate a single sample. This is a convenience function for forward
	 * pass.
	 * 
	 * @param x data sample to evaluate
	 * @return double output value from network
	 */
	public double evaluate(final DataSample x) {
		// Writes into the one shared state object, so each call overwrites the previous pass's
		// values. Only the first n features are read, and a shorter feature array throws
		// ArrayIndexOutOfBoundsException.
		return forward(state, x);
	}

	/**
	 * Forward pass of neural network for a given feature vector x. The feature
	 * vector must be of same length as the network input was defined for.
	 * 
	 * @param state the state object to fill
	 * @param x input vector to feed into network
	 * @return output value
	 */
	public double forward(final NeuralNetworkState state, final DataSample x) {

		// copy input features into input neuron state
		// (optional, as we could work directly on x.getFeatures())
		for (int i = 0; i < state.net1.length; i++) {

			// set input value in level 1 (before the activation function)
			state.net1[i] = x.getFeatures()[i];
		}
		if (verbose) {
			System.out.println("net1 = " + Arrays.toString(state.net1));
		}

		// compute activation values at level 2
		for (int i = 0; i < m; i++) {
			double sum = 0.;
			for (int j = 0; j < n; j++) {

				// see neural network weights w21
				sum += w21[i][j] * state.net1[j];
			}
			// add bias of neuron i at level 2
			sum += b2[i];

			// store net2 value before the activation function
			state.net2[i] = sum;
		}
		if (verbose) {
			System.out.println("net2 = " + Arrays.toString(state.net2));
		}

		// compute activation values at level 3
		for (int i = 0; i < q; i++) {
			double sum = 0.;
			// Hidden values pass through g here, while the input layer has no activation.
			for (int j = 0; j < m; j++) {

				// see neural network weights w32
				sum += w32[i][j] * g(state.net2[j]);
			}
			// add bias of output neuron i at level 3
			sum += b3[i];

			state.net3[i] = sum;
		}
		if (verbose) {
			System.out.println("net3 = " + Arrays.toString(state.net3));
		}

		// apply activation function at output node
		final double ret = g(state.net3[0]);
		if (verbose) {
			System.out.println("o    = " + ret + "\n");
		}
		// With q = 1 this is the only output, and as a sigmoid value it always lies in (0, 1).
		return ret;
	}

	/**
	 * Activation function.
	 * 
	 * @param x
	 *            x value of activation function
	 * @return
	 */
	public double g(final double x) {
		// Sigmoid: g(0) = 0.5, approaching 0 and 1 for large negative and positive x.
		return 1. / (1. + Math.exp(-x));
	}

	/**
	 * Derivative of activation function (used for backward step).
	 * 
	 * @param x
	 *            x value of derived activation function
	 * @return
	 */
	public double gprime(final double x) {
		// Largest at x = 0, where it is 0.25.
		return g(x) * (1 - g(x));
	}

	/**
	 * Cross-entropy cost function.
	 * 
	 * @param oij
	 * @param pij
	 * @return
	 */
	public double cost(final double oij, final double pij) {
		// Example: p = 1, o = 0 gives ln 2 ≈ 0.693, and o = 1 gives about 0.313. Outputs lie in
		// (0, 1), so oij stays in (-1, 1) and exp cannot overflow here.
		return -pij * oij + Math.log(1 + Math.exp(oij));
	}

	/**
	 * Compute costs for given document pair x,y given the target probability
	 * pij. This method runs the forward pass for each input vector and
	 * computes the cost.
	 * 
	 * @param x2 first input document
	 * @param x1 second input document
	 * @param p21 target probability for pair x,y
	 * 
	 * @return costs for given two documents x,y
	 */
	public double cost(final DataSample x2, final DataSample x1, final double p21) {
		final double o1 = evaluate(x1);
		final double o2 = evaluate(x2);

		// The difference is taken as x2 minus x1, so x2 is the sample expected to rank higher.
		return cost(o2 - o1, p21);
	}

	/**
	 * Derivative of cost function.
	 * 
	 * @param oij
	 * @param pij
	 * @return
	 */
	public double costprime(final double oij, final double pij) {
		// Example: p = 1, o = 0 gives -0.5, pushing o2 above o1.
		return -pij + Math.exp(oij) / (1. + Math.exp(oij));
	}

	/**
	 * Training process for given pair of input vectors (x2,x1) where x2 is
	 * supposed to be 'better' than x1.
	 * 
	 * @param x2
	 *            input vector for document x2 in the pair
	 * @param x1
	 *            input vector for document x1 in the pair
	 * @param p21
	 *            target probability of order (x2,x1)
	 * @param eta
	 *            learning rate
	 * @return
	 */
	public double train(final DataSample x2, final DataSample x1,
			final double p21, final double eta)
			{

		// Each sample needs its own state because backpropagation reads both passes.
		final NeuralNetworkState s2 = new NeuralNetworkState(n, m, q);
		final double o2 = forward(s2, x2);

		final NeuralNetworkState s1 = new NeuralNetworkState(n, m, q);
		final double o1 = forward(s1, x1);

		if (verbose) {
			System.out.println("o1    = " + o1);
		}

		if (verbose) {
			System.out.println("o2    = " + o2);
		}
		final double o21 = o2 - o1;

		final double fprime = costprime(o21, p21);
		if (verbose) {
			System.out.println("o21   = " + o21);
		}
		if (verbose) {
			System.out.println("cost  = " + cost(o21, p21));
		}
		if (verbose) {
			System.out.println("cost' = " + costprime(o21, p21));
		}

		// All deltas come from the weights before this update; interleaving them with the updates
		// below would mix old and new weights.
		final double[] delta32 = new double[q];
		final double[] delta31 = new double[q];
		for (int i = 0; i < q; i++) {
			delta32[i] = fprime * gprime(s2.net3[i]);
			delta31[i] = fprime * gprime(s1.net3[i]);
		}
		if (verbose) {
			System.out.println("d32 = " + Arrays.toString(delta32));
		}
		if (verbose) {
			System.out.println("d31 = " + Arrays.toString(delta31));
		}

		final double[] delta22 = new double[m];
		final double[] delta21 = new double[m];
		for (int i = 0; i < m; i++) {
			double sum2 = 0.;
			double sum1 = 0.;
			for (int j = 0; j < q; j++) {
				sum2 += delta32[j] * w32[j][i];
				sum1 += delta31[j] * w32[j][i];
			}
			sum2 *= gprime(s2.net2[i]);
			sum1 *= gprime(s1.net2[i]);

			delta22[i] = sum2;
			delta21[i] = sum1;
		}
		if (verbose) {
			System.out.println("d22 = " + Arrays.toString(delta22));
		}
		if (verbose) {
			System.out.println("d21 = " + Arrays.toString(delta21));
		}

		// update output layer bias and weights
		for (int i = 0; i < q; i++) {
			// Because o21 = o2 - o1, the terms for x1 enter with a minus sign.
			b3[i] += -eta * (delta32[i] - delta31[i]);
		}
		for (int i = 0; i < q; i++) {
			for (int j = 0; j < m; j++) {
				w32[i][j] += -eta
						* (delta32[i] * g(s2.net2[j]) - delta31[i] *
								g(s1.net2[j]));
			}
		}

		// update hidden layer bias and weights
		for (int i = 0; i < m; i++) {
			b2[i] += -eta * (delta22[i] - delta21[i]);
		}
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < n; j++) {
				// Inputs have no activation, so the raw net1 values serve as factors.
				w21[i][j] += -eta * (delta22[i] * s2.net1[j] - delta21[i] *
						s1.net1[j]);
			}
		}

		if (verbose) {

			// another forward pass with the updated weights
			final NeuralNetworkState s2i = new NeuralNetworkState(n, m, q);
			forward(s2i, x2);

			final NeuralNetworkState s1i = new NeuralNetworkState(n, m, q);
			forward(s1i, x1);
		}
		// return in case you need to track the costs
		return cost(o21, p21);
			}

	/**
	 * Score an object for a given instance (useful e.g. for evaluation/
	 * prediction).
	 * 
	 * @param x instance
	 * @return score for given instance by using current RankNet scoring 
	 */
	public double score(final DataSample x) {
		return evaluate(x);
	}
	
	private static boolean verbose = false;
	
	
	private static final double epsi = 1e-4;
	/**
	 * Save RankNet model into a file.
	 * @param ranknet
	 * @param file
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void save(final RankNet ranknet, final File file)
			throws FileNotFoundException, IOException {

		// Writes the whole object, including state, weights and the random generator.
		try (final FileOutputStream out = new FileOutputStream(file);
				final ObjectOutputStream os = new ObjectOutputStream(out)) {
			if (verbose) {
				System.out.print("Writing object...");
			}
			os.writeObject(ranknet);
			if (verbose) {
				System.out.println("fertig!");
			}
		}
	}

	/**
	 * Load RankNet model from file.
	 * @param file
	 * @return
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static RankNet load(final File file) throws FileNotFoundException,
			IOException, ClassNotFoundException {

		try (final FileInputStream in = new FileInputStream(file);
				final ObjectInputStream is = new ObjectInputStream(in)) {
			if (verbose) {
				System.out.print("Reading object...");
			}
			Object obj = is.readObject();
			if (verbose) {
				System.out.println("fertig!");
			}
			// A file holding another type fails here with ClassCastException.
			return (RankNet) obj;
		}
	}

	/**
	 * Train neural network using many pairs in the stream.
	 * 
	 * @param stream iterator with many SamplePairs
	 * @param p target probability value (classical setting is 1.0)
	 * @param epochs number of epochs to learn
	 * @param eta learning rate eta used in training
	 */
	public void train(final SamplePairStream stream, final double p,
			final int epochs, final double eta) {
		double error = 0.;

		for (int epoch = 0; epoch < epochs; epoch++) {
			stream.reset();

			while (stream.hasNext()) {
				final SamplePair pair = stream.next();
				// Null pairs are skipped. pair.y is passed as the sample expected to rank higher.
				if (pair != null) {
					error += train(pair.y, pair.x, p, eta);
				}
			}
		}
	}

	/**
	 * Compute evaluation error for evaluation model and given training data.
	 * This method computes the error over the complete validation/test data.
	 * 
	 * @param data
	 *            evaluation or test data set
	 * @param p
	 *            target probability value (classical setting is 1.0)
	 * 
	 * @return average cost of current model on all pairs
	 */
	public double error(final DataSet data, final double p) {
		if (verbose) {
			System.out.println("Computing training error ");
		}
		double error = 0.;
		int cnt = 0;

		// A fresh stream over data is built on every call.
		final SamplePairStream stream = new SamplePairStream(data);
		stream.reset();
		while (stream.hasNext()) {
			final SamplePair pair = stream.next();
			if (pair != null) {
				error += cost(pair.y, pair.x, p);
				cnt++;
			}
		}
		// With no pairs, cnt stays 0 and the result is NaN.
		error /= cnt;
		return error;
	}

	/**
	 * Train the RankNet model using pairs of documents from a training set. 
	 * <code>
	 * For each iteration:
	 *   train on all pairs of the training set
	 *   
	 *   adapt the learning rate according to the training error
	 *   
	 *   if (evaluation error improved)
	 *      remember best evaluation error, reset counter
	 *   else
	 *      decrease counter
	 * </code>
	 * 
	 * This implementation learns until the maximum number of iterations has
	 * been reached or a maximum number of iterations has passed without
	 * improvement.
	 * 
	 * @param train
	 *            training data set
	 * @param eval
	 *            evaluation data set
	 * @param p
	 *            target probability value (classical setting is 1.0)
	 * @param eta
	 *            eta parameter used for leaning rate
	 * @param epochs 
	 * 			  number of epochs run within a single iteration
	 * 			  
	 * @param improvement
	 *           cancellation criteria (max number of iterations passed
	 *           without improvement)
	 * 
	 * @param iterations
	 *            maximum number of learning iterations
	 * @throws IOException
	 * 
	 */
		public void train(final DataSet train,
								final DataSet eval,
								final double p,
								double eta,
								final int epochs,
								final int improvement,
								final int iterations)
		 throws IOException {
	
		// create training stream for forward and backward pass
		final SamplePairStream stream = new SamplePairStream(train);
	
		// scale input weights by the feature maxima
		normalizeWeights(train);
	
		// compute current evaluation error
		double evaluationError = error(eval, p);
	
		// "Best" is used to keep track of whether a better network than
		// the current one has been found
		double best = evaluationError;
	
		// "Trainingerror", is used to check whether the training data
		// can be learned.
		double trainingError = error(train, p);
	
	
		// "imp"-Variable: the counter for unsuccessful
		// learning iterations
		int imp = improvement;
	
		// the caller's learning rate, used again while the training error does not rise
		final double rate = eta;
	
		// train until there is a counter for unsuccessful learning iterations
		// or the total number if allowed iterations is exceeded
		int iter = 0;
		// With improvement = 3, the loop allows four consecutive iterations without improvement
		// (imp 3, 2, 1, 0, then -1 ends it). A tie with best counts as no improvement.
		while ((iter < iterations) && (imp >= 0)) {
	
			// train the whole stream and update the weights
			// note: train(stream) resets the stream first
			train(stream, p, epochs, eta);
	
			// check whether error improved on train set
			// and adapt the learning rate if not
			final double te = error(train, p);
			// Halvings compound while the training error keeps rising: 0.1, 0.05, 0.025. The first
			// iteration that does not rise restores the caller's rate.
			if (te <= trainingError) {
				eta = rate;
			} else {
	
				// error is gettting worse... learn slower
				eta /= 2;
			}
			trainingError = te;
	
			// calculate error on evaluation set
			evaluationError = error(eval, p);
	
			// check evaluation performance
			if (best <= evaluationError) {
	
				// increase unsuccessful learning iterations counter
				imp--;
	
			} else {
				// update best evaluation error for successful iteration
				best = evaluationError;
	
				// reset the counter for unsuccessful learning iterations
				imp = improvement;
			}
			++iter;
		}
			}
	
		/**
		 * Scale the input weights by the maximum absolute value of each
		 * feature in the training data set.
		 * 
		 * @param train training data set
		 */
		private void normalizeWeights(final DataSet train) {
			// max starts at 0, so each entry ends as the largest absolute value seen for that
			// feature.
			train.reset();
			final double[] max = new double[train.getFeatureSize()];
			while (train.hasNext()) {
				final DataQuery query = train.next();
				for (final DataSample sample : query) {
					for (int i = 0; i < sample.getFeatures().length; i++) {
						// Samples must not have more features than getFeatureSize, or this index
						// goes out of bounds.
						max[i] = Math.max(max[i], Math.abs(sample.getFeatures()[i]));
					}
				}
			}
	
			for (int i = 0; i < w21.length; i++) {
				for (int j = 0; j < w21[i].length; j++) {
					// Columns whose maximum is at most 1e-4 are left unscaled to avoid dividing by
					// near zero. Example: a maximum of 50 divides that column by 50.
					if (epsi < Math.abs(max[j]))
						{
						w21[i][j] /= max[j];
						}
				}
			}
		}

		public double predict(DataSample sample) {
			return evaluate(sample);
		}
}
