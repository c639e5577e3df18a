package BelriLix;

import java.io.Serializable;

/**
 * Contrainte CHECK d'une table : son nom et son expression.
 */
public class CheckConstraint implements Serializable {
	private String name;
	private String expression;

	public String getName() {
		return name;
	}

	public String getExpression() {
		return expression;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
