package jara.algorithms;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Holds each layer's values before activation for one forward pass. Separate instances keep both
 * passes of a pair available for backpropagation.
 */
public class NeuralNetworkState implements Serializable {

	private static final long serialVersionUID = -2043495298632794555L;

	// ////////////////////////
	// neural network state
	// ////////////////////////

	// neural network nets at level 1
	protected final double[] net1;

	// neural network nets at level 2
	protected final double[] net2;

	// neural network nets at level 3
	protected final double[] net3;

	public NeuralNetworkState(final int n, final int m, final int q) {
		net1 = new double[n];
		net2 = new double[m];
		net3 = new double[q];
	}

	@Override
	public String toString() {
		final StringBuffer buffer = new StringBuffer();

		// neural network outputs
		buffer.append("net1 : " + Arrays.toString(net1) + "\n");
		buffer.append("net2 : " + Arrays.toString(net2) + "\n");
		buffer.append("net3 : " + Arrays.toString(net3) + "\n");
		return buffer.toString();
	}
}
