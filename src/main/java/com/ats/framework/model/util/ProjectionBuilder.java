/*
 * Fluent builder of a Hibernate ProjectionList: each call adds one column, optionally named by an
 * alias (for result transformers that fill beans by name), and build returns the list.
 */
package com.ats.framework.model.util;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;

public class ProjectionBuilder {

	/**
	 * Every call appends one projection to this list in call order, so each result row lists its
	 * columns in that order: builder().groupProperty("filial").sum("valor", "total") gives rows of
	 * two values, the group first and the sum second.
	 */
	private final ProjectionList lista = Projections.projectionList();

	/**
	 * Instances come only from builder(), each with a new empty list.
	 */
	private ProjectionBuilder() {
	}

	public static ProjectionBuilder builder() {
		return new ProjectionBuilder();
	}

	public ProjectionBuilder property(final String propriedade) {
		return adiciona(Projections.property(propriedade), null);
	}

	public ProjectionBuilder property(final String propriedade, final String alias) {
		return adiciona(Projections.property(propriedade), alias);
	}

	public ProjectionBuilder groupProperty(final String propriedade) {
		return adiciona(Projections.groupProperty(propriedade), null);
	}

	public ProjectionBuilder groupProperty(final String propriedade, final String alias) {
		return adiciona(Projections.groupProperty(propriedade), alias);
	}

	public ProjectionBuilder sum(final String propriedade) {
		return adiciona(Projections.sum(propriedade), null);
	}

	public ProjectionBuilder sum(final String propriedade, final String alias) {
		return adiciona(Projections.sum(propriedade), alias);
	}

	public ProjectionBuilder max(final String propriedade) {
		return adiciona(Projections.max(propriedade), null);
	}

	public ProjectionBuilder max(final String propriedade, final String alias) {
		return adiciona(Projections.max(propriedade), alias);
	}

	/**
	 * countDistinct has only the aliased form; a null alias still adds the column, unnamed.
	 */
	public ProjectionBuilder countDistinct(final String propriedade, final String alias) {
		return adiciona(Projections.countDistinct(propriedade), alias);
	}

	/**
	 * Returns the builder's own list, not a copy, so calls made on the builder afterwards also
	 * change a list already returned.
	 */
	public ProjectionList build() {
		return lista;
	}

	/**
	 * Every column method ends here, and returning this lets the calls chain.
	 */
	private ProjectionBuilder adiciona(final Projection projecao, final String alias) {
		if (alias == null) {
			lista.add(projecao);
		} else {
			lista.add(projecao, alias);
		}
		return this;
	}

}
