/*
 * Solves the one-to-one matching that the similarity scores need as a linear program: each of
 * rows*columns variables takes one pair, every row and every column is used at most once, and the
 * total of the chosen coefficients is maximised. The matching constraints are totally unimodular,
 * so the simplex optimum is a real matching. Callers normalise the result themselves.
 */
package it.welletor.elet.si.urbe.similarity;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class RunLPSolve {

	/**
	 * coefficients holds rows*columns space-separated values in row-major order; a value the
	 * string lacks counts as 0.
	 */
	public static double run(int rows, int columns, String coefficients) {
		if (rows <= 0 || columns <= 0)
			return 0.0;
		String[] values = coefficients.trim().split("\\s+");
		double[] objective = new double[rows * columns];
		for (int k = 0; k < objective.length && k < values.length; k++) {
			if (values[k].length() > 0)
				objective[k] = Double.parseDouble(values[k]);
		}
		Collection constraints = new ArrayList();
		for (int i = 0; i < rows; i++) {
			double[] row = new double[rows * columns];
			for (int j = 0; j < columns; j++)
				row[i * columns + j] = 1;
			constraints.add(new LinearConstraint(row, Relationship.LEQ, 1));
		}
		for (int j = 0; j < columns; j++) {
			double[] column = new double[rows * columns];
			for (int i = 0; i < rows; i++)
				column[i * columns + j] = 1;
			constraints.add(new LinearConstraint(column, Relationship.LEQ, 1));
		}
		PointValuePair solution = new SimplexSolver().optimize(new MaxIter(10000),
				new LinearObjectiveFunction(objective, 0), new LinearConstraintSet(constraints),
				GoalType.MAXIMIZE, new NonNegativeConstraint(true));
		return solution.getValue();
	}
}
